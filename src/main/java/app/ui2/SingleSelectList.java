/*
 * A SelectList that, after the base update, pumps messages on every child except the selected one;
 * each child must be a ChatController or the cast throws.
 */
package app.ui2;

import app.graphics.Clock;
import app.gui.column.SelectList;
import app.callbacks.ChatController;
import app.render.FrameView;

public final class SingleSelectList extends SelectList {

  public SingleSelectList(FrameView listSkin, int i) {
    super(listSkin, i);
  }

  @Override
  public final void update(Clock clock) {
    super.update(clock);
    int selectedIndex = this.selectedIndex;
    int index = 0;
    while (index < innerList.children.size) {
      // With selectedIndex -1 or past the last child, no child is skipped and all are pumped.
      if (index == selectedIndex) {
        index += 1;
        continue;
      } else {
        ChatController panel = (ChatController) getChild(index);
        panel.pumpMessages(true);
        index += 1;
      }
    }
  }

}
