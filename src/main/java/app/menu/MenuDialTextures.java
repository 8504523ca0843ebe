/*
 * Holds the main menu's textures and icon slices as one cached resource. MenuDialsLayout fills the
 * fields, the menu panels read them, and dispose releases them. Every instance reports the same
 * static TYPE.
 */
package app.menu;

import app.scale.ScaleConfig;
import app.film.PictProxy;
import app.pixel.Canvas;
import app.editor3.MultiHandler;
import app.crash.Diagnostics;
import app.state.Resource;

public final class MenuDialTextures implements Resource {
   public static final MultiHandler TYPE = new MultiHandler(11);
   public MenuBackground background;
   public PictProxy backgroundFrame;
   public ScaleConfig topTexture;
   public ScaleConfig dialTexture;
   public ScaleConfig borderTexture;
   public ScaleConfig highlightTexture;
   public ScaleConfig mainTexture;
   public Canvas[] dialIcons;
   public ScaleConfig lowerTexture;
   public ScaleConfig secondRingTexture;
   public Canvas[] secondDialIcons;

   /**
    * An index past the end logs a warning and returns null. A negative index is not checked and
    * throws ArrayIndexOutOfBoundsException.
    */
   public final Canvas getSecondDialIcon(int index) {
      if(index < this.secondDialIcons.length) {
         return this.secondDialIcons[index];
      } else {
         Diagnostics.logWarnMessage(new StringBuilder().append("Error obtaining menu dial icon. Index is too large, i.e. ").append(index).append(">=").append(this.secondDialIcons.length).append(".").toString());
         return null;
      }
   }

   @Override
   public final void dispose() {
      // Each present texture is paused and its field cleared, so a second dispose finds only nulls
      // and does nothing. The icon arrays are left as they are.
      if(this.background != null) {
         this.background.pause();
         this.background = null;
      }

      if(this.backgroundFrame != null) {
         this.backgroundFrame.pause();
         this.backgroundFrame = null;
      }

      if(this.topTexture != null) {
         this.topTexture.pause();
         this.topTexture = null;
      }

      if(this.dialTexture != null) {
         this.dialTexture.pause();
         this.dialTexture = null;
      }

      if(this.borderTexture != null) {
         this.borderTexture.pause();
         this.borderTexture = null;
      }

      if(this.highlightTexture != null) {
         this.highlightTexture.pause();
         this.highlightTexture = null;
      }

      if(this.mainTexture != null) {
         this.mainTexture.pause();
         this.mainTexture = null;
      }

      if(this.lowerTexture != null) {
         this.lowerTexture.pause();
         this.lowerTexture = null;
      }

      if(this.secondRingTexture != null) {
         this.secondRingTexture.pause();
         this.secondRingTexture = null;
      }

   }

   @Override
   public final MultiHandler getType() {
      return TYPE;
   }
}
