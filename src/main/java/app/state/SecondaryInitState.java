/*
 * Completion callback for loading the startup assets. On error it logs and throws, so a failed
 * load is fatal. On success it takes the loaded values out of five Holders and installs them as
 * providers on the shared GameRegistry.context. It then applies the settings to locale, text
 * input, display scaling and window mode, registers a display-mode listener once and applies the
 * startup key and, when all four are present, the optional bitmaps. Last, it moves the runner's
 * GameState into a StateBoot aimed at the runner's target. Each Holder must contain the type it is
 * cast to, or onSuccess throws ClassCastException.
 */
package app.state;

import app.asset.Holder;
import app.async.ResultCallback;
import app.backend2.DisplayScaler;
import app.backend2.TextKey;
import app.boot.StateBoot;
import app.callback.ActionTask;
import app.client.ClockSource;
import app.client.DownloadRegistry;
import app.client.ExecutorSource;
import app.client.GameSettings;
import app.client.MapStore;
import app.client.OwnerRef;
import app.client.WindowResizeTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.error2.ArenaException;
import locale.AppLocale;
import app.pixel.Bitmap;
import app.pixel.DisplayController;
import app.render2.Dimension;
import app.task.TaskRunner;
import app.text.TransliterationTables;
import com.badlogic.gdx.Gdx;
import widget2.WidgetBase;

public final class SecondaryInitState extends ResultCallback {
   public final TaskRunner flow;
   public final Holder settingsHandle;
   public final Holder boardHandle;
   public final Holder itemHandle;
   public final Holder themeHandle;
   public final Holder gameHandle;
   /**
    * When false, the four optional holders are never read, so they may be left empty.
    */
   public final boolean hasExtras;
   public final Holder optionalA;
   public final Holder optionalB;
   public final Holder optionalC;
   public final Holder optionalD;
   public SecondaryInitState(TaskRunner flow, Holder settingsHandle, Holder boardHandle, Holder itemHandle, Holder themeHandle, Holder gameHandle, boolean hasExtras, Holder optionalA, Holder optionalB, Holder optionalC, Holder optionalD) {
      this.flow = flow;
      this.settingsHandle = settingsHandle;
      this.boardHandle = boardHandle;
      this.itemHandle = itemHandle;
      this.themeHandle = themeHandle;
      this.gameHandle = gameHandle;
      this.hasExtras = hasExtras;
      this.optionalA = optionalA;
      this.optionalB = optionalB;
      this.optionalC = optionalC;
      this.optionalD = optionalD;
   }

   @Override
   public final void onError(Exception error) {
      Diagnostics.logSevere("Error loading initial assets. Cannot continue.", error);
      // Rethrowing after logging turns an asset-loading failure into a fatal error instead of
      // letting startup go on half-configured.
      throw new ArenaException("Error loading initial assets. Cannot continue.", error);
   }

   @Override
   public final void onSuccess() {
      Diagnostics.logTrace("SUI: Secondary Initialized!");
      // GameRegistry.context must already be set; the provider fields are written into it below
      // without a null check.
      ComponentProvider context = GameRegistry.context;
      GameSettings settings = (GameSettings)this.settingsHandle.value;
      DownloadRegistry downloads = (DownloadRegistry)this.boardHandle.value;
      MapStore maps = (MapStore)this.itemHandle.value;
      ExecutorSource executors = (ExecutorSource)this.themeHandle.value;
      ClockSource clock = (ClockSource)this.gameHandle.value;
      // Installing the providers on the shared context is what lets other code reach them, e.g.
      // TouchInputListener reads settingsProvider back as a GameSettings to get the sound volume.
      context.settingsProvider = settings;
      context.clientProvider = downloads;
      context.cacheProvider = maps;
      context.executorProvider = executors;
      context.clockProvider = clock;
      AppLocale.setCurrent(settings.language);
      Diagnostics.pollInterval = settings.tooltipDelay;
      if(settings.scalingEnabled) {
         DisplayController style = AbstractFontRenderer.getCurrentStyle();
         // The scale is the inverse of the percentage: 125 gives 100/125 = 0.8 and 80 gives 1.25;
         // a percentage of 0 yields float Infinity, not an exception.
         float scale = 100.0F / settings.scalingPercent;
         style.sizeListener = new Dimension(scale);
      }

      AbstractFontRenderer.dialogOpen = settings.keyboardOnscreen;
      AbstractFontRenderer.manualLoaded = settings.keyboardOnscreenSystem;
      TransliterationTables.fallback = settings.bidiInput;
      Diagnostics.hasCrashed = settings.bidiInputCursor;
      TextKey speaker = settings.speakerPrime;
      ConfigReport.getApp().setListener(speaker);
      // Auto fullscreen takes priority; the remembered window size is considered only when it is
      // off.
      if(settings.fullscreenAuto) {
         ActionTask fullscreenTask = new ActionTask(settings, false, 5);
         ConfigReport.getApp().setState(fullscreenTask);
      } else if(settings.windowRemember) {
         ((DisplayScaler)AbstractFontRenderer.getCurrentStyle()).getClass();
         if(Gdx.graphics.supportsDisplayModeChange()) {
            int width = settings.windowedW;
            int height = settings.windowedH;
            // A stored size of zero or less in either dimension skips the resize, e.g. 1280 by 0
            // does nothing.
            if(width > 0 && height > 0) {
               WindowResizeTask resizeTask = new WindowResizeTask(settings, width, height);
               ConfigReport.getApp().setState(resizeTask);
            }
         }
      }

      // Register the display-mode listener once, if a style controller is available
      if(settings.pendingRequest == null) {
         // A non-null pendingRequest marks the listener as registered, so running onSuccess again
         // neither replaces displayController nor adds a second listener to its pool.
         settings.displayController = AbstractFontRenderer.getCurrentStyle();
         if(settings.displayController != null) {
            if(Gdx.graphics.supportsDisplayModeChange()) {
               OwnerRef listener = new OwnerRef(settings);
               settings.pendingRequest = listener;
               settings.displayController.pool.add(settings.pendingRequest);
            } else {
               // Leaving pendingRequest null here lets a later call try the registration again.
               settings.pendingRequest = null;
            }
         } else {
            settings.pendingRequest = null;
         }
      }

      String startupKey = ConfigReport.getApp().config.startupKey;
      ConfigReport.getApp().applyStartupKey(startupKey);
      // Extra assets are applied only when all four bitmaps have loaded
      if(this.hasExtras) {
         Object first = this.optionalA.value;
         if(first != null) {
            Object second = this.optionalB.value;
            if(second != null) {
               Object third = this.optionalC.value;
               if(third != null) {
                  Object fourth = this.optionalD.value;
                  if(fourth != null) {
                     // Each of the four values must be a Bitmap, or the casts throw before
                     // applyAssets runs.
                     Bitmap bitmapA = (Bitmap)first;
                     Bitmap bitmapB = (Bitmap)second;
                     Bitmap bitmapC = (Bitmap)third;
                     Bitmap bitmapD = (Bitmap)fourth;
                     ConfigReport.getApp().applyAssets();
                  }
               }
            }
         }
      }

      Diagnostics.logTrace("SUI: Continuing to Next State...");
      TaskRunner runner = this.flow;
      GameState game = (GameState)runner.payload;
      // The runner's payload and target must be a GameState and a BaseState2.
      BaseState2 target = (BaseState2)runner.target;
      GraphNode node = BackendHandle.create(WidgetBase.defaultPool);
      StateBoot boot = new StateBoot(node, target);
      // startTime is set before setState, so the boot state already carries it when it is
      // installed.
      boot.startTime = Long.MAX_VALUE;
      // Switching state comes last, after every provider and setting above is in place, so the
      // boot state starts with all of them applied.
      game.setState(boot);
   }
}
