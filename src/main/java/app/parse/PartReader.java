/*
 * Reads the asset section of a pack in steps, one stream part per readPart call, into an AssetBank
 * of sprites, sound groups and cursors. The first call reads three counts and sets up the bank and
 * a Resolver. The cursor then walks through the objects in node, link, data order. A closing call
 * fills in each object's properties by index and returns the bank, while every earlier call
 * returns null. With skip set, the same stream layout is consumed but nothing is built, and the
 * bank is AssetBank.EMPTY. With verify set, each object read is handed to a BackgroundTask,
 * finishedCount drives app refreshes through flushIfDue, and an exception stored in errors[0] is
 * rethrown on the reading thread.
 */
package app.parse;

import app.config.ConfigReport;
import app.collect.OrderedStore;
import app.translate.ServiceInfo2;
import app.io.FlowControlReader;
import lombok.SneakyThrows;
import app.math.MathUtil;
import game.assets.AssetBank;
import assets.ResolveMode;
import game.assets.Resolver;
import game.sfx.BitmapCursor;
import game.sfx.GfxSprite;
import game.sfx.GroupSfx;
import app.system.Platform;
import app.system.Platform2;
import app.callbacks.BackgroundTask;

public final class PartReader {
   public final boolean skip;
   public final boolean verify;
   public final boolean strict;
   /**
    * Holds -1 until the counts are read, then the number of objects consumed so far, running over
    * nodes, links, then data. The closing pass does not advance it.
    */
   public int cursor;
   public int nodeCount;
   public int linkCount;
   public int dataCount;
   public int finishedCount;
   /**
    * Read under lock in flushIfDue. Integer.MAX_VALUE clamps to 500 there and so gives the
    * smallest scaling factor, 1.
    */
   public int threshold;
   public AssetBank assets;
   public Resolver resolver;
   public final Exception[] errors = new Exception[1];
   public final Object lock = new Object();

   public PartReader(boolean skip, boolean verify, boolean strict) {
      this.skip = skip;
      this.cursor = -1;
      this.finishedCount = 0;
      this.threshold = Integer.MAX_VALUE;
      this.verify = verify;
      this.strict = strict;
   }

   // The first call reads the object counts, each later call one object, the last call the properties of all objects.
   @SneakyThrows
   public final AssetBank readPart(FlowControlReader in) {
      // Local copy of the position at entry. All range checks below compare against it, while the
      // increments update the field.
      int cursor = this.cursor;
      boolean skip = this.skip;
      if(cursor < 0) {
         this.nodeCount = in.readInt();
         this.linkCount = in.readInt();
         this.dataCount = in.readInt();
         // In skip mode no storage is allocated, yet the resolver still gets the EMPTY bank as its
         // cache.
         if(skip) {
            this.assets = AssetBank.EMPTY;
         } else {
            this.assets = new AssetBank(this.nodeCount, this.linkCount, this.dataCount);
         }

         Resolver resolver = new Resolver();
         resolver.cache = this.assets;
         resolver.mode = ResolveMode.DEFAULT;
         this.resolver = resolver;
         // From here on, cursor ranges are [0,n) sprites, [n,n+l) groups and [n+l,n+l+d) cursors.
         // For example, counts 2,3,1 put the groups at 2..4 and the single cursor at 5.
         this.cursor = 0;
         return null;
      }

      int nodeEnd = this.nodeCount;
      Exception[] errors = this.errors;
      boolean verify = this.verify;
      if(cursor < nodeEnd) {
         if(skip) {
            // Skipped entries carry a presence flag, and only a set flag is followed by a body to
            // skip.
            if(in.readBoolean()) {
               in.skipToEnd();
            }
         } else {
            GfxSprite sprite = (GfxSprite) GfxSprite.SPRITE_CACHE.read(in, this.resolver);
            this.assets.gfxs.put(sprite.key, sprite);
            if(verify) {
               ConfigReport.dispatch(new BackgroundTask(this, sprite, 15));
               // Only objects that report visible here, or below can start a sound or are active,
               // count toward finishedCount.
               if(sprite.isVisible()) {
                  this.finishedCount++;
               }

               // Only sprites pass true, so only their refresh interval is scaled by threshold.
               this.flushIfDue(true);
               Exception error = errors[0];
               if(error != null) {
                  throw error;
               }
            }
         }

         ++this.cursor;
         return null;
      }

      int linkEnd = nodeEnd + this.linkCount;
      if(cursor < linkEnd) {
         if(skip) {
            if(in.readBoolean()) {
               in.skipToEnd();
            }
         } else {
            GroupSfx group = (GroupSfx) GroupSfx.FACTORY.read(in, this.resolver);
            OrderedStore sfxs = this.assets.sfxs;
            sfxs.put(group.val, group);
            // Re-sorted after every insert so the store stays ordered while objects are still
            // arriving.
            sfxs.sort();
            if(verify) {
               ConfigReport.dispatch(new BackgroundTask(this, group, 16));
               if(group.canStartSound()) {
                  this.finishedCount++;
               }

               this.flushIfDue(false);
               Exception error = errors[0];
               if(error != null) {
                  throw error;
               }
            }
         }

         ++this.cursor;
         return null;
      }

      if(cursor < linkEnd + this.dataCount) {
         if(skip) {
            if(in.readBoolean()) {
               in.skipToEnd();
            }
         } else {
            BitmapCursor bitmapCursor = (BitmapCursor) BitmapCursor.FRAME_CACHE.read(in, this.resolver);
            OrderedStore cursors = this.assets.cursors;
            cursors.put(bitmapCursor.key, bitmapCursor);
            cursors.sort();
            if(verify) {
               ConfigReport.dispatch(new BackgroundTask(this, bitmapCursor, 17));
               if(bitmapCursor.isActive()) {
                  this.finishedCount++;
               }

               this.flushIfDue(false);
               Exception error = errors[0];
               if(error != null) {
                  throw error;
               }
            }
         }

         ++this.cursor;
         return null;
      }

      // Closing call, reached once cursor equals n+l+d. The stream now holds a second record per
      // object in the same node, link, data order. In skip mode it is skipped; otherwise it is
      // read into the object already stored at index i. Because cursor is not advanced, this is
      // the call that returns the bank.
      if(skip) {
         for(int i = 0; i < this.nodeCount; ++i) {
            in.skipToEnd();
         }

         for(int i = 0; i < this.linkCount; ++i) {
            in.skipToEnd();
         }

         for(int i = 0; i < this.dataCount; ++i) {
            in.skipToEnd();
         }
      } else {
         for(int i = 0; i < this.nodeCount; ++i) {
            GfxSprite.SPRITE_CACHE.readInto(in, this.resolver, this.assets.getGfx(i));
         }

         for(int i = 0; i < this.linkCount; ++i) {
            GroupSfx.FACTORY.readInto(in, this.resolver, this.assets.getSfx(i));
         }

         for(int i = 0; i < this.dataCount; ++i) {
            BitmapCursor.FRAME_CACHE.readInto(in, this.resolver, this.assets.getCursor(i));
         }
      }

      return this.assets;
   }

   // Lets the app refresh after every few finished objects.
   public final void flushIfDue(boolean scaleByThreshold) {
      // Skipped only when the IDE property is set and the app loader is in devel mode at the same
      // time.
      if(System.getProperty("com.noblemaster.lib.prop.ide") == null || !ConfigReport.getApp().loader.devel) {
         ServiceInfo2 device = ConfigReport.getApp().getDeviceInfo();
         int interval;
         // A null device info falls back to Platform.UNKNOWN. Only a MOVABLE platform type gets
         // the shorter interval of 6.
         if((device != null ? device.platform : Platform.UNKNOWN).type == Platform2.MOVABLE) {
            interval = 6;
         } else {
            interval = 24;
         }

         if(scaleByThreshold) {
            int threshold;
            synchronized(this.lock) {
               threshold = this.threshold;
            }

            // The factor is 2 × clamp(50 / clamp(threshold,1,500), 1, 5). Threshold MAX_VALUE
            // gives 50/500 = 0, clamped to 1, so 24 becomes 48. Threshold 10 gives 5, so 24
            // becomes 240.
            interval = interval * 2 * MathUtil.clamp(50 / MathUtil.clamp(threshold, 1, 500), 1, 5);
         }

         // finishedCount rises only for objects that passed their check, so the same count can
         // recur over several calls and refresh again. A count of 0 also refreshes.
         if(this.finishedCount % interval == 0) {
            ConfigReport.getApp().refresh();
         }
      }

   }
}
