/*
 * Opens a new WebChannelStream for a fixed URL on every open call and ignores the index and range
 * arguments. It wraps the stream in a DelayedByteStream only when both delay bounds are set.
 */
package net.dortavo;

import app.vfs.ByteSource;

public final class UrlStreamSource implements StreamSource {
  /**
   * Delay bounds in milliseconds for DelayedByteStream, -1 by default; if either is negative,
   * streams are returned unwrapped.
   */
  public int minChunk = -1;
  public int maxChunk = -1;
  public final String url;

  @Override
  public final ByteSource openChunk(int chunk) {
    return openAt(chunk);
  }

  // Both bounds set: the stream is wrapped with a random delay in that range.
  @Override
  public final ByteStream openBetween(long start, long end) {
    ByteStream stream = new WebChannelStream(url);
    return minChunk < 0 || maxChunk < 0 ? stream : new DelayedByteStream(stream, minChunk, maxChunk);
  }

  @Override
  public final ByteStream open() {
    // Integer.MAX_VALUE is passed, but openAt ignores its index.
    return openAt(Integer.MAX_VALUE);
  }

  @Override
  public final String toString() {
    return url;
  }

  @Override
  public final ByteStream openAt(int index) {
    ByteStream stream = new WebChannelStream(url);
    return minChunk < 0 || maxChunk < 0 ? stream : new DelayedByteStream(stream, minChunk, maxChunk);
  }

  public final ByteSource openSource() {
    return openAt(Integer.MAX_VALUE);
  }

  public UrlStreamSource(String url) {
    this.url = url;
  }
}
