/*
 * Hosts a Canvas and ties its running state to the widget's activity: activating runs the canvas,
 * or hands a ReadableTask the app's active task, and deactivating pauses it. setCanvas applies the
 * same start and pause when swapping canvases while attached, and records the new canvas size.
 * update polls that size each tick and requests a layout only when it changes.
 */
package app.model4;

import app.atlas.SoundGroup;
import app.callback5.PairPredicate;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.events.ReadableTask;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.render3.ContainerHandler;
import app.skin.AbstractStyleParser;
import ui.widget.Widget;

/**
 * Shows a Canvas inside a GUI element; the canvas runs while the element is
 * active and is paused otherwise.
 */
public class ContentView extends Widget {

  public Canvas content;
  public int contentWidth;
  public int contentHeight;
  /**
   * Mirrors the last active flag so setCanvas knows whether a new canvas must be started at once.
   */
  public boolean attached = false;

  public ContentView(ContainerHandler model, Canvas content) {
    super(model);
    this.setCanvas(content);
  }

  public ContentView() {
    this(((AbstractStyleParser) Diagnostics.currentGame).createContentModel(), null);
  }

  public ContentView(Canvas c) {
    this(((AbstractStyleParser) Diagnostics.currentGame).createContentModel(),
        c);
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    this.setContent((parser.createContentModel()));
  }

  @Override
  public final void setActiveRecursive(boolean active) {
    attached = active;
    if (this.content != null) {
      if (active) {
        if (content instanceof ReadableTask) {
          ((ReadableTask) content).readTo(getRenderTarget());
        } else {
          content.run();
        }
      } else {
        content.pause();
      }
    }
  }

  @Override
  public final PairPredicate getContent() {
    return (ContainerHandler) this.owner;
  }

  public SoundGroup getRenderTarget() {
    return ConfigReport.getApp().activeTask;
  }

  public final void setCanvas(Canvas newContent) {
    if (newContent != content) {
      if (attached) {
        // While attached, the outgoing canvas is paused before the new one is started.
        if (content != null) {
          content.pause();
        }
        if (newContent != null) {
          if (newContent instanceof ReadableTask) {
            ((ReadableTask) newContent).readTo(getRenderTarget());
          } else {
            newContent.run();
          }
        }
      }

      content = newContent;

      // A null canvas keeps the previous contentWidth and contentHeight.
      if (newContent != null) {
        this.contentWidth = newContent.getWidth();
        this.contentHeight = newContent.getHeight();
      }

      requestLayout();
    }
  }

  @Override
  public void update(Clock d) {
    if (content != null) {
      // Request layout if the size of the content changes:
      int newWidth = content.getWidth();
      int newHeight = content.getHeight();
      // E.g. a canvas that grows from 64x64 to 128x64 updates the stored size and requests one
      // layout; an unchanged size requests nothing.
      if ((newWidth != contentWidth) || (newHeight != contentHeight)) {
        this.contentWidth = newWidth;
        this.contentHeight = newHeight;
        requestLayout();
      }
    }
  }

  @Override
  public final Listener getSpec() {
    return (ContainerHandler) this.owner;
  }

}
