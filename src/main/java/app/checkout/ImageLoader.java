/*
 * Bundles several unrelated callbacks in one class; the constructor used fixes what target and
 * source hold and which methods can run. The controller constructor backs account lookups with an
 * OrderedStore cache, and the StateMenu constructor backs the layout size queries. The UploadTask
 * and TileSpec constructor validates and optimizes uploaded image bytes, the RemoteClient
 * constructor relays decoded mod records, and the no-argument constructor hands out loggers. The
 * map constructor only sets the flag from the layer level. A method called on an instance built
 * for another role fails on its casts.
 */
package app.checkout;

import actor.Actor;
import app.account.Account;
import app.account.AccountLookup;
import app.account.UserId;
import app.base.Marker;
import app.boot.MenuItem;
import app.callback.RemoteClient;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.editor.AbstractFontRenderer;
import app.error.FatalError;
import app.error.LevelError;
import app.film.PictBase;
import app.film.PictImage;
import app.film.PictProxy;
import app.format.SizeFormat;
import app.game.model.LayerLevel;
import app.io.FlowControlReader;
import org.slf4j.Logger;
import app.map.MapSource;
import app.menu.StateMenu;
import app.modpack.ModRecord;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.async.Callback;
import app.scale.TileSpec;
import app.ui13.FileLogger;
import app.ui13.GameBase;
import app.ui3.ImageCallback;
import app.vfs.VfsFile;
import galvorio.Quantizer;
import controller.GameController;
import game.mission.World;
import game2.AiDifficulty;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.slf4j.ILoggerFactory;
import ui.widget.ViewGroup;

public final class ImageLoader implements ImageCallback, ILoggerFactory, AccountLookup, Marker {
   /**
    * Public and mutable, with a sense that depends on role: it permits isPict uploads, switches
    * layout sizing on, changes account lookups, and is passed on to loggers and delivered items.
    */
   public boolean enabled;
   public final Object target;
   public final Object source;

   /**
    * Account role: source is the GameController, and target is an OrderedStore cache of substitute
    * accounts sized by capacity.
    */
   public ImageLoader(GameController controller, int capacity, boolean enabled) {
      this.source = controller;
      this.enabled = enabled;
      this.target = new OrderedStore(capacity);
   }

   /**
    * When enabled, 224 in high-res layout, else getLimit(); when disabled, 280. Example: enabled
    * with a 1000x800 table is not high-res, and 1000 >= 800 counts as large, so the result is 800;
    * at width 1280 the layout is high-res, giving 224.
    */
   public static int getMaxDimension(ImageLoader loader) {
      return loader.enabled?(loader.isHighRes()?224:loader.getLimit()):280;
   }

   /**
    * A null user gives null; a user with no world or no actor gives anon; otherwise the result is
    * the title of the actor's model.
    */
   public String getTitle(UserId userId) {
      if(userId != null) {
         World world = ((GameController)this.source).tracker.getWorld();
         if(world != null) {
            Actor actor = world.getActorByUser(userId);
            if(actor != null) {
               return actor.def.getModel().title;
            }
         }

         return "anon";
      } else {
         return null;
      }
   }

   /**
    * Returns the actor title for users isBanned reports, and the fallback unchanged for everyone
    * else.
    */
   @Override
   public String describeAccount(String fallback, UserId userId) {
      return this.isBanned(userId)?this.getTitle(userId):fallback;
   }

   /**
    * The cast and getClass throw unless target is a non-null UploadTask, and they run before the
    * popup.
    */
   @Override
   public void onError(Exception e) {
      ((UploadTask)this.target).getClass();
      AbstractFontRenderer.showThrowablePopup(e, null);
   }

   /**
    * Relay role: a leading boolean selects the payload. On success the ModRecord is registered
    * with the source registry before it is delivered to the callback. On failure the encoded error
    * is decoded and passed to onFailure.
    */
   @Override
   public void onResult(FlowControlReader reader) {
      boolean success = reader.readBoolean();
      Callback callback = (Callback)this.target;
      if(success) {
         ModRecord record = (ModRecord)ModRecord.CREATOR2.decode(reader);
         ((RemoteClient)this.source).register(record);
         RemoteClient.deliverItem(callback, record, this.enabled);
      } else {
         callback.onFailure((Exception)LevelError.CODEC.decode(reader));
      }

   }

   /**
    * Layout role; target is the MenuItem. The result is sixty per item, except in enabled
    * non-high-res layout, which counts the items past the first two in pairs, plus one. Example: 7
    * items give (5 / 2 + 1) * 60 = 180, and 1 item clamps -1 to 0, giving 60.
    */
   public int getMaxDuration() {
      boolean enabled = this.enabled;
      MenuItem menuItem = (MenuItem)this.target;
      if(enabled) {
         if(this.isHighRes()) {
            return menuItem.items.count * 60;
         }

         int remaining = menuItem.items.count - 2;
         int[] table = MathUtil.TABLE;
         return ((remaining <= 0 ? 0 : remaining) / 2 + 1) * 60;
      }

      return menuItem.items.count * 60;
   }

   /**
    * High-res when the source table is at least 1024 wide or under 770 tall; never when disabled.
    */
   public boolean isHighRes() {
      if(!this.enabled) {
         return false;
      } else {
         ViewGroup table = ((StateMenu)this.source).table;
         return table.width >= 1024 || table.height < 770;
      }
   }

   /**
    * 800 when large, 520 when not, and 0 when disabled.
    */
   public int getLimit() {
      return this.enabled?(this.isLarge()?800:520):0;
   }

   @Override
   public void onFailure(Exception e) {
      ((Callback)this.target).onFailure(e);
   }

   /**
    * Logger role: lazily creates one FileLogger per name, all sharing the source queue. It is
    * synchronized so that concurrent callers never build two loggers for one name or corrupt the
    * HashMap.
    */
   @Override
   public synchronized Logger getLogger(String name) {
      FileLogger logger = (FileLogger)((HashMap)this.target).get(name);
      if(logger == null) {
         logger = new FileLogger(name, (LinkedBlockingQueue)this.source, this.enabled);
         ((HashMap)this.target).put(name, logger);
      }

      return logger;
   }

   /**
    * Upload role: source holds the TileSpec limits and target is the UploadTask to notify. Null
    * data does nothing, and a format mismatch shows a wrong-type error. Each failed check shows
    * one popup and returns, so handleResult runs only for an image that passes them all and
    * optimizes to non-null. Exceptions from either try block end the labeled block and become one
    * parse-error popup.
    */
   @Override
   public void onResult(byte[] data, VfsFile file) {
      TileSpec spec = (TileSpec)this.source;
      UploadTask task = (UploadTask)this.target;
      if(data != null) {
         if(PictBase.supportedFormats.hasMatch(data)) {
            Exception error;
            parse: {
               PictImage image;
               // size, texture area and dimensions are checked before the image is optimized
               try {
                  image = PictBase.fromBytes(data);
                  int width = image.getImageWidth();
                  int height = image.getImageHeight();
                  long size = data.length;
                  long maxBytes = spec.deadline;
                  // The byte-count limit comes from spec.deadline.
                  if(size > maxBytes) {
                     AbstractFontRenderer.showErrorPopup(GameBase.formatTranslated("FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.", new Object[]{SizeFormat.LONG_WHOLE.formatScaled(maxBytes, 1L)}), null);
                     return;
                  }

                  Bitmap bitmap = image.getBitmap();
                  // Widening before multiplying keeps the area product in 64 bits.
                  long area = (long)bitmap.getWidth5() * bitmap.getHeight5();
                  long maxArea = spec.area;
                  if(area > maxArea) {
                     AbstractFontRenderer.showErrorPopup(GameBase.formatTranslated("FileBackingTextureTooLargeETC[i18n]: The backing texture should be {0} square-pixels or smaller.", new Object[]{Long.valueOf(maxArea)}), null);
                     return;
                  }

                  int minWidth = spec.mode;
                  // Width must lie in spec.mode..spec.width, and height in
                  // spec.depth..spec.height.
                  if(width < minWidth || width > spec.width || height < spec.depth || height > spec.height) {
                     // When both ranges are single values, the message names the exact size. With
                     // mode and width 64 and depth and height 64, a 32x32 image gets needs to be
                     // 64x64; other mismatches get the generic message.
                     if(minWidth == spec.width && spec.depth == spec.height) {
                        AbstractFontRenderer.showErrorPopup(GameBase.formatTranslated("FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.", new Object[]{Integer.valueOf(minWidth), Integer.valueOf(spec.depth)}), null);
                        return;
                     }

                     AbstractFontRenderer.showErrorPopup(GameBase.translate("FileHasWrongDimETC[i18n]: File has the wrong dimension."), null);
                     return;
                  }
               } catch (Exception e) {
                  error = e;
                  // Leaving the labeled block skips the second stage and goes straight to the
                  // parse-error popup.
                  break parse;
               }

               boolean animationAllowed = this.enabled;
               try {
                  // Images for which isPict holds are refused unless enabled, which
                  // UploadTask.execute takes from the panel's loading flag.
                  if(!animationAllowed && image.isPict()) {
                     AbstractFontRenderer.showErrorPopup(GameBase.translate("ImageCannotBeAnimatedETC[i18n]: The Image cannot be animated."), null);
                     return;
                  }

                  // A null result from the quantizer gets its own optimization popup, apart from
                  // exceptions.
                  PictBase optimized = (PictBase)Quantizer.optimize(image, spec.cacheEntry);
                  if(optimized != null) {
                     task.handleResult(optimized, file);
                     return;
                  }

                  AbstractFontRenderer.showErrorPopup(GameBase.translate("FileOptimizationErrorETC[i18n]: File could not be optimized."), null);
                  return;
               } catch (Exception e) {
                  error = e;
               }
            }

            AbstractFontRenderer.showThrowablePopup(new FatalError((Throwable)error, "ErrorParsingDataETC[i18n]: Error parsing the data.", (Object[])null), null);
         } else {
            AbstractFontRenderer.showThrowablePopup(new FatalError("WrongFileTypeETC[i18n]: Wrong file type.", null, 0), null);
         }
      }

   }

   /**
    * Large when enabled and the table width, less 224 in high-res layout, is at least 800. Width
    * 1280 gives 1056, which is large; width 900 at height 700 is high-res, giving 676, which is
    * not.
    */
   public boolean isLarge() {
      return this.enabled && ((StateMenu)this.source).table.width - (this.isHighRes()?224:0) >= 800;
   }

   /**
    * True only for a non-null user who is not an AI unit and not the settings account's key (any
    * user qualifies when that account is null). For such a user it is always true when disabled,
    * and true only while the controller has a session when enabled.
    */
   @Override
   public boolean isBanned(UserId userId) {
      if(userId != null) {
         GameController controller = (GameController)this.source;
         Account account = controller.host.getSettingsAccount();
         return (account == null || !userId.equals(account.key)) && !AiDifficulty.isAiUnit(userId)?(!this.enabled?true:controller.getSession() != null):false;
      } else {
         return false;
      }
   }

   /**
    * Null gives null, and accounts whose user isBanned rejects are returned as they are. Otherwise
    * it returns a cached Account for that user, created on first use and stored in the
    * OrderedStore. Its title is refreshed from getTitle, its cached title and locale are cleared,
    * its display name is translated, and its renderer is set to the actor's portrait or null. The
    * argument itself is not modified.
    */
   @Override
   public Account refreshAccount(Account account) {
      PictProxy portrait = null;
      if(account != null) {
         if(this.isBanned(account.key)) {
            UserId userId = account.key;
            OrderedStore store = (OrderedStore)this.target;
            Account cached = (Account)store.order.get(userId);
            if(cached == null) {
               cached = Account.create(account.key, null, null, null);
               store.put(account.key, cached);
            }

            String title = cached.title = this.getTitle(account.key);
            cached.cachedTitle = null;
            cached.cachedLocale = null;
            cached.displayName = GameBase.translateNoContext(title);
            UserId ownerId = account.key;
            if(ownerId != null) {
               World world = ((GameController)this.source).tracker.getWorld();
               if(world != null) {
                  Actor actor = world.getActorByUser(ownerId);
                  if(actor != null) {
                     portrait = actor.def.getModel().renderer;
                  }
               }
            }

            cached.renderer = portrait;
            cached.extra4 = cached.extra4;
            return cached;
         }

         return account;
      }

      return null;
   }

   /**
    * Logger role: an empty name-to-logger map and the queue that every logger shares.
    */
   public ImageLoader() {
      this.enabled = false;
      this.target = new HashMap<>();
      this.source = new LinkedBlockingQueue<>();
   }

   /**
    * Upload role; enabled decides whether isPict images are accepted.
    */
   public ImageLoader(UploadTask task, TileSpec spec, boolean enabled) {
      this.target = task;
      this.source = spec;
      this.enabled = enabled;
   }

   public ImageLoader(RemoteClient registry, Callback callback, boolean enabled) {
      this.source = registry;
      this.target = callback;
      this.enabled = enabled;
   }

   /**
    * Map role: enabled is false for the listed layer ordinals and true for all others, and source
    * is a new ObjectList.
    */
   public ImageLoader(MapSource map, LayerLevel level) {
      this.target = map;
      switch(level.ordinal()) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 27:
      case 29:
      case 30:
      case 31:
         this.enabled = false;
         break;
      default:
         this.enabled = true;
      }

      this.source = new ObjectList(32, true);
   }

   /**
    * Layout role; enabled keeps its default false here, so the size queries take their disabled
    * branches unless it is set later.
    */
   public ImageLoader(StateMenu menu, MenuItem item) {
      this.source = menu;
      this.target = item;
   }
}
