/*
 * Sends one HTTP request through HttpURLConnection and exposes the response as a buffered input
 * stream. Bytes written to the stream collect in an in-memory body buffer. The first openStream
 * calls connect, which sends method, headers, range and body. Any write must therefore come before
 * that first read. A failure during connect is stored in error, so later openStream calls rethrow
 * it and drain passes it to its sink. close disconnects the connection once the parent stream is
 * closed.
 */
package app.net2;

import app.buffered.BufferedStream;
import app.crash.Diagnostics;
import app.error.IoError;
import app.vfs.ByteListener;
import lombok.SneakyThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpStream extends BufferedSource implements BufferedStream {
  /**
   * Holds the body buffer's initial capacity until connect sets it to -1.
   */
  public int bufferSize2;
  public ByteArrayOutputStream buffer2;
  public final HttpFile file;
  public HttpURLConnection connection;
  /**
   * Set only by a failing connect and never cleared, so a failed request is not retried.
   */
  public IoError error;
  public final boolean useRange;
  public final long rangeStart, rangeEnd;

  public HttpStream(HttpFile file, int bufferSize, boolean useRange, long rangeStart, long rangeEnd, boolean redirects) {
    super(false, true, redirects, bufferSize, file.path, null);
    this.file = file;
    this.useRange = useRange;
    this.rangeStart = rangeStart;
    this.rangeEnd = rangeEnd;
    this.bufferSize2 = bufferSize;
    this.buffer2 = null;
  }

  @Override
  @SneakyThrows
  public final InputStream openStream() {
    if (error != null) throw error;
    try {
      connect();
      // connect returns early when already sent, so repeated calls reuse the same connection.
      InputStream stream = connection.getInputStream();
      return new BufferedInputStream(stream);
    } catch (FileNotFoundException fnf) {
      // HttpURLConnection raises FileNotFoundException for 404 and 410 responses.
      throw new IoError(fnf, "File not found: " + fnf, null);
    } catch (InterruptedIOException e) {
      StringBuilder buf = new StringBuilder("Connection timeout for ");
      throw new IoError(e, buf.append(file.path).append(".").toString(), null);
    } catch (Exception ex) {
      throw IoError.wrap(ex);
    }
  }

  @SneakyThrows
  public final void connect() {
    // -1 marks the request as already sent; the buffered body goes out only once
    if (bufferSize2 == -1) return;
    byte[] out = null;
    if (buffer2 != null) {
      out = buffer2.toByteArray();
    }

    // Marked as sent before the request starts, so even a failed attempt is not repeated.
    bufferSize2 = -1;
    buffer2 = null;

    try {
      // The file timeout is narrowed to int for the connect timeout; reads wait up to a fixed
      // 30000 ms.
      int connectTimeout = (int) file.timeout, readTimeout = 30000;

      URL url = new URL(file.path);
      connection = (HttpURLConnection) url.openConnection();

      String useMethod = file.method;
      if (useMethod == null) {
        useMethod = out != null ? "POST" : "GET";
      }
      connection.setRequestMethod(useMethod);
      // Output is enabled only when a body exists, which also keeps GET requests bodyless.
      connection.setDoOutput(out != null);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      if (file.contentType != null) {
        connection.setRequestProperty("Content-Type", file.contentType);
      }
      connection.setRequestProperty("Connection", "close");
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      if (useRange) {
        // For example, rangeStart 0 and rangeEnd 99 request the first 100 bytes.
        connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
      }

      if (file.headers != null) {
        // The key list supplies the order and the map supplies the values. Because these come
        // last, a custom header with the same name overrides the built-in ones set above.
        for (int i = 0; i < file.headers.list.size; i++) {
          String key = (String) file.headers.list.get(i);
          connection.setRequestProperty(key, (String) file.headers.order.get(key));
        }
      }
      if (out != null) {
        OutputStream os = connection.getOutputStream();
        os.write(out);
      }
    } catch (FileNotFoundException fnf) {
      // The assignment inside throw records the error for openStream and drain.
      throw error = new IoError(fnf, "File not found: " + fnf, null);
    } catch (InterruptedIOException e) {
      throw error = new IoError(e, "Connection timeout for " + file.path + ".", null);
    } catch (Exception ex) {
      throw error = IoError.wrap(ex);
    } finally {
      // Disconnects only when the request failed; successful connections stay open until close.
      if (error != null) {
        try {
          connection.disconnect();
          connection = null;
        } catch (Exception e) {
          Diagnostics.logTraceException("Error closing URLConnection (after error).", e);
        }
      }
    }
  }

  /**
   * The body is only sent by connect, so there is nothing to commit here.
   */
  @Override
  public final void commit() {

  }

  @Override
  public final void drain(ByteListener sink) {
    // A stored failure goes straight to the sink without any attempt to read.
    if (error != null) {
      sink.onError(error);
    } else {
      super.drain(sink);
    }
  }

  @Override
  public final void write(byte[] arr) throws IoError {
    // The buffer is created lazily on the first write, sized by bufferSize2.
    if (buffer2 == null) buffer2 = new ByteArrayOutputStream(bufferSize2);
    try {
      buffer2.write(arr);
    } catch (Exception ex) {
      throw new IoError(ex, "ERR", null);
    }
  }

  @Override
  @SneakyThrows
  public final void writeByte(byte val) {
    if (buffer2 == null) buffer2 = new ByteArrayOutputStream(bufferSize2);
    try {
      buffer2.write(val);
    } catch (Exception ex) {
      throw new IoError(ex, "ERR", null);
    }
  }

  @Override
  @SneakyThrows
  public final void write(byte[] arr, int off, int len) {
    if (buffer2 == null) buffer2 = new ByteArrayOutputStream(bufferSize2);
    try {
      buffer2.write(arr, off, len);
    } catch (Exception ex) {
      throw new IoError(ex, "ERR", null);
    }
  }

  /**
   * Written bytes stay buffered until connect sends them.
   */
  @Override
  public final void flush() {

  }

  @Override
  public final void close() {
    // The parent stream is closed before the connection is disconnected and released.
    super.close();

    if (connection != null) {
      try {
        connection.disconnect();
        connection = null;
      } catch (Exception e) {
        Diagnostics.logTraceException("Error closing URLConnection.", e);
      }
    }
  }
}
