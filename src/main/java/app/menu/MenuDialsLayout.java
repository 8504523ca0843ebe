/*
 * Loads the main menu's textures and packs them into a MenuDialTextures resource. load queues the
 * seven gui files asynchronously into holders; when loading is done, it queues the layout's run
 * and then the caller's next step through setState. run picks the background, takes each holder's
 * loaded value as a texture, slices the main and ring textures into 48-pixel icons, and registers
 * the result in the resource cache. run reads the holders' values, so load calls it only from the
 * done callback.
 */
package app.menu;

import app.asset.Holder;
import app.backend2.AppFile;
import app.effects.EmptyNode;
import app.film.PictProxy;
import app.scale.ScaleConfig;
import app.atlas.ManagedRegion;
import app.pixel.Canvas;
import app.effects.Box;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.state.ResourceCache;
import app.task.Task;

public final class MenuDialsLayout extends Task {
   /**
    * Holders are filled in FILES order, from topHolder with menu_top.png through secondRingHolder
    * with menu_ring.png.
    */
   public final Holder topHolder;
   public final Holder dialHolder;
   public final Holder borderHolder;
   public final Holder highlightHolder;
   public final Holder mainHolder;
   public final Holder lowerHolder;
   public final Holder secondRingHolder;

   public MenuDialsLayout(Holder topHolder, Holder dialHolder, Holder borderHolder, Holder highlightHolder, Holder mainHolder, Holder lowerHolder, Holder secondRingHolder) {
      this.topHolder = topHolder;
      this.dialHolder = dialHolder;
      this.borderHolder = borderHolder;
      this.highlightHolder = highlightHolder;
      this.mainHolder = mainHolder;
      this.lowerHolder = lowerHolder;
      this.secondRingHolder = secondRingHolder;
   }

   /** The menu's textures in the menu's own gui folder (user_rco/gui/), in the order of the holders. */
   public static final String[] FILES = {"menu_top.png", "menu_dial.png", "menu_border.png", "menu_highlight.png",
         "menu_main.png", "menu_lower.png", "menu_ring.png"};

   /**
    * Loads the menu's textures; once all are in, they go to the resource cache (run) and then
    * next runs on the render thread. A texture that can't be loaded is logged and next doesn't run.
    */
   public static void load(final Runnable next) {
      app.asset.AsyncLoader loader = app.asset.AsyncLoader.create();
      // The gui folder is resolved once, and each file name is resolved against it.
      app.net2.AbstractFileHandle dir = (app.net2.AbstractFileHandle) ConfigReport.getApp().getUserResource("gui/", true);
      Holder[] holders = new Holder[FILES.length];
      for (int i = 0; i < FILES.length; i++) {
         holders[i] = ConfigReport.loadAsyncWithDefaults(loader.newLoad(null), dir.resolve(FILES[i]));
      }
      // Array positions match the constructor parameters, so reordering FILES also requires
      // reordering these arguments.
      final MenuDialsLayout layout = new MenuDialsLayout(holders[0], holders[1], holders[2], holders[3], holders[4], holders[5], holders[6]);
      loader.setCallDone(new app.load.LoadCallback() {
         @Override
         public void onDone() {
            // run stores the textures in the cache before next runs, so next can rely on them
            // being registered.
            ConfigReport.getApp().setState(new Runnable() {
               @Override
               public void run() {
                  layout.run();
                  next.run();
               }
            });
         }

         @Override
         public void onProgress(float progress) {
         }

         @Override
         public void onFailure(Exception exception) {
            Diagnostics.logSevere("Error loading the menu's textures.", exception);
         }
      });
   }

   @Override
   public final void run() {
      // jpg is the default. A failing existence check is logged and leaves jpg in place.
      String extension = "jpg";
      MenuDialTextures textures = new MenuDialTextures();

      // An animated background takes precedence over the still image.
      try {
         if(((AppFile)ConfigReport.getApp().getUserResource("scn_menu_bg.film", true)).handle.exists()) {
            extension = "film";
         }
      } catch (Exception e) {
         Diagnostics.logSevere("Error checking if BG image exists.", e);
      }

      textures.background = new MenuBackground(ConfigReport.getApp().getUserResource("scn_menu_bg.".concat(extension), true), EmptyNode.INSTANCE);
      // The frame proxy is created without a file.
      textures.backgroundFrame = new PictProxy(null, EmptyNode.INSTANCE);
      textures.topTexture = (ScaleConfig)this.topHolder.value;
      textures.dialTexture = (ScaleConfig)this.dialHolder.value;
      textures.borderTexture = (ScaleConfig)this.borderHolder.value;
      textures.highlightTexture = (ScaleConfig)this.highlightHolder.value;
      textures.mainTexture = (ScaleConfig)this.mainHolder.value;
      textures.lowerTexture = (ScaleConfig)this.lowerHolder.value;
      textures.secondRingTexture = (ScaleConfig)this.secondRingHolder.value;
      // Each strip holds 48x48 icons side by side.
      int count = ((ManagedRegion)textures.mainTexture).regionWidth / 48;
      textures.dialIcons = new Canvas[count];

      int index;
      for(index = 0; index < count; ++index) {
         Canvas[] icons = textures.dialIcons;
         ScaleConfig texture = textures.mainTexture;
         icons[index] = new Box(index * 48, 0, 48, 48, texture);
      }

      count = ((ManagedRegion)textures.secondRingTexture).regionWidth / 48;
      textures.secondDialIcons = new Canvas[count];

      for(index = 0; index < count; ++index) {
         Canvas[] icons = textures.secondDialIcons;
         ScaleConfig texture = textures.secondRingTexture;
         icons[index] = new Box(index * 48, 0, 48, 48, texture);
      }

      // Registration comes last, after every field and icon array is filled.
      ResourceCache.register(textures);
   }
}
