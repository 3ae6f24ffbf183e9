/*
 * Byte-counting sink: each write adds the number of bytes it was given to the public count field
 * and stores nothing. The three-argument write first checks that the slice lies inside the array.
 * The kind chosen at construction does not change how counting works.
 */
package app.core;

import java.io.OutputStream;

// Counts the bytes written to it without storing them.
public final class CountingOutputStream extends OutputStream {
	public long count;
	public final int kind;

	@Override
	public final void write(int b) {
		switch (this.kind) {
			case 0:
				this.count++;
				return;
			default:
				this.count++;
				return;
		}
	}

	@Override
	public final void write(byte[] bytes) {
		switch (this.kind) {
			case 0:
				this.count += bytes.length;
				return;
			default:
				this.count += bytes.length;
				return;
		}
	}

	@Override
	public final void write(byte[] bytes, int offset, int length) {
		switch (this.kind) {
			case 0:
				if (offset >= 0) {
					int size = bytes.length;
					if (offset <= size && length >= 0) {
						// A negative end catches int overflow: offset 10 with length
						// Integer.MAX_VALUE wraps to a negative end, so the call throws
						// IndexOutOfBoundsException instead of counting.
						int end = offset + length;
						if (end <= size && end >= 0) {
							this.count += length;
							return;
						}
					}
				}
				throw new IndexOutOfBoundsException();
			default:
				if (offset >= 0) {
					int size = bytes.length;
					if (offset <= size && length >= 0) {
						int end = offset + length;
						if (end <= size && end >= 0) {
							this.count += length;
							return;
						}
					}
				}
				throw new IndexOutOfBoundsException();
		}
	}

	public CountingOutputStream(int kind) {
		this.kind = kind;
	}
}
