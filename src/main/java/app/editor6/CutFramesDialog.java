/*
 * Builds the Cut Frames dialog: an explanatory text, a start-time list and a duration list with
 * step-sized millisecond entries, and Delete and Cancel buttons, centred on the target widget.
 * Both lists, the step and the dialog go to an ImageSizeListener, which handles the button choice.
 * project must be set before drawTo runs, because the step and the time span both come from it.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.editor5.EditorSession;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.render.PaddedBoxRenderer;
import app.showcase.MessageUtil;
import app.skin.AbstractStyleParser;
import app.style.StyleRegistry;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class CutFramesDialog extends ViewBase
{
    public EditorSession project;
    public TaskCallbackHandler factory;

    /**
     * Key under which this dialog is fetched from Icons.DEFAULT; ModuleFactory reports the same
     * key for typeId 0.
     */
    public static final LayoutParams TYPE = new LayoutParams(23);

    public CutFramesDialog(Object factory)
    {
        super(factory);
    }

    @Override
    public final void drawTo(Widget target, int w, int h)
    {
        int step = this.project.view.layerMetadata.stepSize;
        int duration = this.project.getPriority();
        LabelLayout labelModel = ((AbstractStyleParser) StyleRegistry.current).getLabelLayout();
        // Sized for one entry per multiple of step from 0 through duration inclusive: duration
        // 1000 with step 100 gives 11. A step of 0 throws ArithmeticException here.
        app.ui8.ListMenu listMenu = new app.ui8.ListMenu(labelModel, (duration / step) + 1);
        // The loop body is empty by design: notifyAndSum receives the list, the unit and the
        // current value, and its return becomes the next i, so all work happens in that call.
        for (int i = 0; i <= duration; i = MessageUtil.notifyAndSum(i, "ms", listMenu, null, null, i, step)) {}
        listMenu.resetSelection();
        labelModel = ((AbstractStyleParser) StyleRegistry.current).getLabelLayout();
        app.ui8.ListMenu durationMenu = new app.ui8.ListMenu(labelModel, 100);
        // The duration list uses the same step, but its upper bound is fixed at 10000 instead of
        // coming from the project.
        for (int i = 0; i <= 10000L; i = MessageUtil.notifyAndSum(i, "ms", durationMenu, null, null, i, step)) {}
        durationMenu.resetSelection();
        PaddedBoxRenderer renderer = ((AbstractStyleParser) StyleRegistry.current).getPaddedBoxRenderer();
        DefaultLabelFactory layout = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String text = GameBase.translate("RemoveFromTimelineETC[i18n]: Remove frames from the timeline for the selected start time and duration.");
        InsetWidget layout2 = GameBase.inset(8, new TextLabel(layout, text));
        ComponentWrapper intro = new ComponentWrapper(renderer, layout2, 1);
        FixedSizeView spacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory layout3 = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String startLabel = GameBase.translate("StartTime[i18n]: Start Time");
        // Each row holds a spacer, a tinted label and a picker 180 wide.
        GameSettingsMenu row1 = new GameSettingsMenu(".-.", new Element[]{spacer, GameBase.tint(-2130706433, GameBase.leftMiddle(new TextLabel(layout3, startLabel))), GameBase.fixedWidth(180, listMenu)}, 0);
        spacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory label2 = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String durationLabel = GameBase.translate("Duration[i18n]: Duration");
        GameSettingsMenu row2 = new GameSettingsMenu(".-.", new Element[]{spacer, GameBase.tint(-2130706433, GameBase.leftMiddle(new TextLabel(label2, durationLabel))), GameBase.fixedWidth(180, durationMenu)}, 0);
        GameSettingsMenu body = new GameSettingsMenu("-..", new Element[] {intro, row1, row2}, 1);
        AbstractStyleParser style = (AbstractStyleParser) StyleRegistry.current;
        ReaderOverlay root = Strings.dialogStyle(style, style);
        // This ListMenu is the app.menu2 dialog frame, a different class from the app.ui8 pickers
        // above.
        ListMenu menu = new ListMenu(root);
        menu.title = GameBase.translate("CutFrames[i18n]: Cut Frames");
        menu.setContentView(GameBase.sized(body, 400, 200));
        menu.setItemTitles(new CharSequence[] { GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel") });
        menu.listener = new ImageSizeListener(this, listMenu, step, durationMenu, menu, 1);
        target.placeCentered(menu);
    }
}
