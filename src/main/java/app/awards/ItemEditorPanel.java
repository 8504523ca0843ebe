/*
 * Builds the form rows for editing one award item. The rows are a read-only type label, a kind
 * picker, name and description text fields, an icon upload picker, a tint color picker, a link
 * field, a stepped gain counter and a disabled ID field. Each row pairs a themed label with a
 * control fixed at 360 wide and is appended in that order to a vertical box spaced 16 apart, which
 * getTarget returns. Every editable control is handed either an ActionClickListener or an
 * EditorListener, and both call fire() on the listener field.
 */
package app.awards;

import app.achievements.AchievementData;
import app.advice.CompositeLayout;
import app.awards.ColorPicker;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.ids.Registry;
import app.scale.TileSpec;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.screens.PickerController;
import app.state.GameRegistry;
import app.text.TextSource;
import app.theme.Theme;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui3.BoardScreen;
import app.ui3.EditorScreen;
import app.ui3.TextFieldPanel;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class ItemEditorPanel extends ViewBase {
    public static final ComponentFactory key;
    public final LinearLayout rows;
    public final TextLabel typeField;
    public final PickerController kindField;
    public final MainPanel nameField;
    public final MainPanel descField;
    public final GameFormController iconPicker;
    public final ColorPicker tintField;
    public final ImageButton linkField;
    public final ItemGroup gainField;
    public final ImageButton idField;
    public AchievementData item;
    /**
     * Starts out null and is assigned by the owner, as AwardEditorScreen does. Every field
     * callback calls fire() on it without a null check, so it must be set before any edit reaches
     * the panel.
     */
    public ActionHandler listener;

    public ItemEditorPanel() {
        super(Icons.DEFAULT);
        this.rows = GameBase.verticalBox(16);
        // Gets no callback, so this row only displays whatever text is put into typeField.
        this.typeField = new TextLabel((TextSource) ((Theme) Diagnostics.currentGame).labelStyle());
        TextLabel typeLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Type[i18n]: Type", ": ", new StringBuilder()));
        // Tint, 5 of padding and a 360 by 30 size box keep the type value aligned with the other
        // 360-wide controls.
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(typeLabel, typeLabel),
                GameBase.tinted(-2130706433, GameBase.sized(GameBase.padded(5, GameBase.leftMiddle(this.typeField)), 360, 30))}, 0), false);

        // The picker is built on the shared text-field panel from the default resolver, with
        // Registry.kinds as its choices.
        this.kindField = new PickerController((TextFieldPanel) (Icons.DEFAULT).getIcon(TextFieldPanel.CACHE),
                Registry.kinds);
        // The kind picker's change hook is the rankSpinner slot, so kind changes reach the shared
        // listener.
        this.kindField.rankSpinner = new EditorListener(this);
        TextLabel kindLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Kind[i18n]: Kind", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(kindLabel, kindLabel),
                GameBase.fixedWidth(360, this.kindField)}, 0), false);

        this.nameField = new MainPanel(
                (EditorScreen) (Icons.DEFAULT).getIcon(EditorScreen.FACTORY));
        this.nameField.setTitleText("Enter name...");
        // Name, description and link use kinds 0, 1 and 2, but ActionClickListener fires the same
        // listener for each.
        this.nameField.setListener(new ActionClickListener(this, 0));
        TextLabel nameLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Name[i18n]: Name", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(nameLabel, nameLabel),
                GameBase.fixedWidth(360, this.nameField)}, 0), false);

        // Unlike nameField, this is built with an explicit null second argument.
        this.descField = new MainPanel((EditorScreen) (Icons.DEFAULT).getIcon(EditorScreen.FACTORY), null);
        this.descField.setTitleText("Enter description...");
        this.descField.setListener(new ActionClickListener(this, 1));
        TextLabel infoLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Info[i18n]: Info", ": ", new StringBuilder()));
        // Only the description row wraps its control in a PaddedWidget, with arguments 0 and 110.
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(infoLabel, infoLabel),
                new PaddedWidget(GameBase.fixedWidth(360, this.descField), 0, 110)}, 0), false);

        UploadPanel uploadPanel = (UploadPanel) (Icons.DEFAULT).getIcon(UploadPanel.toolType);
        // The icon tile spec is 40 by 40 with a 4800 deadline, caching on and a cache side of 256.
        // All of it is set before the spec is passed to the controller below.
        TileSpec imageSpec = TileSpec.create(40, 40, 40, 40);
        imageSpec.deadline = 4800L;
        imageSpec.cacheEntry.maxSide = 256;
        imageSpec.cacheEntry.enabled = true;
        this.iconPicker = new GameFormController(uploadPanel, imageSpec, true);
        // The picker starts from the image that settings storage loads under the name "pict".
        this.iconPicker.setCallback(((GameSettings) GameRegistry.context.settingsProvider).storage.loadImage("pict"));
        this.iconPicker.payload = new EditorListener(this);
        TextLabel iconLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Icon[i18n]: Icon", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(iconLabel, iconLabel),
                GameBase.fixedWidth(360, GameBase.leftMiddle(this.iconPicker))}, 0), false);

        // The color picker is built on the board screen fetched from the default resolver; its
        // callback slot gets the shared EditorListener.
        this.tintField = new ColorPicker((BoardScreen) (Icons.DEFAULT).getIcon(BoardScreen.FACTORY));
        this.tintField.callback = new EditorListener(this);
        TextLabel tintLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Tint[i18n]: Tint", ": ", new StringBuilder()));
        // The tint and ID rows size their label by its own item count and center it vertically,
        // instead of using labelCell.
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{
                GameBase.centeredVertically(GameBase.withHeight(tintLabel.getItemCount(), tintLabel)),
                GameBase.fixedWidth(360, GameBase.leftMiddle(this.tintField))}, 0), false);

        this.linkField = new ImageButton(((Theme) Diagnostics.currentGame).fieldStyle());
        this.linkField.setHint("e.g. \"http://www.site.com\" (optional)");
        // The link field is optional input and reports edits through its listener slot as kind 2.
        this.linkField.listener = new ActionClickListener(this, 2);
        TextLabel linkLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Link[i18n]: Link", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(linkLabel, linkLabel),
                GameBase.fixedWidth(360, this.linkField)}, 0), false);

        CompositeLayout compositeLayout = new CompositeLayout((Theme) Diagnostics.currentGame);
        this.gainField = new ItemGroup(compositeLayout);
        this.gainField.setMinWidth(0);
        // Gain has a maximum of 1000000 and starts at 0 through setClampedValue.
        this.gainField.maximum = 1000000;
        this.gainField.setClampedValue(0);
        // Steps of -1 and -10 are inserted before the value as "<" and "<<", and +1 and +10 after
        // it as ">" and ">>".
        this.gainField.insertItemBefore(-1, "<");
        this.gainField.insertItemBefore(-10, "<<");
        this.gainField.insertItemAfter(1, ">");
        this.gainField.insertItemAfter(10, ">>");
        this.gainField.listener = new EditorListener(this);
        TextLabel gainLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("Gain[i18n]: Gain", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{Strings.labelCell(gainLabel, gainLabel),
                GameBase.fixedWidth(360, this.gainField)}, 0), false);

        this.idField = new ImageButton(((Theme) Diagnostics.currentGame).fieldStyle());
        // Disabled and given no listener, so the ID cannot be edited from this panel.
        this.idField.setState(ButtonState.DISABLED);
        TextLabel idLabel = new TextLabel(((Theme) Diagnostics.currentGame).labelStyle(),
                Strings.join("ID[i18n]: ID", ": ", new StringBuilder()));
        this.rows.addChild(new GameSettingsMenu("-.", new Element[]{
                GameBase.centeredVertically(GameBase.withHeight(idLabel.getItemCount(), idLabel)),
                GameBase.fixedWidth(360, this.idField)}, 0), false);
    }

    /**
     * The vertical box of rows is the element the surrounding view embeds.
     */
    @Override
    public final Element getTarget() {
        return this.rows;
    }

    static {
        // AwardEditorScreen passes this key to getIcon to obtain the panel.
        key = new ComponentFactory(3);
    }
}
