/*
 * Growable list backed by an Object array, which exposes that array through getElementData. add
 * grows the array as needed and records structural changes in modCount. get and set read and write
 * the array directly.
 */
package app.pool;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public class ObjectArrayList<E> extends AbstractList<E> implements RandomAccess, Cloneable, Serializable {
	private static final long serialVersionUID = -6033932421934575347L;
	private static final Object[] EMPTY_ELEMENTS = new Object[0];
	private int size;
	private Object[] elementData;

	public ObjectArrayList(int paramInt) {
		if (paramInt < 0)
			throw new IllegalArgumentException("Illegal Capacity: " + paramInt);
		this.elementData = new Object[paramInt];
	}

	private void grow(int paramInt) {
		// New capacity is 1.5 times the old one, e.g. 10 grows to 15, or the requested size if
		// that is larger.
		int j = this.elementData.length;
		int k = j + (j >> 1);
		if (k - paramInt < 0)
			k = paramInt;
		// Past the maximum array size, hugeCapacity caps the length; a negative request means the
		// size overflowed int and throws OutOfMemoryError.
		if (k - 2147483639 > 0)
			k = hugeCapacity(paramInt);
		this.elementData = Arrays.copyOf(this.elementData, k);
	}

	private void ensureCapacityInternal(int paramInt) {
		ensureExplicitCapacity((this.elementData == EMPTY_ELEMENTS) ? Math.max(10, paramInt) : paramInt);
	}

	private static int hugeCapacity(int paramInt) {
		if (paramInt < 0)
			throw new OutOfMemoryError();
		return (paramInt > 2147483639) ? Integer.MAX_VALUE : 2147483639;
	}

	private void ensureExplicitCapacity(int paramInt) {
		this.modCount++;
		if (paramInt - this.elementData.length > 0)
			grow(paramInt);
	}
	
	public Object[] getElementData(){
		return this.elementData;
	}
	@Override
	public boolean add(E e) {
		ensureCapacityInternal(this.size + 1);
		this.elementData[this.size++] = e;
		return true;
	}
	
	@SuppressWarnings("unchecked")
	E elementAt(int paramInt) {
		return (E)this.elementData[paramInt];
	}

	@Override
	public void clear() {
		this.modCount++;
		// Nulls the used slots so the list keeps no references, while keeping the capacity.
		for (int b = 0; b < this.size; b++)
			this.elementData[b] = null;
		this.size = 0;
	}

	@Override
	public E get(int index) {
		return elementAt(index);
	}
	
	@Override
	public E set(int paramInt, E paramE) {
		E e = elementAt(paramInt);
		this.elementData[paramInt] = paramE;
		return e;
	}

	@Override
	public int size() {
		return this.size;
	}
	
	@Override
	public void add(int paramInt, E paramE) {
		ensureCapacityInternal(this.size + 1);
		Object[] arrayOfObject = this.elementData;
		// Shifts elements from the index onward one place right; the index must lie between 0 and
		// size.
		System.arraycopy(arrayOfObject, paramInt, arrayOfObject, paramInt + 1, this.size - paramInt);
		this.elementData[paramInt] = paramE;
		this.size++;
	}

}
