/*
 * Wraps a ViewBase in a ForwardingView and adds no members of its own.
 */
package app.editor6;

import icons.ForwardingView;
import icons.ViewBase;

public final class OptimizeDialogHost extends ForwardingView {
   public OptimizeDialogHost(ViewBase view) {
      super(view);
   }
}
