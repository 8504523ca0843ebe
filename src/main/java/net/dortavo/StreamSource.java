/*
 * Openable source of ByteStreams, opened whole, from an index, or between two long bounds.
 */
package net.dortavo;

import app.vfs.Openable;

public interface StreamSource extends Openable {
   ByteStream openAt(int index);

   ByteStream openBetween(long start, long end);

   ByteStream open();
}
