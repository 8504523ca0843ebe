/*
 * Asks whether to turn on notifications. Drawing it ignores the target and coordinates and shows
 * an inquiry prompt with three translated choices: Notify ON, Don't Notify and Ignore. The answer
 * goes to a new CachedDelegate over this prompt with code 9.
 */
package app.ui2;

import app.account.UserId;
import app.client.GameSettings;
import icons.ViewBase;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.pixel.Canvas;

public final class NotificationPrompt extends ViewBase {

  public static final ComponentFactory2 FACTORY =
          new ComponentFactory2(9);

  public CachedDelegate callback;
  public GameSettings clanData;
  public UserId clan;

  @Override
  public final void drawTo(widget.Widget target, int x, int y) {
    AbstractFontRenderer.showPrompt(MessageType.INQUIRY,
        GameBase.translate("NotificationsONQ[i18n]: Notifications ON?"),
        GameBase.translate("NotificationsONQETC[i18n]: Do you want to turn on notifications. You will be notified when games become ready to play."),
        new CachedDelegate(this, 9),
        new CharSequence[] {
            GameBase.translate("NotifyON[i18n]: Notify: ON"),
            GameBase.translate("DontNotify[i18n]: Don't Notify"),
            GameBase.translate("Ignore[i18n]: Ignore")});
  }

  public NotificationPrompt(Object owner) {
    super(owner);
  }
}
