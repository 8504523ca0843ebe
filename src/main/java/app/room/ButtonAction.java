/*
 * Resets by asking the owning settings view's listener to refresh.
 */
package app.room;

import app.crash.Diagnostics;

public final class ButtonAction extends Diagnostics {

  public final int index;
  public final RoomSettingsView owner;

  public ButtonAction( RoomSettingsView owner, int index ) {
    this.index = index;
    this.owner = owner;
  }

  @Override
  public final void reset() {
    // Index 0 and every other index take the same refresh, so the index has no effect on the
    // outcome.
    switch( index ) {
      case 0: {
        owner.listener.refresh();
      }
      break;
      default: {
        owner.listener.refresh();
      }
      break;
    }
  }
}
