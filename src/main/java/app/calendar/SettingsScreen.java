/*
 * Builds a vertical form of six labeled rows: an editable name field, then read-only text labels
 * for pack, game, size, turn and time. Each row is a GameSettingsMenu that pairs a caption from
 * Strings.labelText (the translated word followed by ": ") with a value widget 330 wide. The value
 * labels are public final fields so the owner can fill them. gameState and sizeDialog start null
 * and are set from outside; TemplateEditor sets gameState right after getting this screen.
 * getTarget returns the form box itself, so the rows are the whole view.
 */
package app.calendar;

import app.admin.PageProvider;
import app.codec3.ZoneEntry;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.text.TextStyle;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.ActionRunner;
import app.ui3.EditorScreen;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SettingsScreen extends ViewBase
{
    public static final PageProvider ID = new PageProvider(18);

    public AgentInfo gameState;
    public ZoneEntry sizeDialog;

    public final LinearLayout form = GameBase.verticalBox(16);
    public final MainPanel nameField;
    public final app.ui8.TextLabel packField;
    public final app.ui8.TextLabel gameField;
    public final app.ui8.TextLabel sizeField;
    public final app.ui8.TextLabel turnField;
    public final app.ui8.TextLabel timeField;

    public SettingsScreen(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        nameField = new MainPanel(((EditorScreen) iconLinkResolver.getIcon(EditorScreen.FACTORY)));
        // The name field's listener is an ActionRunner built with this screen, so changes to the
        // name are handed back to this screen.
        nameField.setListener(new ActionRunner(this, 3));

        app.ui8.TextLabel valueLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Name[i18n]: Name", ": ", new StringBuilder()));
        // labeledRow receives the same caption label for both arguments; the row is then paired
        // with the name field set to width 330.
        Element[] nameLine = {Strings.labeledRow(valueLabel, valueLabel), GameBase.withWidth(330, nameField)};
        form.addChild(new GameSettingsMenu("-.", nameLine, 0), false);

        // The remaining five rows share one pattern: a value label, a caption label, and a row
        // whose value is inset 16, left-centered, fixed at 330 by 30 and tinted 0x80FFFFFF, so all
        // value boxes have the same size.
        packField = new app.ui8.TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        app.ui8.TextLabel packLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Pack[i18n]: Pack", ": ", new StringBuilder()));
        Element[] boardLine = {
                Strings.labeledRow(packLabel, packLabel),
                GameBase.tintedView(0x80_FF_FF_FF, GameBase.fixedSize(GameBase.withInset(16, GameBase.leftMiddle(packField)), 330, 30))
        };
        // Rows are added one by one with false into a box built with 16, so the order of these
        // calls is the top-to-bottom order: Name, Pack, Game, Size, Turn, Time.
        form.addChild(new GameSettingsMenu("-.", boardLine, 0), false);
        gameField = new app.ui8.TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        app.ui8.TextLabel gameLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Game[i18n]: Game", ": ", new StringBuilder()));
        Element[] strings = {
                Strings.labeledRow(gameLabel, gameLabel),
                GameBase.tintedView(0x80_FF_FF_FF, GameBase.fixedSize(GameBase.withInset(16, GameBase.leftMiddle(gameField)), 330, 30))
        };
        form.addChild(new GameSettingsMenu("-.", strings, 0), false);
        // The size row shows sizeField, the field the owner writes the size value into.
        sizeField = new app.ui8.TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        app.ui8.TextLabel sizeLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Size[i18n]: Size", ": ", new StringBuilder()));
        Element[] strings1 = {
                Strings.labeledRow(sizeLabel, sizeLabel),
                GameBase.tintedView(0x80_FF_FF_FF, GameBase.fixedSize(GameBase.withInset(16, GameBase.leftMiddle(sizeField)), 330, 30))
        };
        form.addChild(new GameSettingsMenu("-.", strings1, 0), false);
        // The turn row follows the same pattern; only the caption text and the target field
        // change.
        turnField = new app.ui8.TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        app.ui8.TextLabel turnLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Turn[i18n]: Turn", ": ", new StringBuilder()));
        Element[] strings2 = {
                Strings.labeledRow(turnLabel, turnLabel),
                GameBase.tintedView(0x80_FF_FF_FF, GameBase.fixedSize(GameBase.withInset(16, GameBase.leftMiddle(turnField)), 330, 30))
        };
        form.addChild(new GameSettingsMenu("-.", strings2, 0), false);
        timeField = new app.ui8.TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        app.ui8.TextLabel timeLabel = new app.ui8.TextLabel(((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle(),
                Strings.labelText("Time[i18n]: Time", ": ", new StringBuilder()));
        Element[] strings3 = {
                Strings.labeledRow(timeLabel, timeLabel),
                GameBase.tintedView(0x80_FF_FF_FF, GameBase.fixedSize(GameBase.withInset(16, GameBase.leftMiddle(timeField)), 330, 30))
        };
        // Time is the last row; a new row needs the same three steps and an addChild placed where
        // it should appear in the order.
        form.addChild(new GameSettingsMenu("-.", strings3, 0), false);
    }

    @Override
    public final Element getTarget()
    {
        return form;
    }
}
