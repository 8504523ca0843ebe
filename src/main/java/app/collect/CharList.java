/*
 * A growable char list in which only the first length slots count; add, contains, equals, hashCode
 * and toString all ignore spare capacity beyond length.
 */
package app.collect;

public final class CharList {
   public char[] chars;
   public int length;

   public CharList(int capacity) {
      // The array starts at the given capacity with length 0, so it holds no chars until add is
      // called.
      this.chars = new char[capacity];
   }

   /**
    * Appends the char, doubling the capacity when it is full.
    */
   public final void add(char value) {
      if (this.length == this.chars.length) {
         // The minimum of 8 lets a zero-capacity list grow: 0 becomes 8, then 16, then 32.
         this.chars = java.util.Arrays.copyOf(this.chars, Math.max(8, this.length << 1));
      }

      this.chars[this.length++] = value;
   }

   /**
    * Only the first length chars are searched, as in equals.
    */
   public final boolean contains(char value) {
      char[] data = this.chars;
      for (int i = 0; i < this.length; i++) {
         if (data[i] == value) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean equals(Object object) {
      // Two lists are equal when their lengths and first length chars match, whatever their
      // capacities, which keeps this consistent with hashCode.
      if (object != this) {
         if (!(object instanceof CharList)) {
            return false;
         }

         CharList otherList = (CharList)object;
         otherList.getClass();
         int length = this.length;
         if (length != otherList.length) {
            return false;
         }

         char[] thisData = this.chars;
         char[] otherData = otherList.chars;

         for (int i = 0; i < length; i++) {
            if (thisData[i] != otherData[i]) {
               return false;
            }
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      char[] data = this.chars;
      int length = this.length;
      int result = 1;

      for (int i = 0; i < length; i++) {
         // Combines the chars with the usual 31-multiplier rule over the used length only.
         result = result * 31 + data[i];
      }

      return result;
   }

   @Override
   public final String toString() {
      char[] data = this.chars;
      int length = this.length;
      // Renders as a bracketed, comma-separated list, for example "[a, b]", or "[]" when empty.
      if (length <= 0) {
         return "[]";
      } else {
         TextBuilder builder = new TextBuilder(32);
         builder.appendChar('[');
         builder.appendChar(data[0]);

         for (int i = 1; i < length; i++) {
            builder.append(", ");
            builder.appendChar(data[i]);
         }

         builder.appendChar(']');
         return builder.toString();
      }
   }
}
