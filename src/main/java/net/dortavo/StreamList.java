/*
 * Indexed collection of StreamSource entries, read by position up to count.
 */
package net.dortavo;

public interface StreamList {
   StreamSource get(int index);

   int count();
}
