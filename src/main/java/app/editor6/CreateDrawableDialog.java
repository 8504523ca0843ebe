/*
 * Builds a two-button dialog holding a header label and three labelled rows: a type list, a width
 * input and a height input, stacked in a vertical layout. The dialog and its controls are public
 * final fields, so the callbacks registered with this view can read the chosen type and sizes.
 * drawTo only centers the dialog in the given widget.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.editor5.ContentType;
import app.events.Callback;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.layout2.Orientation;
import dialog.Dialog;
import app.effects.FixedSizeWrapper;
import app.model4.LinearLayout;
import app.profile2.ViewCallback;
import app.profile2.ViewFactory;
import app.render.PaddedBoxRenderer;
import app.render3.BlockHandlerV;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Dialog asking for a drawable type and a width and height; the type list holds every ContentType
 * plus a final "custom" entry.
 */
public final class CreateDrawableDialog extends ViewBase {
    public static final ViewFactory rowHeight;
    public final Dialog dialog;
    public final ListMenu typeList;
    public final ImageButton widthField;
    public final ImageButton heightField;
    public ViewCallback overlay;

    public CreateDrawableDialog(final IconLinkResolver iconLinkResolver) {
        super(iconLinkResolver);
        final LinearLayout linearLayout = new LinearLayout(BlockHandlerV.DEFAULT, Orientation.VERTICAL);
        (this.typeList = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).getListStyle(), ContentType.VALUES.length + 2)).listener = new ViewCallback(this, 10);
        for (int i = 0; i < ContentType.VALUES.length; ++i) {
            this.typeList.addItem(ContentType.VALUES[i].toString(), null, null);
        }
        // The custom entry is added last, so its index equals ContentType.VALUES.length.
        this.typeList.addItem(Strings.translateConcat("custom[i18n]: custom", "...", new StringBuilder()), null, null);
        this.widthField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getInputStyle(), 16);
        this.heightField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getInputStyle(), 16);
        final PaddedBoxRenderer panelBox = ((AbstractStyleParser) Diagnostics.currentGame).getPanelBox();
        // The header text sits in the style's panel box with an 8-unit inset.
        linearLayout.addChild(new ComponentWrapper(panelBox, GameBase.inset(8, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory(), GameBase.translate("SelectTheImageTypeETC[i18n]: Select the image type."))), 1), true);
        // Each row pairs an 8-unit spacer and a centered, tinted caption with a control fixed at
        // 250 wide; the width and height rows repeat this pattern.
        linearLayout.addChild(new GameSettingsMenu(".-.", new Element[] { GameBase.spacer(8), GameBase.centered(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory(), GameBase.translate("Format[i18n]: Format")))), GameBase.fixedWidth(250, this.typeList) }, 0), false);
        linearLayout.addChild(new GameSettingsMenu(".-.", new Element[] { GameBase.spacer(8), GameBase.centered(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory(), GameBase.translate("Width[i18n]: Width")))), GameBase.fixedWidth(250, this.widthField) }, 0), false);
        linearLayout.addChild(new GameSettingsMenu(".-.", new Element[] { GameBase.spacer(8), GameBase.centered(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory(), GameBase.translate("Height[i18n]: Height")))), GameBase.fixedWidth(250, this.heightField) }, 0), false);
        // Resetting the selection and then calling onChange directly makes the listener react to
        // the initial selection just as it would to a user choice.
        this.typeList.resetSelection();
        this.typeList.listener.onChange();
        final AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        (this.dialog = new Dialog(Strings.createDialogStyle(style, style))).title = GameBase.translate("CreateDrawable[i18n]: Create Drawable");
        // The whole layout is given a fixed 400 by 230 size inside the dialog.
        this.dialog.setContentView(GameBase.sized(linearLayout, 400, 230));
        // Button titles are given in order, Create first and Cancel second.
        this.dialog.setItemTitles(new CharSequence[] { GameBase.translate("Create[i18n]: Create"), GameBase.translate("Cancel[i18n]: Cancel") });
        this.dialog.callback = new Callback(this, 27);
    }

    @Override
    public void drawTo(final Widget widget, final int n, final int n2) {
        // The offsets passed in are ignored, so placement depends only on the widget's own
        // centering.
        widget.placeCentered(this.dialog);
    }

    static {
        rowHeight = new ViewFactory(28);
    }
}
