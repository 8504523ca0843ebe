/*
 * Draws its one child into an off-screen buffer sized to the view, then draws that buffer,
 * repainting the child only while dirty is set. Layout marks the buffer dirty when the child's
 * size changes; render then rebuilds the buffer if it is missing or the wrong size, repaints into
 * it, and draws it at the origin. Becoming inactive releases the buffer when releaseOnHide is set,
 * and shown is read and written under lock so that check sees a consistent value.
 */
package app.model4;

import app.atlas.ForwardingRegion;
import app.atlas.ManagedRegion;
import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.graphics.RenderStats;
import app.graphics.Timer;
import app.ui6.GameSceneBase;
import app.render3.ChestTypeProvider;
import app.render3.DoorHandler;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import ui.widget.ContentWrapper;
import widget.Widget;

/**
 * Renders a GUI layout into an off-screen buffer and draws that buffer.
 */
public abstract class BufferedView extends ContentWrapper {

  /**
   * Guards shown, which setActiveRecursive writes and releaseBuffer reads.
   */
  public final Object lock = new Object();
  public final boolean releaseOnHide;
  public RenderStats buffer = null;
  public boolean dirty = true;
  /**
   * Set once buffer creation throws; from then on no new buffer is attempted and buffer stays
   * null, so the view draws nothing.
   */
  public boolean bufferFailed = false;
  public boolean shown = false;

  public BufferedView(GameSceneBase content) {
    super(createModel());
    this.setSingleChild(content);
    this.releaseOnHide = true;
  }

  // Looks up the style entry of the current parser before the model is created.
  private static DoorHandler createModel() {
    AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
    ChestTypeProvider provider = (ChestTypeProvider) parser.lookup(DoorHandler.KEY);
    return new DoorHandler();
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    ChestTypeProvider provider = (ChestTypeProvider) parser.lookup(DoorHandler.KEY);
    this.replaceModel(parser, new DoorHandler());
  }

  @Override
  public final void setActiveRecursive(boolean active) {
    super.setActiveRecursive(active);
    synchronized (lock) {
      shown = active;
    }
    if (!active) {
      // releaseBuffer checks shown again under the lock before it releases anything.
      releaseBuffer();
    }
  }

  @Override
  public void render(Batch b) {
    if (dirty) {
      int width = this.width;
      int height = this.height;

      // Resize buffer if required:
      boolean rebuild = false;
      if (buffer == null) {
        rebuild = true;
      } else {
        ManagedRegion region = (ManagedRegion) ((ForwardingRegion)
            ((BatchApi) buffer.delegate));
        // The buffer is rebuilt when there is none or its region size differs from the view, e.g.
        // a 300x200 buffer for a view that is now 320x200.
        if (region.regionWidth != width || region.regionHeight != height) {
          rebuild = true;
        }
      }

      // Recreate buffer:
      if (rebuild && !bufferFailed) {
        try {
          // Release old buffer
          if (buffer != null) {
            ((ForwardingRegion) ((BatchApi) buffer.delegate)).release();
            buffer = null;
            Diagnostics.logTrace("GUIBuffer.buffer released.");
          }
          // A zero or negative size leaves buffer null, so nothing is drawn until a later render
          // sees a positive size.
          if (width > 0 && height > 0) {
            // Create buffer
            ForwardingRegion tf = ConfigReport.getApp().createBuffer(width, height, ScaleConfig.DEFAULT_MODE);
            buffer = new RenderStats(tf);
            Diagnostics.logTrace("GUIBuffer.buffer "
                + "created for " + width + "x" + height + ".");
          }
        } catch (Exception e) {
          Diagnostics.logSevere(
              "GUIBuffer: error creating buffer. "
              + "Please updated your graphics card/OpenGL drivers!", e);
          bufferFailed = true;
          buffer = null;
        }
      }

      // Try to write into buffer:
      if (buffer != null) {
        // dirty is cleared only when a buffer exists, so with no buffer the next render repeats
        // the size check.
        dirty = false;
        buffer.clear();
        buffer.begin();
        if (b != null) {
          // Copies the outer batch's time into the buffer's timer: the raw value as frames and
          // divided by 1000.0 as seconds, e.g. 2500 gives 2.5.
          long time = b.getTime();
          Timer timer = buffer.timer;
          timer.frames = time;
          timer.seconds = time / 1000.0;
        }
        super.render(buffer);
        buffer.end();
      }
    }

    // Render buffer:
    if (buffer != null) {
      // Draws the cached buffer even on frames where nothing was repainted.
      b.drawTexture((ForwardingRegion)
          ((BatchApi) buffer.delegate), 0, 0,
          width, height, 0f, 0f, width, height);
    }
  }

  @Override
  public final void layoutChildren(int nw, int nh) {
    Widget c = this.child;
    // Only a change in the child's size marks the buffer dirty; equal sizes keep the cached image.
    if (nw != c.getWidth() || nh != c.getHeight()) {
      this.dirty = true;
    }

    super.layoutChildren(nw, nh);
  }

  @Override
  public final ChainedPairPredicate getContentModel() {
    return (DoorHandler) super.getChildModel();
  }

  @Override
  public final FinalPairPredicate getChildModel() {
    return (DoorHandler) super.getChildModel();
  }

  @Override
  public final Listener getSpec() {
    return (DoorHandler) super.getChildModel();
  }

  public final void releaseBuffer() {
    boolean releaseNow = false;
    synchronized (lock) {
      // Release happens only while not shown and with releaseOnHide set; dirty is set so the next
      // render recreates and repaints the buffer.
      releaseNow = !shown && releaseOnHide;
    }

    if (releaseNow) {
      if (buffer != null) {
        ((ForwardingRegion) ((BatchApi) buffer.delegate)).release();
        buffer = null;
        Diagnostics.logTrace("GUIBuffer.buffer released.");
        dirty = true;
      }
    }
  }

}
