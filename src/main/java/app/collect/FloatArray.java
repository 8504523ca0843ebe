/*
 * A growable float list where size marks how many slots are in use. add grows the array when it is
 * full; removeAt shifts later values left; equals, hashCode and toString look only at the first
 * size values.
 */
package app.collect;

import app.math.MathUtil;

public final class FloatArray {
   public float[] values;
   public int size;

   public FloatArray(int capacity) {
      this.values = new float[capacity];
   }

   public final void add(float value) {
      float[] data = this.values;
      int currentSize = this.size;
      if (currentSize == data.length) {
         // Grows to 1.75 times the current size, with a minimum of 8: 0 becomes 8, 8 becomes 14,
         // and 14 becomes 24.
         int newLength = (int) (currentSize * 1.75f);
         int[] table = MathUtil.intTable;
         if (8 >= newLength) {
            newLength = 8;
         }
         float[] newData = new float[newLength];
         // The copy length is the smaller of the old size and the new length, so the copy never
         // overruns the new array.
         System.arraycopy(data, 0, newData, 0, currentSize > newLength ? newLength : currentSize);
         this.values = newData;
         data = newData;
      }

      data[this.size++] = value;
   }

   /**
    * Removing the value at index 1 from [a, b, c] shifts c left and returns b; size drops to 2,
    * and the stale last slot is left as it was.
    */
   public final float removeAt(int index) {
      int currentSize = this.size;
      if (index >= currentSize) {
         throw new IndexOutOfBoundsException(new StringBuilder().append("index can't be >= size: ").append(index).append(" >= ")
               .append(this.size).toString());
      } else {
         float[] data = this.values;
         float removed = data[index];
         currentSize--;
         this.size = currentSize;
         System.arraycopy(data, index + 1, data, index, currentSize - index);
         return removed;
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (object != this) {
         if (!(object instanceof FloatArray)) {
            return false;
         }

         FloatArray otherArray = (FloatArray)object;
         otherArray.getClass();
         int currentSize = this.size;
         if (currentSize != otherArray.size) {
            return false;
         }

         float[] thisData = this.values;
         float[] otherData = otherArray.values;

         for (int index = 0; index < currentSize; index++) {
            if (thisData[index] != otherData[index]) {
               return false;
            }
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      float[] data = this.values;
      int currentSize = this.size;
      int hash = 1;

      for (int index = 0; index < currentSize; index++) {
         // The hash mixes in the raw bit pattern of each value with the 31-multiplier rule.
         hash = hash * 31 + Float.floatToRawIntBits(data[index]);
      }

      return hash;
   }

   @Override
   public final String toString() {
      float[] data = this.values;
      int currentSize = this.size;
      if (currentSize <= 0) {
         return "[]";
      } else {
         TextBuilder builder = new TextBuilder(32);
         builder.appendChar('[');
         builder.append(String.valueOf(data[0]));

         for (int index = 1; index < currentSize; index++) {
            builder.append(", ");
            builder.append(String.valueOf(data[index]));
         }

         builder.appendChar(']');
         return builder.toString();
      }
   }
}
