/*
 * Builds the details view for one event: a header row with a framed 40x40 icon, a wrapping title,
 * the event-type icon, a date label held to 110 wide and an edit button, and under it an indented
 * block of caption and value rows for ware, ware mode, room and form. The panel only creates and
 * arranges the labels; other code fills the public label fields with text. getTarget hands back
 * the root column for display. The edit button runs an EventHandler of kind 3 that reads this
 * panel's handler field, so that field must be set before the button is pressed.
 */
package app.calendar;

import app.callbacks.SettingsPanel;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui13.GameBase;
import app.eventinfo.EventIcons;
import app.style.LabelStyle;
import app.avatar2.DecoratedView;
import app.gui.column.Strings;
import app.ui8.TextLabel;
import app.model4.FixedSizeLayout;
import elements.ImageBox;
import app.model4.LinearLayout;
import app.widget.LinkedWidget;
import app.model4.Spacer;
import widget.Element;
import app.registry.ID;
import widget.Widget;
import app.render3.FrameStyle;
import app.text.TextStyle;
import app.skin.AbstractStyleParser;
import icons.ViewBase;
import icons.IconLinkResolver;
import app.gameui.GameSettingsMenu;
import app.crash.Diagnostics;
import icons.Icons;

public final class EventDetailsPanel extends ViewBase {
    public static final ID KEY = new ID(13);
    /**
     * Set by whoever opens the panel. The kind 3 branch of EventHandler.run casts this handler's
     * target to a ValueHolder and reads a TaskHolder from it; if that value is null, pressing edit
     * does nothing.
     */
    public EventHandler handler;
    /**
     * Root column with spacing 8. It gets two children: the header row first and the detail block
     * second.
     */
    public final LinearLayout layout = GameBase.column(8);
    public final ImageBox icon = new ImageBox();
    public final TextLabel titleLabel;
    public final TextLabel dateLabel;
    public final SettingsPanel editButton;
    public final TextLabel wareLabel;
    public final TextLabel formLabel;
    public final TextLabel roomLabel;
    public final TextLabel wareModeLabel;
    public final TextLabel wareModeDetail;
    public final TextLabel roomDetail;
    public final TextLabel formDetail;

    public EventDetailsPanel(IconLinkResolver factory, EventIcons icons) {
        super(factory);
        // Every style in this constructor comes from Diagnostics.currentGame cast to
        // AbstractStyleParser, so construction throws ClassCastException if the current game is of
        // another type.
        app.render3.InsetWidgetHandler frameStyle = ((AbstractStyleParser) Diagnostics.currentGame).getDecoratedStyle();
        FixedSizeLayout iconSize = GameBase.fixedSize(this.icon, 40, 40);
        DecoratedView framedIcon = new DecoratedView(frameStyle, iconSize, 2, 10, 0, 0, 5);
        LabelStyle titleStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        titleLabel = new TextLabel((TextStyle) titleStyle);
        LabelStyle dateStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        dateLabel = new TextLabel((TextStyle) dateStyle);
        // The button's QuadPanel comes from the factory under QuadPanel.TYPE_ID. Its callback is a
        // kind 3 EventHandler whose target is this panel, which is how EventHandler.run gets back
        // to the handler field.
        editButton = new SettingsPanel((QuadPanel) factory.get(QuadPanel.TYPE_ID), ButtonColor.EDIT);
        editButton.callback = new EventHandler(this, 3);
        // Header cells in order: the centred framed icon, the wrapped title, a 10 spacer, the type
        // icon from the EventIcons passed in, a 3 spacer, the date centred in a 110-wide cell, a 5
        // spacer, and the edit button.
        Widget[] header = {GameBase.centered(framedIcon), Strings.wrapLabel(titleLabel, titleLabel), GameBase.spacer(10), Strings.icon(icons.typeIcon), GameBase.spacer(3),
                GameBase.withWidth(110, GameBase.centered(dateLabel)), GameBase.spacer(5), editButton};
        layout.addChild(new GameSettingsMenu(".-......", header, 0), false);
        LabelStyle wareStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        wareLabel = new TextLabel((TextStyle) wareStyle);
        LabelStyle formStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        formLabel = new TextLabel((TextStyle) formStyle);
        LabelStyle roomStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        roomLabel = new TextLabel((TextStyle) roomStyle);
        LabelStyle wareModeStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        wareModeLabel = new TextLabel((TextStyle) wareModeStyle);
        LabelStyle wareModeDetailStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        wareModeDetail = new TextLabel((TextStyle) wareModeDetailStyle);
        LabelStyle roomDetailStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        roomDetail = new TextLabel((TextStyle) roomDetailStyle);
        LabelStyle formDetailStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        formDetail = new TextLabel((TextStyle) formDetailStyle);
        // Each of the four detail rows starts with the same 52-wide spacer, so their captions line
        // up with one another.
        Spacer wareIndent = GameBase.spacer(52);
        LabelStyle wareCaptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        // Strings.label builds the caption text from the i18n key with ": " added, using a fresh
        // StringBuilder each time.
        String wareCaption = Strings.label("Ware[i18n]: Ware", ": ", new StringBuilder());
        // The ware row has only three cells (indent, caption, value) and no detail cell, unlike
        // the other three rows. Its caption and value are tinted with the same colour constant
        // used in every row.
        Widget[] wareCells = {wareIndent, GameBase.tinted(-2130706433, new TextLabel(wareCaptionStyle, wareCaption)), Strings.tintedLabel(wareLabel, wareLabel, -2130706433)};
        GameSettingsMenu wareRow = new GameSettingsMenu("..-", wareCells, 0);
        Spacer wareModeIndent = GameBase.spacer(52);
        LabelStyle wareModeCaptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        String wareModeCaption = Strings.label("WareMode[i18n]: Ware Mode", ": ", new StringBuilder());
        Element wareModeCaptionCell = GameBase.tinted(-2130706433, new TextLabel(wareModeCaptionStyle, wareModeCaption));
        Element wareModeValueCell = Strings.tintedLabel(wareModeLabel, wareModeLabel, -2130706433);
        // The detail label is wrapped by GameBase.linked, using the label's own item count as read
        // at this point.
        LinkedWidget wareModeDetailCell = GameBase.linked(wareModeDetail.getItemCount(), wareModeDetail);
        // The detail cell's width is the edit button's width plus 115, read once here. Changing
        // the button's width therefore also changes the detail column in the ware mode, room and
        // form rows.
        Widget[] wareModeCells = {wareModeIndent, wareModeCaptionCell, wareModeValueCell, GameBase.withWidth(editButton.getWidth() + 115, wareModeDetailCell)};
        GameSettingsMenu wareModeRow = new GameSettingsMenu("..-.", wareModeCells, 0);
        Spacer roomIndent = GameBase.spacer(52);
        LabelStyle roomCaptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        String roomCaption = Strings.label("Room[i18n]: Room", ": ", new StringBuilder());
        Element roomCaptionCell = GameBase.tinted(-2130706433, new TextLabel(roomCaptionStyle, roomCaption));
        Element roomValueCell = Strings.tintedLabel(roomLabel, roomLabel, -2130706433);
        LinkedWidget roomDetailCell = GameBase.linked(roomDetail.getItemCount(), roomDetail);
        Widget[] roomCells = {roomIndent, roomCaptionCell, roomValueCell, GameBase.withWidth(editButton.getWidth() + 115, roomDetailCell)};
        GameSettingsMenu roomRow = new GameSettingsMenu("..-.", roomCells, 0);
        Spacer formIndent = GameBase.spacer(52);
        LabelStyle formCaptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        String formCaption = Strings.label("Form[i18n]: Form", ": ", new StringBuilder());
        Element formCaptionCell = GameBase.tinted(-2130706433, new TextLabel(formCaptionStyle, formCaption));
        Element formValueCell = Strings.tintedLabel(formLabel, formLabel, -2130706433);
        LinkedWidget formDetailCell = GameBase.linked(formDetail.getItemCount(), formDetail);
        Widget[] formCells = {formIndent, formCaptionCell, formValueCell, GameBase.withWidth(editButton.getWidth() + 115, formDetailCell)};
        // The rows are stacked in this order: ware, ware mode, room, form. An 8-high vertical
        // spacer closes the block.
        Widget[] rows = {wareRow, wareModeRow, roomRow, new GameSettingsMenu("..-.", formCells, 0), GameBase.verticalSpacer(8)};
        // The detail block is wrapped by GameBase.padded with -8 and added as the column's second
        // child.
        layout.addChild(GameBase.padded(-8, new GameSettingsMenu(".....", rows, 1)), false);
    }

    /**
     * Returns the same final column on every call, so each caller works on one shared widget tree.
     */
    @Override
    public final widget.Element getTarget() {
        return layout;
    }
}
