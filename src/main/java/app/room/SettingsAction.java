/*
 * Runs a settings action for its owner view by refreshing that view's listener.
 */
package app.room;

import app.crash.ExecutableBase;

public final class SettingsAction extends ExecutableBase {

  public final int index;
  public final RoomSettingsView owner;

  public SettingsAction( RoomSettingsView owner, int index ) {
    this.index = index;
    this.owner = owner;
  }

  @Override
  public final void execute() {
    // Indices 0 to 6 and any other value all lead to the same refresh call, so the index never
    // changes what runs.
    switch( index ) {
      case 0: {
        owner.listener.refresh();
      }
      break;
      case 1: {
        owner.listener.refresh();
      }
      break;
      case 2: {
        owner.listener.refresh();
      }
      break;
      case 3: {
        owner.listener.refresh();
      }
      break;
      case 4: {
        owner.listener.refresh();
      }
      break;
      case 5: {
        owner.listener.refresh();
      }
      break;
      case 6: {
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
