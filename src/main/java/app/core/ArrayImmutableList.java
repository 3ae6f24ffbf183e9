/*
 * Immutable list over the first length slots of an array. The array is stored as given rather than
 * copied, so later writes to it show through the list.
 */
package app.core;

import checks.IndexChecks;

public final class ArrayImmutableList extends ImmutableList {
	public static final ArrayImmutableList EMPTY = new ArrayImmutableList(0, new Object[0]);
	public final transient Object[] elements;
	public final transient int length;

	public ArrayImmutableList(int length, Object[] elements) {
		this.elements = elements;
		this.length = length;
	}

	/**
	 * Copies the used slots to the start of dest and returns how many there were; a dest shorter
	 * than length makes System.arraycopy throw.
	 */
	@Override
	public final int copyIntoArray(Object[] dest) {
		Object[] source = this.elements;
		int count = this.length;
		System.arraycopy(source, 0, dest, 0, count);
		return count;
	}

	@Override
	public final int internalArrayEnd() {
		return this.length;
	}

	@Override
	public final int internalArrayStart() {
		return 0;
	}

	@Override
	public final Object[] internalArray() {
		return this.elements;
	}

	@Override
	public final Object get(int index) {
		IndexChecks.checkIndex(index, this.length);
		Object obj = this.elements[index];
		// Throws NullPointerException if the slot holds null.
		obj.getClass();
		return obj;
	}

	@Override
	public final int size() {
		return this.length;
	}
}
