package app.account;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.host.ScreenHost;
import app.gameui.GameSettingsMenu;
import app.screens.ScreenLauncher;
import app.specs.BasicSpec;
import app.ui.state.MessageType;
import app.ui11.PageAction;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The account screen: its holder shows the account panel, host is the context it runs in and
 * prefs the launcher of its preference pages, whose current page is the open preference entry.
 */
public class AccountScreen extends ViewBase {
    public static final BasicSpec SPEC = new BasicSpec(0);
    public ScreenHost holder;
    public ComponentProvider host;
    public ScreenLauncher prefs;
    public PageAction listener;

    public AccountScreen(IconLinkResolver icons) {
        super(icons);
    }

    /**
     * Confirms a notice that the given user wrote: its subject and text are shown to the user.
     */
    public void submit(GameSettingsMenu notice, String subject, UserId user, String text) {
        AbstractFontRenderer.showMessage(MessageType.SUCCESS, subject, text);
    }

    @Override
    public Element getTarget() {
        return (Element) this.holder.screen;
    }
}
