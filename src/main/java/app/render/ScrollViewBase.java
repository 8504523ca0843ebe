/*
 * Shared state for scroll bar views, copied once from a ScrollWidgetBase style: padding, fixed
 * border size, drag cursor, autoHide, both tracks and three thumbs per axis.
 */
package app.render;

import app.android.AnimatedCursor;
import app.counter.Counter;
import app.editor.BaseNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;

public abstract class ScrollViewBase implements Counter {
   /**
    * Indexed by the scroller's mode or phase ordinal: 0 idle, 1 active and 2 focus, in the order
    * filled by the constructor.
    */
   public final Canvas[] horizontalThumbs = new Canvas[3];
   public final Canvas[] verticalThumbs = new Canvas[3];
   public final Insets padding;
   public final Size border;
   public final AnimatedCursor scrollHandle;
   public final boolean autoHide;
   public final BaseNode horizontalTrack;
   public final Canvas verticalTrack;

   public ScrollViewBase(ScrollWidgetBase widget) {
      this.padding = widget.padding;
      this.border = widget.border;
      this.scrollHandle = widget.scrollHandle;
      this.autoHide = widget.autoHide;
      this.horizontalTrack = widget.horizontalTrack;
      this.verticalTrack = widget.verticalTrack;
      this.horizontalThumbs[0] = widget.horizontalThumbIdle;
      this.horizontalThumbs[1] = widget.horizontalThumbActive;
      this.horizontalThumbs[2] = widget.horizontalThumbFocus;
      this.verticalThumbs[0] = widget.verticalThumbIdle;
      this.verticalThumbs[1] = widget.verticalThumbActive;
      this.verticalThumbs[2] = widget.verticalThumbFocus;
   }
}
