/*
 * Screen controller that, on each update, enables or disables its button from the owning view's
 * state and then runs the base update. The mode picks both the owner's concrete type and the test:
 * 0 expects an AudioPanel and checks its session filter, 1 expects a TimelineToolbar and checks
 * for comic content, and any other mode expects a LayerPanel and checks its layer count.
 */
package app.editor6;

import app.awards.ScreenController;
import app.editor5.ContentType;
import app.editor5.EditorSession;
import app.frames.Movie;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import icons.ViewBase;

public final class EnabledStateItem extends ScreenController {
   public final int mode;
   public final ViewBase owner;

   public EnabledStateItem(ViewBase owner, StyledPanel panel, int mode) {
      super(panel);
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void update(Clock clock) {
      switch (this.mode) {
         case 0:
            EditorSession session = ((AudioPanel)this.owner).track.getDocument();
            ButtonState filterState;
            if (session.filter != null) {
               filterState = ButtonState.ENABLED;
            } else {
               filterState = ButtonState.DISABLED;
            }

            this.setState(filterState);
            break;
         case 1:
            ButtonState comicState;
            if (((TimelineToolbar)this.owner).document.getDocument().type == ContentType.COMIC) {
               comicState = ButtonState.ENABLED;
            } else {
               comicState = ButtonState.DISABLED;
            }

            this.setState(comicState);
            break;
         default:
            Movie movie = ((LayerPanel)this.owner).document.getDocument().view;
            ButtonState layerState;
            // More than one layer is needed, so a count of 1 disables the button and 2 enables it.
            if (movie.layerMetadata.layers.count > 1) {
               layerState = ButtonState.ENABLED;
            } else {
               layerState = ButtonState.DISABLED;
            }

            this.setState(layerState);
      }

      super.update(clock);
   }
}
