package app.calendar;

import app.admin.PageProvider;
import app.codec3.ZoneEntry;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.ActionRunner;
import app.ui3.Callback;
import app.ui3.EditorScreen;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Settings form of one game in the game editor dialog: an editable name row; the dialog's form
 * controller fills it from the game and reads it back. Every edit of the name calls the callback.
 */
public final class GameSettingsScreen extends ViewBase
{
    public static final PageProvider settingsKey = new PageProvider(6);

    /** The zones the game can be set in, handed in by the dialog's opener. */
    public ZoneEntry[] tabs;
    /** The players the game can be set up with, handed in by the dialog's opener. */
    public RankedPlayer[] extras;
    /** Told on every edit, so the dialog can enable its Apply button. */
    public Callback callback;

    public final LinearLayout form = GameBase.verticalBox(16);
    public final MainPanel nameField;

    public GameSettingsScreen(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        nameField = new MainPanel(((EditorScreen) iconLinkResolver.getIcon(EditorScreen.FACTORY)));
        // Name edits go to an action runner tagged 2 on this screen, which calls the callback.
        nameField.setListener(new ActionRunner(this, 2));

        app.ui8.TextLabel nameLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Name[i18n]: Name", ": ", new StringBuilder()));
        Element[] nameLine = {Strings.labeledRow(nameLabel, nameLabel), GameBase.withWidth(330, nameField)};
        form.addChild(new GameSettingsMenu("-.", nameLine, 0), false);
    }

    @Override
    public final Element getTarget()
    {
        return form;
    }
}
