/*
 * Base for an overlay whose input handlers only pass events on while enabled is set. activate
 * turns it on and moves a transition controller to a fresh model from createModel; deactivate2 and
 * reset turn it off and reset the controller. idle marks it as released for its container, and
 * update keeps the controller centred on the anchor point.
 */
package app.menu2;

import app.gameui.GameHudView;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.model4.PlainNode;
import app.model4.TransitionNode;
import app.render3.LeverTypeHandler;
import app.nodes.Node;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui6.VariantHandler;
import batch.request.DispatchingCallback;
import ui.widget.SingleChildGroup;
import widget.AbstractContainer;
import widget.Element;

public abstract class SwipeBase extends AbstractContainer {
  public final TransitionNode controller;
  public AbstractContainer content;
  public boolean enabled = false;
  public boolean idle = true;
  public int anchorX;
  public int anchorY;

  /**
   * getRenderContext runs during construction, so subclass versions must not rely on their own
   * fields being initialised.
   */
  public SwipeBase(Node content) {
    super(content);
    // The controller moves from the content node's output to the render context's input and
    // reports to this overlay through a DispatchingCallback.
    this.controller = new TransitionNode(new VariantHandler(1));
    controller.listener = new DispatchingCallback(this, 17);
    controller.inTransition = content.output();
    controller.outTransition = getRenderContext().input();
    // The controller sits as the only child of a plain wrapper, and the wrapper becomes this
    // container's content view.
    SingleChildGroup wrapper = new PlainNode(new LeverTypeHandler());
    wrapper.setSingleChild(controller);
    super.setContentView(wrapper);
  }

  /**
   * Input stops first; then focus is cleared and the overlay is detached before the controller is
   * reset.
   */
  public void deactivate2() {
    enabled = false;
    if(this.focusedChild != null) {
      clearFocusedChild(this.focusedChild);
    }
    detach();
    controller.resetCurrent();
  }

  /**
   * Marks this overlay released; its container drops it on the next update.
   */
  public void hide() {
    idle = true;
  }

  /**
   * Closes this overlay: marks it released, as hide does, so its container drops it on the next
   * update.
   */
  public void close() {
    idle = true;
  }

  /**
   * createModel runs on every activation, so each showing starts from a new model.
   */
  public void activate() {
    setActiveRecursive(true);
    enabled = true;
    idle = false;
    controller.transitionTo(createModel());
  }

  @Override public boolean dispatchKeyTyped(MultiListener listener, char ch) {
    // While disabled, key, event, motion, scroll and hover input is dropped, and the boolean
    // dispatchers report false.
    return enabled ? super.dispatchKeyTyped(listener, ch) : false;
  }

  @Override public final GameHudView getOwner() {
    // Returns null while the content field is unset.
    AbstractContainer container = content;
    if(container != null) {
      return container.getOwner();
    }
    return null;
  }

  @Override public boolean dispatchEvent(MultiListener listener, KeyCode event, boolean flag) {
    return enabled ? super.dispatchEvent(listener, event, flag) : false;
  }

  @Override public void dispatchMotion(int id, boolean type, float t, int x, int y, PointerTracker r) {
    if(enabled) {
      super.dispatchMotion(id, type, t, x, y, r);
    }
  }

  @Override public final void onScroll(float scroll) {
    if(enabled) {
      super.onScroll(scroll);
    }
  }

  @Override public void dispatchHover(boolean nestHover, boolean childHovering, int x, int y, PointerTracker r) {
    if(enabled) {
      super.dispatchHover(nestHover, childHovering, x, y, r);
    }
  }

  @Override public final void reset() {
    super.reset();
    // Runs the base reset first, then deactivates this overlay.
    deactivate2();
  }

  @Override public void update(Clock clock) {
    // Centres the controller on the anchor: anchorX 100 with width 40 gives pivotX 80.
    controller.pivotX = anchorX - width / 2;
    controller.pivotY = anchorY - height / 2;
    super.update(clock);
  }

  /**
   * Supplies the node that the controller moves into; it is called from the constructor.
   */
  public abstract Node getRenderContext();

  public abstract Element createModel();

  /**
   * Empty hook for subclasses.
   */
  public void onShown() {
  }
}
