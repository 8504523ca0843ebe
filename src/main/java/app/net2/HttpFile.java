/*
 * Exposes a URL as a virtual file entry whose open methods each build a fresh HttpStream over this
 * object. Request settings (method, content type, timeout, extra headers) sit in public mutable
 * fields that the stream reads only when it connects, so they must be set before a stream first
 * reads. Navigation to parent, child and name works purely on '/' positions in the path string.
 */
package app.net2;

import app.buffered.BufferedFile;
import app.buffered.BufferedStream;
import app.collect.OrderedStore;
import app.editor.AbstractFontRenderer;
import app.vfs.AbstractVfsEntry;
import app.vfs.ByteSource;
import app.vfs.VfsDirectory;
import net.dortavo.ByteStream;

public final class HttpFile extends AbstractVfsEntry implements BufferedFile, app.vfs.Openable {
  /**
   * Created lazily by addHeader; null means no extra request headers.
   */
  public OrderedStore headers;

  /**
   * Null lets the stream pick POST when a body was written and GET otherwise.
   */
  public String method = null;
  public String contentType = null;
  /**
   * Milliseconds, applied as the connect timeout only; the read timeout is fixed inside
   * HttpStream.
   */
  public long timeout = 30000;
  public String path;
  public final boolean redirects;

  @Override
  public final void resolveSlash(boolean dir) {
    path = AbstractFontRenderer.rewriteScheme(path, dir);
  }

  @Override
  public final BufferedStream openRangeBuffered(int bufferSize, long rangeStart, long rangeEnd) {
    // Both bounds go into a "bytes=start-end" header, which HTTP treats as inclusive.
    return new HttpStream(this, bufferSize, true, rangeStart, rangeEnd, redirects);
  }

  @Override
  public final BufferedStream openBuffered(int bufferSize) {
    // The zero range values are ignored because useRange is false.
    return new HttpStream(this, bufferSize, false, 0, 0, redirects);
  }

  @Override
  public final ByteSource openStream(int size) {
    return openBuffered(size);
  }

  @Override
  public final ByteStream openRange(final long rangeStart, final long rangeEnd) {
    return new HttpStream(this, 8192, true, rangeStart, rangeEnd, redirects);
  }

  @Override
  public final ByteStream open() {
    return openBuffered(8192);
  }

  /** An HTTP entry is served whole, so every chunk is the whole body. */
  @Override
  public final ByteSource openChunk(int chunk) {
    return open();
  }

  @Override
  public final String getPath() {
    return path;
  }

  /** A URL is already absolute, so the absolute path is the path itself. */
  @Override
  public final String getParentPath() {
    return path;
  }

  public HttpFile(String path, boolean redirects) {
    this.path = path;
    this.redirects = redirects;
  }

  @Override
  public final boolean isDirectory2() {
    // The path must be non-empty here; a bare scheme or a trailing slash counts as a directory.
    return "http://".equalsIgnoreCase(path) || "https://".equalsIgnoreCase(path) || path.charAt(path.length() - 1) == '/';
  }

  @Override
  public final BufferedFile parent() {
    // Directories return themselves instead of climbing.
    if ("http://".equalsIgnoreCase(path) || "https://".equalsIgnoreCase(path) || path.charAt(path.length() - 1) == '/') return this;

    String parent = path.substring(0, path.lastIndexOf('/'));
    return new HttpFile(parent, redirects);
  }

  @Override
  public final BufferedFile child(String sub) {
    StringBuilder buf = new StringBuilder();
    String child = buf.append(path).append(sub).toString();
    return new HttpFile(child, redirects);
  }

  @Override
  public final String getName() {
    if (path.length() == 0) return "";
    if (path.charAt(path.length() - 1) == '/') {
      int subIndex = path.lastIndexOf('/', path.length() - 2);
      if (subIndex >= 0) {
        return path.substring(subIndex + 1, path.length() - 1);
      }
      return path.substring(0, path.length() - 1);
    }
    if (path.indexOf('/') >= 0) return path.substring(path.lastIndexOf('/') + 1);
    else return path;
  }

  @Override
  public final void setContentType(String contentType) {
    this.contentType = contentType;
  }

  @Override
  public final void setTimeout(long millis) {
    this.timeout = millis;
  }

  public final void addHeader(String name, String value) {
    if (headers == null) headers = new OrderedStore(8);
    headers.put(name, value);
  }

  @Override
  public final String toString() {
    return path;
  }

  @Override
  public final ByteSource openSource() {
    return openBuffered(8192);
  }
}
