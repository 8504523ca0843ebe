/*
 * Style record for ScrollView: the constructor forwards every value to ScrollWidgetBase, and
 * getType returns ScrollView's token so that view is matched with this style.
 */
package app.render;

import app.android.AnimatedCursor;
import app.editor.BaseNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

public final class ScrollWidget extends ScrollWidgetBase {
   @Override
   public final MultiCallback getType() {
      return ScrollView.typeToken;
   }

   public ScrollWidget(Insets padding, Size border, AnimatedCursor scrollHandle, boolean autoHide, BaseNode horizontalTrack, Canvas verticalTrack, BaseNode horizontalThumbIdle, BaseNode horizontalThumbActive, BaseNode horizontalThumbFocus, Canvas verticalThumbIdle, Canvas verticalThumbActive, Canvas verticalThumbFocus) {
      super(padding, border, scrollHandle, autoHide, horizontalTrack, verticalTrack, horizontalThumbIdle, horizontalThumbActive, horizontalThumbFocus, verticalThumbIdle, verticalThumbActive, verticalThumbFocus);
   }
}
