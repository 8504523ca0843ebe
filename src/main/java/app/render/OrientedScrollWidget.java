/*
 * Style record for OrientedScrollView: it passes every track, thumb, cursor and sizing value to
 * ScrollWidgetBase unchanged, and getType returns OrientedScrollView's token so that a lookup for
 * that view finds this style.
 */
package app.render;

import app.android.AnimatedCursor;
import app.editor.BaseNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

public final class OrientedScrollWidget extends ScrollWidgetBase {
   @Override
   public final MultiCallback getType() {
      return OrientedScrollView.typeToken;
   }

   public OrientedScrollWidget(Insets padding, Size border, AnimatedCursor scrollHandle, boolean autoHide, BaseNode horizontalTrack, Canvas verticalTrack, BaseNode horizontalThumbIdle, BaseNode horizontalThumbActive, BaseNode horizontalThumbFocus, Canvas verticalThumbIdle, Canvas verticalThumbActive, Canvas verticalThumbFocus) {
      super(padding, border, scrollHandle, autoHide, horizontalTrack, verticalTrack, horizontalThumbIdle, horizontalThumbActive, horizontalThumbFocus, verticalThumbIdle, verticalThumbActive, verticalThumbFocus);
   }
}
