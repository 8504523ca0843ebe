/*
 * Paints the main menu's background panel before its children: the menu's background picture
 * cropped to fit, a "DEMO" corner band in demo licence mode, moving scanlines, a shade behind an
 * active selection, and a caption at the bottom left. The background and frame pictures live in
 * the menu owner's MenuDialTextures. The panel resumes them when it becomes active and pauses them
 * when it leaves, so the owner must be a MenuDialTextures with both pictures set. The demo band
 * and its font are built lazily; the band is rebuilt only when the panel size changes.
 */
package app.menu;

import app.model4.AlignedWidget;
import app.skin.AbstractStyleParser;
import app.animation.ScaleEffect;
import app.config.ConfigReport;
import app.system.LicenseType;
import app.state.GameRegistry;
import app.state.BaseState2;
import app.daemon.ComponentProvider;
import app.crash.Diagnostics;
import app.ui2.GameMenuView;
import app.font.ScaledFont;
import app.font.TintSettings;
import app.font.ScopedStateNode;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Polygon;
import app.graphics.Batch;
import app.film.PictProxy;
import galvorio.VectorPath;

public final class GameBackgroundPanel extends AlignedWidget {
   public final StateMenu menu;
   public final ScopedStateNode captionFont;
   public final String caption;
   /**
    * Size the demo band was last built for; -1 forces a build on the first demo draw.
    */
   public int cachedWidth;
   public int cachedHeight;
   public Polygon demoBanner;
   public ScopedStateNode demoFont;

   public GameBackgroundPanel(StateMenu menu, ScopedStateNode captionFont, String caption) {
      this.cachedWidth = -1;
      this.cachedHeight = -1;
      this.demoBanner = null;
      this.demoFont = null;
      this.menu = menu;
      this.captionFont = captionFont;
      this.caption = caption;
   }

   @Override
   public final void setActiveRecursive(boolean active) {
      BaseState2 state = this.menu;
      // The pictures are switched before the children are updated by super.
      if(active) {
         ((MenuDialTextures)state.owner).background.retainWith(null);
         ((MenuDialTextures)state.owner).backgroundFrame.retainWith(null);
      } else {
         ((MenuDialTextures)state.owner).background.pause();
         ((MenuDialTextures)state.owner).backgroundFrame.pause();
      }

      super.setActiveRecursive(active);
   }

   @Override
   public final void render(Batch batch) {
      int width = this.width;
      int height = this.height;
      // A zero or negative size draws nothing of its own, only the children.
      if(width > 0 && height > 0) {
         float right = (float)width;
         StateMenu menu = this.menu;
         MenuDialTextures textures = (MenuDialTextures)menu.owner;
         PictProxy background = textures.background;
         int imageWidth = background.getWidth();
         int imageHeight = background.getHeight();
         if(imageWidth > 0 && imageHeight > 0) {
            // Crop the image so that it fills the panel without stretching.
            if((float)width / (float)height > (float)imageWidth / (float)imageHeight) {
               // Example: a 1600x900 panel and a 1024x1024 image. The panel is wider, so the
               // source height becomes 1024*900/1600 = 576, and the top 1024x576 of the image
               // fills the panel. The source always starts at 0,0, so cropping removes the bottom
               // or the right side.
               imageHeight = imageWidth * height / width;
            } else {
               imageWidth = imageHeight * width / height;
            }

            background.drawExtended(batch, 0, 0, width, height, 0, 0, imageWidth, imageHeight, batch.getTime());
         }

         if(ConfigReport.getApp().loader.marketMode == LicenseType.FREE_BUT_DEMO) {
            // The band's shape depends only on the right edge, so it is rebuilt only when the
            // width or height differs from the cached size.
            if(this.demoBanner == null || this.cachedWidth != width || this.cachedHeight != height) {
               this.cachedWidth = width;
               this.cachedHeight = height;
               // Four points run from 350 and 180 left of the right edge on the top border down to
               // 180 and 350 on the right border, forming a diagonal strip across the top-right
               // corner.
               VectorPath path = new VectorPath(8, 1);
               float left = right - 350.0F;
               path.moveTo(left, 0.0F);
               path.moveTo(left + 170.0F, 0.0F);
               path.moveTo(right, 180.0F);
               path.moveTo(right, 350.0F);
               this.demoBanner = path.computeBounds();
            }

            batch.fillPath(this.demoBanner, -959997);
            if(this.demoFont == null) {
               ScaleEffect transition = AbstractStyleParser.linearTransition;
               ScaledFont font = ScaledFont.ofWidth(((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge(), 80);
               TintSettings tint = TintSettings.createDefault();
               tint.visible = true;
               this.demoFont = ScopedStateNode.withState(font, tint);
            }

            // The origin moves into the corner and turns by 45 degrees, so the 500x80 box at
            // -250,-40 is centred on that point and its text runs diagonally. The rotation and the
            // translation are then popped in reverse order.
            batch.translate((int)(right - 131.25F), (int)(131.25F));
            batch.pushRotation(0.7853982F);
            this.demoFont.drawAligned(batch, "DEMO", -17266, -250, -40, 500, 80, Alignment.CENTRED, Alignment.CENTRED);
            batch.popRotation();
            batch.popTransform();
         }

         // When the menu is not animated the time stays 0 and the scanlines stand still.
         long time = 0L;
         if(menu.animated) {
            time = batch.getTime();
         }

         // Scanlines that scroll while the menu is animated.
         for(int line = 0; line < height; line += 4) {
            // Rows are 2 high and repeat every 4 pixels, shifted by time/100 mod 4. At time 250
            // they start at y=2, 6, 10 and so on.
            batch.fillRect(0.0F, (float)(time / 100L % 4L + (long)line), (float)width, 2.0F, 1610612736);
         }

         ComponentProvider context = GameRegistry.context;
         // The selection shade needs a live context; without one it is skipped.
         if(context != null) {
            GameMenuView view = (GameMenuView)context.getPanel().target;
            if(view.selected != null) {
               if(view.isSelectionActive() && view.selected.asWidget().getContent().isActive()) {
                  // The 310-pixel strip along the right edge is shaded only when a selection
                  // exists, is active, and its widget content is active.
                  batch.fillRect(width - 310, 0.0F, 310, height, 1342177280);
               }
            }
         }

         ScopedStateNode font = this.captionFont;
         // The caption sits one line height above the bottom, 4 pixels in, in a 400x20 box.
         int textY = height - ((FontMetrics)font.wrapped).lineHeight();
         Alignment alignment = Alignment.POPULAR;
         font.drawAligned(batch, this.caption, -1, 4, textY, 400, 20, alignment, alignment);
      }

      // Children render last, over everything painted here, and they render even when the panel
      // has no size.
      super.render(batch);
   }
}
