/*
 * Content view whose mode is set by the constructor. In mode 0 it renders normally and overlays a
 * bar whose width is the view's width times the boot state's progress. In mode 1 it shows the
 * editor's getPalette2 on each update while getPalette is non-null, and clears the content
 * otherwise.
 */
package widget2;

import app.boot.StateBoot;
import app.color.ColorUtils;
import app.editor2.ScenarioEditor;
import app.effects.SolidRect;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model4.ContentView;

public final class LoadingIndicatorView extends ContentView {
  
  /** The boot state in mode 0, the editor in mode 1 */
  public final Object target;
  
  /** 0: draws the boot progress bar, 1: shows the editor's palette */
  public final int mode;

  public LoadingIndicatorView(StateBoot boot, SolidRect panel) {
    super(panel);
    mode = 0;
    target = boot;
  }

  public LoadingIndicatorView(ScenarioEditor ed) {
    super();
    mode = 1;
    target = ed;
  }

  @Override
  public void update(Clock time) {
    switch (mode) {
    case 0:
      super.update(time);
      break;
    default:
    case 1: {
      final ScenarioEditor ed = (ScenarioEditor) target;
      if (ed.getPalette() != null) setContent(ed.getPalette2());
      else setContent(null);
      super.update(time);
    }}
  }

  @Override
  public void render(Batch g) {
    switch (mode) {
    case 0: {
      super.render(g);
      float ratio = ((StateBoot) target).progress;
      // The bar color is interpolated at 0.16 between the two given colors; with progress 0.5 the
      // bar covers the left half of the view.
      int color = ColorUtils.interpolate((float) 0.16, 0xff303030,
          0xffffffff);
      g.fillRect(0, 0, width * ratio, height, color);
    }; break;
    default:
    case 1: {
      super.render(g);
    }}
  }

}
