/*
 * Draws the map view's selection state in a visible range worked out from the map container's
 * position and scale. The drawing can run under a centred quad warp and a timed sideways split of
 * the colour channels. The scene sizes itself to the state's width and height and requests a
 * layout when they change. It also loops or stops the state's sounds when it is activated or
 * deactivated.
 */
package app.map;

import app.atlas.WorldAudio;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.color.Channel;
import app.config.ConfigReport;
import app.graphics.Batch;
import app.graphics.Clock;
import app.ui6.GameSceneBase;
import arena.FxArena;
import app.error2.ArenaException;
import game.assets.EffectManager;
import game.sfx.SfxHandle;
import app.math.MathUtil;

public final class ScopeView extends GameSceneBase {
   public int width6;
   public int height6;
   public final MapView view;

   public ScopeView(MapView scene) {
      this.view = scene;
   }

   @Override
   public final void render(Batch g) {
      float scaleX = this.view.mapContainer.getScaleX();
      float scaleY = this.view.mapContainer.getScaleY();
      // Turns the container's screen offset into map units and subtracts the margin. For example,
      // container x -200 at scale 2 with margin 10 gives left 90.
      int left = -((int)((float)this.view.mapContainer.getX() / scaleX)) - this.view.mapController.leftMargin;
      int top = -((int)((float)this.view.mapContainer.getY() / scaleY)) - this.view.mapController.topMargin;
      // The +1 covers the cell that the int truncation drops. For example, width 801 at scale 2
      // gives left + 401.
      int right = left + (int)((float)this.view.width / scaleX) + 1;
      int bottom = top + (int)((float)this.view.height / scaleY) + 1;
      // When the view is ready, the range grows sideways and upwards but not downwards. At scale 2
      // the horizontal margin is 153.6, so a right edge of 491 becomes 644.
      if (this.view.isReady()) {
         float marginX = 307.19998F / scaleX;
         float marginY = 134.4F / scaleY;
         right = (int)((float)right + marginX);
         left = (int)((float)left - marginX);
         top = (int)((float)top - marginY);
      }

      GameState renderer = this.view.selectionState;
      g.begin();
      boolean blurEnabled = renderer.display.hasHighlight;
      if (blurEnabled) {
         renderer.centerX = (float)(left + right) * 0.5F;
         renderer.centerY = (float)(top + bottom) * 0.5F;
         // The warp grows with zoom and is clamped at zero. Scale 1.35 gives 0.0012, and any scale
         // below 0.35 gives 0.
         float blurT = (scaleX - 0.35F) * 0.0012F;
         renderer.blurRadius = Math.max(0.0F, blurT);
         // Moving to the range centre first makes the warp act about the middle of the view, not
         // the origin.
         g.translate(renderer.centerX, renderer.centerY);
         float r = renderer.blurRadius;

         // maps the unit square onto a quad whose lower edge is widened by r
         g.pushQuadToQuad(
            -1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F,
            -1.0F, -1.0F, 1.0F, -1.0F, r + 1.0F, 1.0F, -1.0F - r, 1.0F
         );

         g.translate(-renderer.centerX, -renderer.centerY);
      }

      long now = ConfigReport.getApp().currentTime();
      // Before the deadline the shift shrinks quadratically. 4000 units left gives an offset of
      // 10, and 1000 left gives 0.0625 × 10, which rounds to 1.
      if (now < renderer.deadline) {
         // draws each color channel shifted sideways while the effect fades out
         float ghosting = (float)(renderer.deadline - now) / 4000.0F;
         int offset = MathUtil.roundToInt(ghosting * ghosting * 10.0F);

         // Each pass lets only one channel be written: red is shifted right, green left and blue
         // not at all. The transform and mask are popped before the next pass. Any other channel
         // in the table throws.
         for (int i = 0; i < 3; ++i) {
            Channel ch = Channel.RGB_CHANNELS[i];
            boolean keepRed = ch == Channel.R;
            boolean keepGreen = ch == Channel.G;
            boolean keepBlue = ch == Channel.B;
            g.pushColorMask(true, keepRed, keepGreen, keepBlue);
            switch (ch) {
               case R:
                  g.translate((float)offset, 0.0F);
                  break;
               case G:
                  g.translate((float)(-offset), 0.0F);
                  break;
               case B:
                  g.translate(0.0F, 0.0F);
                  break;
               default:
                  throw new ArenaException("Channel not implemented: " + ch, 0);
            }

            renderer.draw(g, left, top, right, bottom, scaleX, scaleY, now);
            g.popTransform();
            g.popColorMask();
         }
      } else {
         // With no effect running, the state is drawn once.
         renderer.draw(g, left, top, right, bottom, scaleX, scaleY, now);
      }

      if (blurEnabled) {
         g.popTransform();
         g.flush();
         g.popTransform();
      }

      g.end();
   }

   @Override
   public final void setActiveRecursive(boolean active) {
      // The size is captured only on activation. Deactivating keeps the last values.
      if (active) {
         this.width6 = this.view.selectionState.getWidth();
         this.height6 = this.view.selectionState.getHeight();
      }

      GameState state = this.view.selectionState;
      // When the state is muted, no sound is started or stopped in either direction.
      if (!state.soundMuted) {
         WorldAudio audio = state.audio;
         // The list and its size are read again on each pass. Every sound is looped on activation
         // and stopped otherwise.
         for (int i = 0; ; ++i) {
            ObjectList sounds = ((RankedList) audio.entries).list;
            if (i >= sounds.size) {
               break;
            }

            SfxHandle sound = (SfxHandle) sounds.get(i);
            if (active) {
               sound.loop();
            } else {
               sound.stop();
            }
         }

         for (int i = 0; ; ++i) {
            ObjectList sounds = ((RankedList) audio.sources).list;
            if (i >= sounds.size) {
               break;
            }

            SfxHandle sound = (SfxHandle) sounds.get(i);
            if (active) {
               sound.loop();
            } else {
               sound.stop();
            }
         }

         FxArena fx = ((EffectManager) audio.state).arena;
         if (active) {
            // A season loop is only touched when it exists and reports that it is playing, both on
            // activation and on deactivation.
            if (fx.loopSeasonRain != null && fx.loopSeasonRain.isPlaying()) {
               fx.loopSeasonRain.loop();
            }

            if (fx.loopSeasonWind != null && fx.loopSeasonWind.isPlaying()) {
               fx.loopSeasonWind.loop();
            }

            if (fx.loopSeasonBurn != null && fx.loopSeasonBurn.isPlaying()) {
               fx.loopSeasonBurn.loop();
            }
         } else {
            if (fx.loopSeasonRain != null && fx.loopSeasonRain.isPlaying()) {
               fx.loopSeasonRain.stop();
            }

            if (fx.loopSeasonWind != null && fx.loopSeasonWind.isPlaying()) {
               fx.loopSeasonWind.stop();
            }

            if (fx.loopSeasonBurn != null && fx.loopSeasonBurn.isPlaying()) {
               fx.loopSeasonBurn.stop();
            }
         }
      }
   }

   @Override
   public final int getMarginLeft() {
      return this.height6;
   }

   @Override
   public final int getMaxWidth() {
      return this.width6;
   }

   /**
    * Both measures ignore the suggested width and return the cached size.
    */
   @Override
   public final int measurePreferredWidth(int suggestedWidth) {
      return this.width6;
   }

   @Override
   public final int measurePreferredHeight(int suggestedWidth) {
      return this.height6;
   }

   @Override
   public final void update(Clock g) {
      // The view setting is copied every update. Layout is requested only when the state's size
      // differs from the cached one, so the measures then report the new size.
      this.view.lastViewSetting = this.view.settings.viewSetting;
      if (this.width6 != this.view.selectionState.getWidth() || this.height6 != this.view.selectionState.getHeight()) {
         this.width6 = this.view.selectionState.getWidth();
         this.height6 = this.view.selectionState.getHeight();
         this.requestLayout();
      }
   }
}
