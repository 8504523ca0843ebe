/*
 * Answers completion, change and value-change callbacks alike by refreshing the owning view's
 * listener.
 */
package app.room;

import app.checkout.CompletionListener;
import app.ui3.ValueCallback;
import app.ui8.Callback;

public final class SettingsCallbacks implements Callback, CompletionListener, ValueCallback {

  public final RoomSettingsView owner;

  public SettingsCallbacks( RoomSettingsView owner ) {
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    owner.listener.refresh();
  }

  @Override
  public void onChange() {
    owner.listener.refresh();
  } 

  @Override
  public void onValueChanged( int length ) {
    // The length argument is ignored; any value change triggers the same refresh.
    owner.listener.refresh();
  }
}
