/*
 * Builds a wall message cell with an author badge on top, then a column holding the pinned, time
 * and edited labels, the pin and delete buttons, a divider and a reply link list, all wrapped with
 * a horizontal box into rootElement. Skin values come from the game held in
 * Diagnostics.currentGame, cast to AbstractStyleParser. Button clicks go to ConfirmActionRunnable
 * instances bound to this cell. setPinned switches the pin label and the visibility of both
 * buttons from the pinned, canPin and canDelete flags.
 */
package app.callback4;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.advice.KnobNode;
import app.advice.LabelLayout2;
import app.advice.NodeGroup;
import menus.ClipboardMenu;
import app.crash.Diagnostics;
import app.effects.EmptyNode;
import app.gameui.GameSettingsMenu;
import app.gameui.LogSink;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.profile2.ClanScreen;
import app.profile2.ProfileBinder;
import app.skin.AbstractStyleParser;
import app.ui.OverlayPanel;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.ui8.OrientedBox;
import app.ui8.TypedLabel;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import widget.Element;

// ═══════════════════════════════════════════════════════════════════════════
// WALL MESSAGE CELL (Author Badge, Labels, Pin/Delete Buttons)
// ═══════════════════════════════════════════════════════════════════════════

public final class PostActionsCell extends PostCellBase {
    public final GameSettingsMenu rootElement;
    public final ProfileBinder authorBadge;

    public final TypedLabel pinnedText;
    public final TypedLabel pinnedTimeText;
    public final Button pinAction;
    public final TypedLabel editedText;
    public final Button deleteAction;
    public final LinkWidget replyList;

    public boolean busy;
    /**
     * Permission flags read by setPinned; set them before calling it, since changing them alone
     * does not update the buttons.
     */
    public boolean canPin, canDelete;
    public boolean pinned;
    public DispatchingCallback pinListener;

    /**
     * Shared labels built once through token replacement; setPinned picks PIN or UNPIN, and the
     * delete button gets DELETE_LABEL at construction.
     */
    public static final CharSequence PIN_LABEL = MarkupFormatter.replaceTokens("{LINE}PIN{/LINE}");
    public static final CharSequence UNPIN_LABEL = MarkupFormatter.replaceTokens("{LINE}UNPIN{/LINE}");
    public static final CharSequence DELETE_LABEL = MarkupFormatter.replaceTokens("{LINE}DEL{/LINE}");

    public PostActionsCell(IconLinkResolver context) {
        super(context);
        // The overlay panel built with option 7 is the inner column that receives the badge and
        // the action block.
        LinearLayout linearLayout = new OverlayPanel(this, 7);
        AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        LabelLayout2 optionalData = Strings.labelLayout(skin, skin);
        // rootElement, not the inner layout, is what getTarget hands out, so the rendered cell
        // includes the horizontal box.
        rootElement = new GameSettingsMenu("..", new Element[]{linearLayout, new OrientedBox(optionalData, Orientation.HORIZONTAL)}, 1);
        ClanScreen clanScreen = (ClanScreen) context.getIcon(ClanScreen.CLAN_STYLE);
        authorBadge = new ProfileBinder(clanScreen);
        // Badge taps are routed back to this cell through a dispatching callback with code 29.
        authorBadge.listener = new DispatchingCallback(this, 29);
        linearLayout.addChild(GameBase.leftTop(authorBadge), false);
        linearLayout.addChild(GameBase.verticalSpacer(5), false);

        KnobNode labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKnob();
        pinnedText = new TypedLabel(labelStyle);
        labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKnob();
        pinnedTimeText = new TypedLabel(labelStyle);
        labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKnob();
        editedText = new TypedLabel(labelStyle);

        Object sharedRenderer = InputRenderer.TYPE;
        Size size = Size.of(0, 0);
        Gapping gp = Gapping.of(0);
        // Both buttons use the same style values, but each gets its own ButtonStyle and
        // InputRenderer instance.
        Object pinStyle = new ButtonStyle(
                Insets.of(0, 0, 0, 0),
                size, gp, ((AbstractStyleParser) Diagnostics.currentGame).getClickSound(),
                ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall(),
                ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall(),
                Alignment.TEXT_C_VIEW_L, -986896, Size.offset(0, 0),
                EmptyNode.INSTANCE, -986896, Size.offset(0, 0),
                EmptyNode.INSTANCE, -1, Size.offset(0, 0),
                EmptyNode.INSTANCE, -1, Size.offset(0, 0),
                EmptyNode.INSTANCE, -1, Size.offset(0, 1),
                EmptyNode.INSTANCE, -1, Size.offset(0, 1),
                EmptyNode.INSTANCE, -16777216, Size.offset(0, 0),
                EmptyNode.INSTANCE);
        // The pin button starts with no text; its label appears only after setPinned runs.
        pinAction = new Button(new InputRenderer((ButtonStyle) pinStyle), null, null, null);
        // The pin and delete buttons share the ConfirmActionRunnable type and differ only by the
        // code passed, 0 here and 1 for delete.
        pinAction.stateListener = new ConfirmActionRunnable(this, 0);
        Size size2 = Size.of(0, 0);
        Gapping gp2 = Gapping.of(0);
        Object deleteStyle = new ButtonStyle(
            Insets.of(0, 0, 0, 0),
            size2, gp2, ((AbstractStyleParser) Diagnostics.currentGame).getClickSound(),
            ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall(),
            ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall(),
            Alignment.TEXT_C_VIEW_L, -986896, Size.offset(0, 0),
            EmptyNode.INSTANCE, -986896, Size.offset(0, 0),
            EmptyNode.INSTANCE, -1, Size.offset(0, 0),
            EmptyNode.INSTANCE, -1, Size.offset(0, 0),
            EmptyNode.INSTANCE, -1, Size.offset(0, 1),
            EmptyNode.INSTANCE, -1, Size.offset(0, 1),
            EmptyNode.INSTANCE, -16777216, Size.offset(0, 0),
            EmptyNode.INSTANCE);
        deleteAction = new Button(new InputRenderer((ButtonStyle) deleteStyle), DELETE_LABEL, null, null);
        deleteAction.stateListener = new ConfirmActionRunnable(this, 1);
        NodeGroup linkStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle();
        replyList = new LinkWidget(linkStyle);
        replyList.handler = new LogSink(2);

        // The pinned time label is fitted to its item count as read here at construction, not as
        // it changes later.
        linearLayout.addChild(new GameSettingsMenu("...", new Element[]{new GameSettingsMenu(".-.....", new Element[]{
                GameBase.tinted(-520093697, pinnedText),
                GameBase.tinted(-2130706433, GameBase.fitted(pinnedTimeText.getItemCount(), pinnedTimeText)),
                GameBase.tinted(-520093697, editedText),
                GameBase.verticalSpacer(5),
                pinAction,
                GameBase.verticalSpacer(5),
                deleteAction
            }, 0),
            GameBase.divider(2),
            new ClipboardMenu(replyList)
        }, 1), true);
    }

    @Override
    public final Element getTarget() {
        return rootElement;
    }

    /**
     * Pinned cells always hide delete; unpinned cells show delete when either flag is set. For
     * example, canPin false and canDelete true gives a hidden pin button and a visible delete
     * button when unpinned, and both hidden when pinned.
     */
    @Override
    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
        Button button = this.pinAction;
        Button button2 = this.deleteAction;

        // Pin visibility depends only on canPin in both branches; only the label and the delete
        // rule differ.
        if (pinned) {
            button.setText(UNPIN_LABEL);
            button.setVisibility(this.canPin ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            button2.setVisibility(Visibility.INVISIBLE_GONE);
        } else {
            button.setText(PIN_LABEL);
            button.setVisibility(this.canPin ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            button2.setVisibility(!this.canDelete && !this.canPin ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
        }
    }
}
