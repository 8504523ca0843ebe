/*
 * A task that sets the page's apply button to ENABLED when run; RankingSortPage creates one with
 * index 0 for its popular button and one with index 1 for its opposite button, and both indexes do
 * the same thing.
 */
package app.screens;

import app.crash.RepeatingTask;
import app.ui.state.ButtonState;

public final class ChangeStateTask extends RepeatingTask {

  public final int index;
  public final RankingSortPage page;

  public ChangeStateTask(RankingSortPage page, int index) {
    this.index = index;
    this.page = page;
  }

  @Override
  public final void run() {
    switch(this.index) {
      case 0:
        this.page.applyButton.setState(ButtonState.ENABLED);
        return;
      default:
        this.page.applyButton.setState(ButtonState.ENABLED);
        return;
    }
  }
}
