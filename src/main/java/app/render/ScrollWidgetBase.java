/*
 * Immutable bundle of scroll bar style values shared by both scroll widget styles, which
 * ScrollViewBase copies field by field into a view at construction. The track and thumb fields
 * supply the canvases drawn in render, and border is the fixed preferred size. scrollHandle is the
 * cursor shown while dragging, and autoHide decides whether bars hide when content fits.
 */
package app.render;

import app.android.AnimatedCursor;
import app.editor.BaseNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;

public abstract class ScrollWidgetBase implements Typed {
   public final Insets padding;
   public final Size border;
   public final AnimatedCursor scrollHandle;
   /**
    * When true, bars show only while content overflows, subject to each view's own override rules.
    */
   public final boolean autoHide;
   public final BaseNode horizontalTrack;
   public final Canvas verticalTrack;
   /**
    * The idle, active and focus thumbs become indexes 0, 1 and 2 of the view's thumb array.
    */
   public final BaseNode horizontalThumbIdle;
   public final BaseNode horizontalThumbActive;
   public final BaseNode horizontalThumbFocus;
   public final Canvas verticalThumbIdle;
   public final Canvas verticalThumbActive;
   public final Canvas verticalThumbFocus;

   public ScrollWidgetBase(Insets padding, Size border, AnimatedCursor scrollHandle, boolean autoHide, BaseNode horizontalTrack, Canvas verticalTrack, BaseNode horizontalThumbIdle, BaseNode horizontalThumbActive, BaseNode horizontalThumbFocus, Canvas verticalThumbIdle, Canvas verticalThumbActive, Canvas verticalThumbFocus) {
      this.padding = padding;
      this.border = border;
      this.scrollHandle = scrollHandle;
      this.autoHide = autoHide;
      this.horizontalTrack = horizontalTrack;
      this.verticalTrack = verticalTrack;
      this.horizontalThumbIdle = horizontalThumbIdle;
      this.horizontalThumbActive = horizontalThumbActive;
      this.horizontalThumbFocus = horizontalThumbFocus;
      this.verticalThumbIdle = verticalThumbIdle;
      this.verticalThumbActive = verticalThumbActive;
      this.verticalThumbFocus = verticalThumbFocus;
   }
}
