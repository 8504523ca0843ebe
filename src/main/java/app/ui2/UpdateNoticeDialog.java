/*
 * Shows a dropdown for an app update. It holds a heading, a fixed paragraph and the release notes
 * from the provider's usage tracker, all in a scrolling panel, plus a Close button. Unlike
 * TournamentPopup, it is placed in the container passed in at the given coordinates. provider must
 * be assigned before drawTo.
 */
package app.ui2;

import app.advice.InputRenderer;
import app.ui13.GameBase;
import icons.ViewBase;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.Gui;
import app.layoutstyles.PanelStyle;
import app.counter.ResettableCounter;
import app.gui.column.ComponentWrapper;
import app.gui.column.TouchScroller;
import app.gui.column.Strings;
import app.menu2.DropdownMenu;
import app.ui2.PeerLevel;
import markup.TextBuilder;
import chat.UserManager;
import app.advice.ButtonStyle;
import app.styles.RichTextStyle;
import app.tasks.Runnable2;
import app.theme.Theme;
import widget.Widget;

public final class UpdateNoticeDialog extends ViewBase {
    public static final ComponentFactory2 FACTORY = new ComponentFactory2(6);
    public ComponentProvider provider;

    @Override
    public final void drawTo(Widget container, int x, int y) {
        DropdownMenu menu = new DropdownMenu(((Theme) Gui.theme).createDropdownStyle(), null);
        // The release the app was updated to, as the home menu checks before opening this dialog.
        logging.ReleaseEntry releaseNotes = ((app.client.UsageTracker) this.provider.executorProvider).updateInfo;
        TextBuilder builder = TextBuilder.create(3, null);
        builder.appendHeading(1, GameBase.translate("UpdatedToLatestRelease[i18n]: Updated to Latest Release"));
        builder.appendParagraph(GameBase.translate("UpdatedToLatestReleaseETC[i18n]: The application has been updated to the latest version."));
        // The release notes are written after the heading and paragraph, so they follow them in
        // the text.
        releaseNotes.writeTo(builder);
        app.advice.NodeGroup richTextStyle = ((Theme) Gui.theme).getRichTextStyle();
        LinkWidget notes = new LinkWidget(richTextStyle, builder, 0);
        InputRenderer buttonStyle = ((Theme) Gui.theme).buttonStyle();
        String closeTitle = GameBase.translate("Close[i18n]: Close");
        Button btnClose = new Button(buttonStyle, closeTitle, null, null);
        // The Close button runs a Runnable2 on the menu, with id 11.
        btnClose.stateListener = new Runnable2(menu, 11);
        PanelStyle panelStyle = ((Theme) Gui.theme).panelStyle();
        Theme theme = (Theme) Gui.theme;
        ResettableCounter scrollStyle = Strings.scrollStyle(theme, theme);
        TouchScroller scroll = new TouchScroller(scrollStyle, (widget.Element) notes);
        // The scroller's flagValue is set to TRUE before it goes into the panel.
        scroll.flagValue = Boolean.TRUE;
        Widget[] rows = {new ComponentWrapper(panelStyle, scroll, 1), btnClose};
        // The scroll panel sits above the Close button and is sized through sizedPanel with 460,
        // 650 and 10; "-." has one character for each of the two rows.
        menu.setContentView(GameBase.sizedPanel(460, 650, 10, new GameSettingsMenu("-.", rows, 1)));
        // Uses the container and coordinates from the caller, not the root.
        container.placeChild(menu, x, y);
    }

    public UpdateNoticeDialog(Object source) {
        super(source);
    }
}
