/*
 * Turns a PriorityProvider into a series of temporary PNG frame files on the app's task thread,
 * and reports progress and failure through a ProgressCallback. Wrapper sources are first unwrapped
 * to the session view, film or image data they hold. The writer then posts BackgroundTasks in a
 * fixed order: a FrameLoadTask that creates the shared frame region, one FramePngSaveTask per
 * frame, then a FrameLoadTask that releases the region. After each post it spins on the shared
 * lock until that task sets done[0]. writeChunk separately writes one stored deflate block.
 */
package app.image;

import app.asset.Signature2;

import app.atlas.ForwardingRegion;

import callback.ProgressCallback;

import app.config.ConfigReport;

import app.editor5.EditorSession;
import app.editor5.ContentType;

import app.error2.ArenaException;

import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;

import app.io.ChunkedByteStream;

import app.math.MathUtil;

import app.scale.PriorityProvider;

import app.vfs.VfsFile;

public abstract class DeflateWriter {
   public static final Signature2 movieType;
   public static void writeMovie(ProgressCallback callback, PriorityProvider source) {
      // The value from frameDelay is passed on as the frame rate; for example, 10 becomes 100 ms
      // between frames further down.
      DeflateWriter.writeMovieFrames(callback, source, DeflateWriter.frameDelay(source));
   }

   public static void writeMovieFrames(ProgressCallback callback, PriorityProvider source, float frameInterval) {
      // Non-comic sessions are recorded through their view with the caller's rate. The other
      // wrappers go back through writeMovie, so the rate is worked out again for the unwrapped
      // source.
      if (source instanceof EditorSession && ((EditorSession)source).type != ContentType.COMIC) {
         DeflateWriter.writeMovieFrames(callback, ((EditorSession)source).view, frameInterval);
         return;
      }

      if (source instanceof Clip) {
         DeflateWriter.writeMovie(callback, ((Clip)source).film);
         return;
      }

      if (source instanceof Film) {
         DeflateWriter.writeMovie(callback, ((Film)source).parseFilm());
         return;
      }

      if (source instanceof PictBase) {
         DeflateWriter.writeMovie(callback, ((PictBase)source).getImageData());
         return;
      }

      if (!ConfigReport.hasCachedService()) {
         throw new ArenaException("Plugin for MP4 not available.", 0);
      }

      try {
         // The clamp keeps the divisor between 1 and 60, so there is never a division by zero; a
         // rate of 10 gives 100 ms.
         float frameMs = 1000.0F / MathUtil.clamp(frameInterval, 1.0F, 60.0F);
         int priority = source.getPriority();
         // The lock, the done flag and the one-slot frames array are shared with every task, so
         // work done on the task thread can be handed back here.
         Object lock = new Object();
         boolean[] done = new boolean[]{false};
         ForwardingRegion[] frames = new ForwardingRegion[1];
         done[0] = false;
         ConfigReport.getApp().setState(new FrameLoadTask(frames, source, lock, done));

         while (true) {
            synchronized (lock) {
               if (done[0]) {
                  break;
               }
            }
         }

         // The source's priority is divided by the frame spacing; for example, 2500 / 100 gives 25
         // frames, and max keeps at least one frame.
         int estimated = MathUtil.round((float)priority / frameMs);
         int frameCount = Math.max(1, estimated);
         VfsFile[] frameImages = new VfsFile[frameCount];

         for (int index = 0; index < frameCount; ++index) {
            // Frame saving reports progress from 0 up to just under 0.5; frame 5 of 25 reports
            // 0.1.
            float progress = (float)index / (float)frameCount * 0.5F;
            callback.onProgress(progress);
            done[0] = false;
            FramePngSaveTask savePngTask = new FramePngSaveTask(frames, frameImages, index, source, frameMs, lock, done);
            ConfigReport.getApp().setState(savePngTask);

            while (true) {
               synchronized (lock) {
                  if (done[0]) {
                     break;
                  }
               }
            }
         }

         done[0] = false;
         FrameLoadTask releaseTask = new FrameLoadTask(source, frames, lock, done);
         ConfigReport.getApp().setState(releaseTask);

         while (true) {
            synchronized (lock) {
               if (done[0]) {
                  break;
               }
            }
         }

         if (ConfigReport.getCachedService() == null) {
            ConfigReport.getApp().getTempResource("");
            throw null;
         }

         throw new ClassCastException();
      } catch (Exception exc) {
         callback.onFailure(exc);
         return;
      }
   }

   public static float frameDelay(PriorityProvider source) {
      // Returns 1 when the priority is 1 or less, 20 for comic sessions and Toon sources, and 10
      // for everything else.
      if (source.getPriority() <= 1) return 1.0F;

      if (source instanceof EditorSession && ((EditorSession)source).type == ContentType.COMIC || source instanceof Toon) return 20.0F;

      return 10.0F;
   }

   // Writes a stored deflate block: the final flag, the length and its complement, then the raw bytes.
   public static void writeChunk(ChunkedByteStream out, boolean writeFlag, byte[] data, int offset, char length) {
      // Because length is a char it ranges from 0 to 65535, and both it and its complement are
      // written low byte first; for example, length 5 writes 05 00 FA FF. The data array must hold
      // offset + length bytes.
      out.putByte((byte)(writeFlag ? 1 : 0));
      out.putByte((byte)(length & 255));
      out.putByte((byte)((length & 65280) >> 8));
      int inverted = ~length;
      out.putByte((byte)(inverted & 255));
      out.putByte((byte)((65280 & inverted) >> 8));
      out.write(data, offset, length);
   }

   static {
      byte[] signature = new byte[]{};
      movieType = new Signature2(4, "movie", signature, "");
   }
}
