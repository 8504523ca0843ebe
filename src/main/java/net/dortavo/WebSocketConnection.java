/*
 * Serves two roles, set by its two constructors. The no-argument form is the state behind a
 * WebChannelStream: an outgoing queue that drainOutgoing sends as Base64 text, an incoming queue
 * that onData fills and drainIncoming hands to the listener, a stored early error, and a closed
 * flag. The seven-argument form reuses the same fields for an asset load, which accept2 completes.
 */
package net.dortavo;

import app.atlas.SoundGroup;
import async.LoadCallback;
import app.callbacks.BackgroundTask;
import app.collect.BlockQueue;
import app.crash.Diagnostics;
import app.error.IoError;
import app.io.Consumer2;
import app.io.ForwardingByteSource;
import app.io.ForwardingReader;
import loader.LoadContext;
import app.net2.WebSocketSender;
import app.android.GdxApplication;
import app.android.ResourceType;
import app.editor.AbstractFontRenderer;
import app.vfs.ByteListener;
import app.vfs.Openable;

public final class WebSocketConnection implements Consumer2 {
   /**
    * The WebSocketSender in the socket role, and the ResourceType in the load role. drainOutgoing
    * does nothing while it is null and clears it after closing.
    */
   public Object connection;
   public final Object pendingLock;
   public final Object outgoing;
   public final Object incomingLock;
   public final Object incoming;
   /**
    * A ByteListener in the socket role, set by WebChannelStream.drain, and the GdxApplication in
    * the load role.
    */
   public Object listener;
   public boolean closed;

   public WebSocketConnection() {
      this.closed = false;
      this.pendingLock = new Object();
      this.outgoing = new BlockQueue();
      this.incomingLock = new Object();
      this.listener = null;
      this.incoming = new BlockQueue();
   }

   /** An error that came before the listener was set; drainIncoming hands it on. */
   private IoError pendingError;

   public final void onError(IoError iOException) {
      Diagnostics.logTrace("WebSocket Error (exception=" + iOException + ").");
      synchronized (this.incomingLock) {
         // Checked under incomingLock, so an error either waits for drainIncoming or goes straight
         // to the listener; a later waiting error replaces an earlier one.
         if (this.listener == null) {
            this.pendingError = iOException;
            return;
         }
      }
      ((ByteListener)this.listener).onError(iOException);
   }

   public final void onData(byte[] bs, int i, int i2) {
      // A call covering the whole array queues it as is; any other range is copied, so offset 4
      // and length 10 queue a new 10-byte array.
      if (i == 0 && bs.length == i2) {
         synchronized (this.incomingLock) {
            ((BlockQueue)this.incoming).append(bs);
         }
      } else {
         byte[] copy = new byte[i2];
         System.arraycopy(bs, i, copy, 0, i2);
         synchronized (this.incomingLock) {
            ((BlockQueue)this.incoming).append(copy);
         }
      }

      this.drainIncoming();
   }

   @Override
   public final void accept2(Object obj) {
      ForwardingByteSource reader = (ForwardingReader)obj;
      LoadCallback callback = (LoadCallback)this.pendingLock;
      GdxApplication app = (GdxApplication)this.listener;

      try {
         int size = reader.inner.size();
         byte[] bytes = reader.inner.bytesAt(size);
         // Bitmaps are decoded and completed here and release the load slot; other types post a
         // BackgroundTask with the bytes.
         if ((ResourceType)this.connection == ResourceType.BITMAP) {
            callback.setProgress(1.0F);
            callback.onLoaded(app.newBitmap(bytes));
            GdxApplication.releaseLoadSlot(app);
         } else {
            app.postTask(new BackgroundTask(this, bytes, 20));
         }
      } catch (Throwable e) {
         callback.onFailed(new IoError(e, "Error loading: " + (Openable)this.incoming, null));
         GdxApplication.releaseLoadSlot(app);
         return;
      }
   }

   /**
    * Synchronized so that sends from flush and close do not interleave. Each array is popped
    * before it is sent, so one whose send fails is reported to onError and dropped while the loop
    * continues.
    */
   public synchronized void drainOutgoing() {
      if (this.connection != null) {
         synchronized (this.pendingLock) {
            while (((BlockQueue)this.outgoing).size > 0) {
               try {
                  ((WebSocketSender)this.connection).send(AbstractFontRenderer.encodeBase64((byte[])((BlockQueue)this.outgoing).pop()));
               } catch (Exception e) {
                  this.onError(IoError.wrap(e));
               }
            }
         }

         // Once closed, the sender is closed and set to null, so later calls return at the first
         // check.
         if (this.closed && this.connection != null) {
            try {
               // close() does not declare IoError but may throw it; this keeps the catch below legal
               if (false) {
                  throw (IoError)null;
               }
               ((WebSocketSender)this.connection).close();
            } catch (IoError e) {
               e.printStackTrace();
            }

            this.connection = null;
         }
      }
   }

   public void drainIncoming() {
      // Nothing happens until a listener is set; queued data is delivered before any waiting
      // error.
      if (this.listener != null) {
         synchronized (this.incomingLock) {
            while (((BlockQueue)this.incoming).size > 0) {
               ((ByteListener)this.listener).onData((byte[])((BlockQueue)this.incoming).pop());
            }
            if (this.pendingError != null) {
               ((ByteListener)this.listener).onError(this.pendingError);
               this.pendingError = null;
            }
         }
      }
   }

   // Used as the completion callback of an asset load; the fields then hold the load's state.
   public WebSocketConnection(GdxApplication app, ResourceType type, LoadCallback callback, LoadContext context, SoundGroup asset, boolean closed, Openable source) {
      this.listener = app;
      this.connection = type;
      this.pendingLock = callback;
      this.incomingLock = context;
      this.outgoing = asset;
      this.closed = closed;
      this.incoming = source;
   }
}
