package net.dortavo;

import app.collect.RingBuffer;
import app.config.ConfigReport;
import app.error.IoError;
import app.math.MathUtil;
import app.vfs.ByteListener;

/**
 * Kind 0 queues each event on a DelayedByteStream for later release; any other kind passes events
 * straight on to a ByteListener.
 */
public final class DelegatingSink implements ByteListener {
   public final Object target;
   public final int kind;

   public DelegatingSink(Object obj, int kind) {
      this.kind = kind;
      this.target = obj;
   }

   @Override
   public final void onData(byte[] bytes) {
      switch (this.kind) {
         case 0:
            this.emit(bytes);
            break;
         default:
            ((ByteListener)this.target).onData(bytes);
      }
   }

   @Override
   public final void onError(IoError iOException) {
      switch (this.kind) {
         case 0:
            this.emit(iOException);
            break;
         default:
            ((ByteListener)this.target).onError(iOException);
      }
   }

   @Override
   public final void onEnd() {
      switch (this.kind) {
         case 0:
            // false is queued as the end-of-stream marker, beside byte arrays and IoError events.
            this.emit(false);
            break;
         default:
            ((ByteListener)this.target).onEnd();
      }
   }

   // Queues the event together with its release time: now plus a random delay between min and max.
   public void emit(Object obj) {
      DelayedByteStream stream = (DelayedByteStream)this.target;
      // Under the stream's lock, so the event and its release time are always added to the two
      // buffers as a pair, in the same order.
      synchronized (stream.lock) {
         stream.primaryBuffer.addLast(obj);
         RingBuffer releaseTimes = stream.secondaryBuffer;
         long now = ConfigReport.getApp().currentTime();
         int minDelay = stream.minDelayMs;
         int maxDelay = stream.maxDelayMs;
         // Example: min 200 and max 300 give a release time 200 ms from now plus randomInt(100);
         // with max not above min the delay is exactly min.
         releaseTimes.addLong(
            now + (long)minDelay + (maxDelay > minDelay ? (long)MathUtil.randomInt(maxDelay - minDelay) : 0L)
         );
      }
   }
}
