package app.calendar;

import app.admin.PageProvider;
import app.daemon.ComponentProvider;
import app.editor4.I18nHandler;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu2.PopupWidget;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Details of one game template: its preview image beside the name, players, map, owner, timing
 * and usage rows. A binder fills the values; the preview image is loaded through content.
 */
public final class WareEditorScreen extends ViewBase
{
    public static final PageProvider editorKey = new PageProvider(8);

    /**
     * The services that the preview image is looked up and loaded with.
     */
    public ComponentProvider content;

    /**
     * Runs when the preview image is chosen.
     */
    public I18nHandler imageTask;

    public final ContentView listModel = new ContentView();
    public final TextLabel nameField = new TextLabel();
    public final TextLabel modeField = new TextLabel();
    public final TextLabel roomField = new TextLabel();
    public final TextLabel wareField = new TextLabel();
    public final TextLabel ownerField = new TextLabel();
    public final TextLabel extraField = new TextLabel();

    public final LinearLayout form = GameBase.verticalBox(4);

    public WareEditorScreen(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        LinearLayout rows = GameBase.verticalBox(2);
        rows.addChild(nameField, false);
        addRow(rows, "Players[i18n]: Players", modeField);
        addRow(rows, "Map[i18n]: Map", roomField);
        addRow(rows, "Owner[i18n]: Owner", wareField);
        addRow(rows, "Timing[i18n]: Timing", ownerField);
        rows.addChild(extraField, false);
        // The preview keeps a fixed 80 by 80 box whether or not its image has loaded.
        Element[] line = {GameBase.fixedSize(listModel, 80, 80), rows};
        form.addChild(new GameSettingsMenu(".-", line, 0), false);
    }

    private static void addRow(LinearLayout rows, String caption, TextLabel value)
    {
        TextLabel label = new TextLabel(Strings.labelText(caption, ": ", new StringBuilder()));
        Element[] line = {label, GameBase.leftMiddle(value)};
        rows.addChild(new GameSettingsMenu(".-", line, 0), false);
    }

    @Override
    public final Element getTarget()
    {
        return form;
    }

    /**
     * Shown on its own, the details sit centred in a popup; x and y are ignored.
     */
    @Override
    public final void drawTo(Widget widget, int x, int y)
    {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(form);
        widget.placeCentered(popup);
    }
}
