package app.display;

import app.model4.TransitionNode;
import app.screens.SwitchCallback;
import widget.Element;

/**
 * The node that shows the current screen and fades it over to the next one. When a fade ends,
 * fadeListener is told whether a screen is shown.
 */
public final class ScreenHost extends TransitionNode {
  /** Told once when the running fade is done; null when nobody waits for it. */
  public SwitchCallback fadeListener;

  public ScreenHost() {
    super();
    listener = stable -> {
      SwitchCallback callback = fadeListener;
      if (callback != null) {
        callback.invoke(stable);
      }
    };
  }

  /** Returns the screen shown or fading in, or null when there is none. */
  public final Element getCurrentScreen() {
    return getOutgoingChild();
  }

  /** Fades the current screen over to the given one; null fades the current screen out. */
  public final void setNextScreen(Element screen) {
    transitionTo(screen);
  }

  /** Fades the current screen out again, as the next state's scene will take its place. */
  public final void startFade() {
    resetCurrent();
  }
}
