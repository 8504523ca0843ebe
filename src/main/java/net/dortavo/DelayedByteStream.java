/*
 * Wraps another ByteStream and forwards every read, write, flush, close, size and skip call to it
 * unchanged; only drain adds behaviour. drain gives the stream two fresh ring buffers and
 * schedules a DelayedWorker with the listener. It then drains the delegate into a DelegatingSink
 * of kind 0, so each incoming event is queued with a release time instead of being delivered
 * directly.
 */
package net.dortavo;

import app.async.Priority;
import app.collect.RingBuffer;
import app.config.ConfigReport;
import app.error.IoError;
import app.vfs.ByteListener;
import app.render2.DelayedWorker;

public final class DelayedByteStream implements ByteStream {
   public final ByteStream delegate;
   /**
    * Bounds in milliseconds of the delay that DelegatingSink.emit adds. With 200 and 300 an
    * event's release time is now plus 200 plus randomInt(100), and equal bounds give a fixed
    * delay.
    */
   public final int minDelayMs;
   public final int maxDelayMs;
   public final Object lock = new Object();
   public RingBuffer primaryBuffer;
   public RingBuffer secondaryBuffer;

   public DelayedByteStream(ByteStream byteStream, int minDelay, int maxDelay) {
      this.delegate = byteStream;
      this.minDelayMs = minDelay;
      this.maxDelayMs = maxDelay;
   }

   @Override
   public final byte byteAt(int i) throws IoError {
      return this.delegate.byteAt(i);
   }

   @Override
   public final byte[] readBytes(int numBytes) throws IoError {
      return this.delegate.readBytes(numBytes);
   }

   @Override
   public final void writeByte(byte b) {
      this.delegate.writeByte(b);
   }

   @Override
   public final void close() {
      this.delegate.close();
   }

   @Override
   public final void flush() {
      this.delegate.flush();
   }

   @Override
   public final void commit() {
      this.delegate.commit();
   }

   @Override
   public final byte read() throws IoError {
      return this.delegate.read();
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final void skip(int numBytes) throws IoError {
      this.delegate.skip(numBytes);
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }

   @Override
   public final void drain(ByteListener byteListener) {
      synchronized (this.lock) {
         // The buffers are replaced before the sink is registered, so no delegate event meets a
         // null buffer.
         this.primaryBuffer = new RingBuffer(256, 0);
         this.secondaryBuffer = new RingBuffer(256, 2);
      }

	  DelayedWorker drainLoop = new DelayedWorker(this, byteListener, 1);

      ConfigReport.getApp().schedule(drainLoop, Priority.STD);
      this.delegate.drain(new DelegatingSink(this, 0));
   }

   @Override
   public final void write(byte[] b) throws IoError {
      this.delegate.write(b);
   }

   @Override
   public final void write(byte[] b, int off, int len) {
      this.delegate.write(b, off, len);
   }
}
