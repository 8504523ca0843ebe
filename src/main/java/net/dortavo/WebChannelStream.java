/*
 * Write-only ByteStream that batches bytes and sends them through a WebSocketConnection; every
 * read-side call throws IoError, and incoming data arrives only through drain. Single bytes fill
 * 64-byte arrays that join a chunk queue when full, whole arrays join it directly, and
 * writtenBytes counts everything since the last flush. flush joins the queue and the partial array
 * into one array, places it on the connection's outgoing queue and asks the connection to send.
 * Writes, flush and close all throw once the connection is closed.
 */
package net.dortavo;

import app.error2.ArenaException;
import app.collect.BlockQueue;
import app.config.ConfigReport;
import app.error.IoError;
import lombok.SneakyThrows;
import app.vfs.ByteListener;

public final class WebChannelStream implements ByteStream {
   public byte[] pendingBytes = null;
   public int pendingLength = 0;
   public final BlockQueue chunks = new BlockQueue();
   /**
    * Must equal the bytes in chunks plus pendingLength, since flush sizes its output array from
    * it.
    */
   public int writtenBytes;
   public final WebSocketConnection connection;

   @Override
   public final byte byteAt(int absoluteIndex) throws IoError {
      throw new IoError("Not supported. Use processor.", null);
   }

   @Override
   public final byte[] readBytes(int size) throws IoError {
      throw new IoError("Not supported. Use processor.", null);
   }

   @Override
   @SneakyThrows
   public final void writeByte(byte b) {
      if (this.connection.closed) {
         throw new IoError("WebChannel: already closed.", null);
      } else {
         this.appendByte(b);
         this.writtenBytes++;
      }
   }

   @Override
   @SneakyThrows
   public final void close() {
      if (this.connection.closed) {
         throw new IoError("WebChannel: already closed.", null);
      } else {
         // Flush runs before closed is set, because flush throws afterwards; drainOutgoing then
         // sends the remainder and closes the sender.
         this.flush();
         this.connection.closed = true;
         this.connection.drainOutgoing();
      }
   }

   /**
    * A new array is allocated on the first byte, and the 64th byte moves it into chunks; 130
    * single bytes leave two full arrays queued and 2 bytes pending.
    */
   public final void appendByte(byte b) {
      if (this.pendingBytes == null) {
         this.pendingBytes = new byte[64];
         this.pendingBytes[0] = b;
         this.pendingLength = 1;
      } else {
         this.pendingBytes[this.pendingLength++] = b;
         if (this.pendingLength == this.pendingBytes.length) {
            this.chunks.append(this.pendingBytes);
            this.pendingBytes = null;
            this.pendingLength = 0;
         }
      }
   }

   @Override
   @SneakyThrows
   public final void flush() {
      // With nothing written since the last flush, nothing is sent.
      if (this.connection.closed) {
         throw new IoError("WebChannel: already closed.", null);
      } else if (this.writtenBytes > 0) {
         byte[] fullBytes = new byte[this.writtenBytes];
         int offset = 0;

         byte[] chunk;
         while (this.chunks.size > 0) {
            chunk = (byte[])this.chunks.pop();

            for (int i = 0; i < chunk.length; i++) {
               fullBytes[offset++] = chunk[i];
            }
         }

         for (int i = 0; i < this.pendingLength; i++) {
            fullBytes[offset++] = this.pendingBytes[i];
         }

         // Appended under pendingLock, the lock drainOutgoing holds while sending.
         synchronized (this.connection.pendingLock) {
            ((BlockQueue)this.connection.outgoing).append(fullBytes);
         }

         this.connection.drainOutgoing();
         this.pendingBytes = null;
         this.pendingLength = 0;
         this.writtenBytes = 0;
      }
   }

   @Override
   public final void commit() {
      this.flush();
   }

   @Override
   public final byte read() throws IoError {
      throw new IoError("Not supported. Use processor.", null);
   }

   @Override
   @SneakyThrows
   public final int size() {
      throw new IoError("Not supported. Use processor.", null);
   }

   @Override
   public final void skip(int count) throws IoError {
      throw new IoError("Not supported. Use processor.", null);
   }

   public WebChannelStream(String url) {
      this.connection = new WebSocketConnection();
      writtenBytes = 0;
      // The connection is stored with putPreference under the URL.
      ConfigReport.getApp().putPreference(url, connection);
   }

   @Override
   public final synchronized void drain(ByteListener listener) {
      // Only one listener may ever be registered; drainIncoming then delivers anything received
      // before it.
      if (this.connection.listener != null) {
         throw new ArenaException("Processor already registered.", 0);
      } else {
         this.connection.listener = listener;
         this.connection.drainIncoming();
      }
   }

   @Override
   public final void write(byte[] data) throws IoError {
      if (this.connection.closed) {
         throw new IoError("WebChannel: already closed.", null);
      } else {
         // The partial array is trimmed to its used length and queued first, so earlier single
         // bytes stay ahead of data.
         if (this.pendingBytes != null) {
            byte[] pending = new byte[this.pendingLength];
            System.arraycopy(this.pendingBytes, 0, pending, 0, this.pendingLength);
            this.chunks.append(pending);
            this.pendingBytes = null;
            this.pendingLength = 0;
         }

         this.chunks.append(data);
         this.writtenBytes += data.length;
      }
   }

   @Override
   @SneakyThrows
   public final void write(byte[] data, int start, int length) {
      if (this.connection.closed) {
         throw new IoError("WebChannel: already closed.", null);
      } else {
         // The range goes byte by byte through appendByte, so it lands in 64-byte arrays.
         for (int offset = 0; offset < length; offset++) {
            this.appendByte(data[start + offset]);
         }

         this.writtenBytes += length;
      }
   }
}
