/*
 * Label that shows the boot progress in the boot state's progressView while the boot panel is
 * active; attachTo ignores the event sink.
 */
package widget2;

import app.advice.DefaultLabelFactory;
import app.boot.StateBoot;
import widget.EventSink;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.graphics.Clock;
import app.ui.state.Visibility;
import app.ui8.TextLabel;
import text.markup.StringUtils;

public final class LoadingTextUpdater extends TextLabel {

  public float lastProgress;
  
  public final StateBoot model;

  public LoadingTextUpdater(StateBoot boot, DefaultLabelFactory finder) {
    super(finder);
    model = boot;
    // Float.MIN_VALUE differs from a starting progress of 0, so the first update writes the text.
    this.lastProgress = Float.MIN_VALUE;
  }
  

  @Override
  public final void attachTo(EventSink event) {}

  
  /**
   * Shows the boot progress while the boot panel is active
   */
  @Override
  public final void update(Clock time) {
    final StateBoot boot = model;
    if (!boot.bootPanel.isActive()) return;
    if (lastProgress != boot.progress) {
      lastProgress = boot.progress;
      if (lastProgress < 1) {
        final DecoratedFormat format = PercentFormat.PERCENT;
        // Progress 0.4567 becomes 4567, which is formatted with 100 and left-padded with '0' to
        // six characters; at 1 or more the label is hidden instead.
        boot.progressView.setText("loading " + StringUtils.padLeft(
          format.decorate(format.delegate, (int) (10000 * boot.progress), 100L), 6, '0'));
      } else {
        boot.progressView.setVisibility(Visibility.INVISIBLE_GONE);
      }
    }
  }
}
