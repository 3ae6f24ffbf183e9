/*
 * Helpers for byte ranges: one checks an offset and count against a size, the other compares two
 * byte arrays over a range without checking bounds.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class ByteArrayRangesKt {
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) is negative only if at least one of them is negative. Comparing
        // size - offset with byteCount avoids overflowing offset + byteCount. For size 10, offset
        // 8 and count 3, 2 < 3, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * No bounds are checked here; a range past either array's end throws
     * ArrayIndexOutOfBoundsException. A byteCount of 0 returns true.
     */
    public static final boolean rangeEquals(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
