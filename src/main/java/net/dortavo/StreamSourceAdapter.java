/*
 * Presents either a StreamSource (kind 0) or a StreamList (any other kind) as a StreamSource. With
 * kind 0, each open call forwards its arguments to the wrapped source and wraps the result in a
 * DelayedByteStream delaying 200 to 300 milliseconds. Otherwise the call goes to the list's first
 * entry alone. openChunk and openSource route to openAt and open, so they follow the same rule.
 */
package net.dortavo;

import app.vfs.ByteSource;

public final class StreamSourceAdapter implements StreamSource {
   /**
    * Cast on each use according to kind, so an object of the wrong type throws ClassCastException
    * only when it is first used.
    */
   public final Object delegate;
   public final int kind;

   public StreamSourceAdapter(Object obj, int i) {
      this.kind = i;
      this.delegate = obj;
   }

   @Override
   public final ByteSource openChunk(int i) {
      switch (this.kind) {
         case 0:
            return this.openAt(i);
         default:
            return this.openAt(i);
      }
   }

   @Override
   public final ByteStream openBetween(long j, long j2) {
      switch (this.kind) {
         case 0:
            return new DelayedByteStream(((StreamSource)this.delegate).openBetween(j, j2), 200, 300);
         default:
            return ((StreamList)this.delegate).get(0).openBetween(j, j2);
      }
   }

   public final ByteSource openSource() {
      switch (this.kind) {
         case 0:
            return this.open();
         default:
            return this.open();
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         // Only kind 1 prints the list, giving each entry's text followed by a newline, so entries
         // "a" and "b" give "a\nb\n"; every other kind falls back to Object's text.
         case 1:
            String result = "";
            for (int i = 0; i < ((StreamList)this.delegate).count(); i++) {
               StringBuilder builder = new StringBuilder().append(result);
               builder.append(((StreamList)this.delegate).get(i).toString());
               builder.append('\n');
               result = builder.toString();
            }

            return result;
         default:
            return super.toString();
      }
   }

   @Override
   public final ByteStream openAt(int i) {
      switch (this.kind) {
         case 0:
            return new DelayedByteStream(((StreamSource)this.delegate).openAt(i), 200, 300);
         default:
            return ((StreamList)this.delegate).get(0).openAt(i);
      }
   }

   @Override
   public final ByteStream open() {
      switch (this.kind) {
         case 0:
            return new DelayedByteStream(((StreamSource)this.delegate).open(), 200, 300);
         default:
            return ((StreamList)this.delegate).get(0).open();
      }
   }
}
