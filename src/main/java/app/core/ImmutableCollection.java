/*
 * Read-only collection base whose mutators all throw UnsupportedOperationException. Subclasses
 * supply copyIntoArray and may expose a backing array through internalArray, with start and end
 * indexes, which toArray copies directly when it needs a new array.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {
   public static final Object[] EMPTY_ARRAY = new Object[0];

   @Override
   public final Object[] toArray() {
      // Passing the shared empty array forces a fresh array for any non-empty collection; an empty
      // collection gets EMPTY_ARRAY itself back.
      return this.toArray(EMPTY_ARRAY);
   }

   @Override
   public final <T> T[] toArray(T[] array) {
      if (array == null) {
         throw new NullPointerException();
      } else {
         int size = this.size();
         int length = array.length;
         T[] target;
         // Example with size 3: a length-5 array is reused with index 3 set to null. A length-1
         // array triggers either a range copy of the backing array or a new array of the same
         // component type.
         if (length < size) {
            T[] internal = (T[])this.internalArray();
            if (internal != null) {
               // Start and end are read only here, and their defaults throw, so a subclass whose
               // internalArray is non-null must override both.
               return (T[])Arrays.copyOfRange(internal, this.internalArrayStart(), this.internalArrayEnd(), array.getClass());
            }
            target = (T[])Array.newInstance(array.getClass().getComponentType(), size);
         } else {
            target = array;
            if (length > size) {
               array[size] = null;
               target = array;
            }
         }

         // The int returned by copyIntoArray is not used here.
         this.copyIntoArray((Object[])target);
         return target;
      }
   }

   public final boolean add(E element) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(Collection<? extends E> elements) {
      throw new UnsupportedOperationException();
   }

   public abstract int copyIntoArray(Object[] array);

   public int internalArrayEnd() {
      throw new UnsupportedOperationException();
   }

   public final void clear() {
      throw new UnsupportedOperationException();
   }

   public int internalArrayStart() {
      throw new UnsupportedOperationException();
   }

   public Object[] internalArray() {
      return null;
   }

   public final boolean remove(Object element) {
      throw new UnsupportedOperationException();
   }

   public final boolean removeAll(Collection<?> elements) {
      throw new UnsupportedOperationException();
   }

   public final boolean retainAll(Collection<?> elements) {
      throw new UnsupportedOperationException();
   }
}
