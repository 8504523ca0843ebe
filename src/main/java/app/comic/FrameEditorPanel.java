/*
 * Builds the frame editor form that ComicConfigPanel embeds: a name text field and two toggles,
 * for viewed and upcoming frames. These sit in four stacked rows: the name row, a horizontal
 * separator, and one row per toggle with a "faded" label. The fields are public so that
 * ButtonAction can load a ComicBookConfig into them before the dialog shows. Each toggle change
 * runs a DialogDismisser, which calls callback.refreshSelection. getTarget returns the outer
 * layout as the element to draw.
 */
package app.comic;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.LabelWidget;
import app.advice.SliderRenderer;
import app.calendar.ComponentFactory;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.Spacer;
import app.skin.AbstractStyleParser;
import app.ui3.ActionRunner;
import app.ui8.ImageButton;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import balloon.ComicBookConfig;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class FrameEditorPanel extends ViewBase {
    /**
     * ComicConfigPanel looks this panel up in its theme with this key.
     */
    public static final ComponentFactory DIALOG_KEY = new ComponentFactory(7);
    /**
     * Toggle shown in the Viewed Frames row; ButtonAction loads ComicBookConfig.loop into its
     * checked flag.
     */
    public final SimpleToggle okButton;
    /**
     * Toggle shown in the Upcoming Frames row; ButtonAction loads ComicBookConfig.smooth into its
     * checked flag.
     */
    public final SimpleToggle cancelButton;
    /**
     * The config being edited; ButtonAction assigns it before the dialog opens, and it is not set
     * here.
     */
    public ComicBookConfig frameData;
    public final GameSettingsMenu content;
    public final ImageButton nameField;
    /**
     * Set by ComicConfigPanel. Both toggle listeners dereference it, so it must be assigned before
     * any toggle changes.
     */
    public GameActions callback;

    public FrameEditorPanel(IconLinkResolver theme) {
        super(theme);
        // getClass() throws NullPointerException when theme is null, so construction fails at once
        // without a theme.
        theme.getClass();
        LabelWidget inputStyle = ((AbstractStyleParser)Diagnostics.currentGame).createTextFieldStyle();
        // The name field uses the shared text-field style, and its listener is an ActionRunner
        // bound back to this panel.
        this.nameField = new ImageButton(inputStyle, 0x40);
        this.nameField.setHint(GameBase.translate
            ("EnterName[i18n]: Enter name") + "...");
        this.nameField.listener = new ActionRunner(this, 4);
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        SliderRenderer sliderRenderer = Strings.toggleStyle(style, style);
        this.okButton = new SimpleToggle(sliderRenderer);
        // Each toggle gets its own DialogDismisser, index 0 here and 1 for the other, and both
        // indices lead to the same refresh.
        this.okButton.listener = new DialogDismisser(this, 0);
        AbstractStyleParser style2 = (AbstractStyleParser) Diagnostics.currentGame;
        this.cancelButton = new SimpleToggle(Strings.toggleStyle(style2, style2));
        this.cancelButton.listener = new DialogDismisser(this, 1);
        DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        String title = GameBase.translate("Title[i18n]: Title");
        TextLabel textLabel = new TextLabel(labelFactory, title);
        Element[] items = {
            GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF, textLabel)), GameBase.withWidth(240, this.nameField)};
        // Each layout spec string has one character per element: two here, three for each toggle
        // row and four for the outer column.
        GameSettingsMenu layout = new GameSettingsMenu("-.",  items, 0);
        AbstractStyleParser style3 = (AbstractStyleParser) Diagnostics.currentGame;
        LabelLayout2 p = Strings.separatorStyle(style3, style3);
        // Horizontal separator between the name row and the two toggle rows.
        OrientedBox namePanel = new OrientedBox(p,
            Orientation.HORIZONTAL);
        DefaultLabelFactory labelFactory2 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        String viewedFrames = GameBase.translate("ViewedFrames[i18n]: Viewed Frames");
        TextLabel textLabel2 = new TextLabel(labelFactory2,
            viewedFrames);
        AlignedWidget leftAligned = GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF, textLabel2));
        AlignedWidget leftAligned2 = GameBase.leftMiddle(this.okButton);
        Spacer spacer = GameBase.verticalSpacer(5);
        DefaultLabelFactory labelFactory3 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        String faded = GameBase.translate("faded[i18n]: faded");
        TextLabel textLabel3 = new TextLabel(labelFactory3, faded);
        // Toggle row: the toggle, a vertical spacer of 5, then the "faded" label, all aligned
        // left-middle.
        Element[] items2 = {leftAligned2, spacer,
            GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF, textLabel3))};
        GameSettingsMenu layout2 = new GameSettingsMenu("..-",  items2, 0);
        Element[] items3 = {leftAligned,
            GameBase.withWidth(240, layout2)};
        GameSettingsMenu box = new GameSettingsMenu(
            "-.",  items3, 0);
        DefaultLabelFactory labelFactory4 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        String upcomingFrames = GameBase.translate("UpcomingFrames[i18n]: Upcoming Frames");
        TextLabel textLabel4 = new TextLabel(labelFactory4,
            upcomingFrames);
        AlignedWidget leftAligned3 = GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF, textLabel4));
        AlignedWidget leftAligned4 = GameBase.leftMiddle(this.cancelButton);
        Spacer spacer2 = GameBase.verticalSpacer(5);
        DefaultLabelFactory labelFactory5 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        TextLabel textLabel5 = new TextLabel(labelFactory5, GameBase.translate("faded[i18n]: faded"));
        Element[] items4 = {leftAligned4, spacer2,
            GameBase.leftMiddle(GameBase.withColor(0x80FFFFFF, textLabel5))};
        GameSettingsMenu layout3 = new GameSettingsMenu("..-",  items4, 0);
        Element[] items5 = {leftAligned3,
            GameBase.withWidth(240, layout3)};
        Element[] items6 = {layout, namePanel, box, new GameSettingsMenu("-.",  items5, 0)};
        // Outer column holding the four rows; getTarget returns it.
        this.content = new GameSettingsMenu("....",  items6, 1);
    }

    @Override
    public Element getTarget() {
        return this.content;
    }

}
