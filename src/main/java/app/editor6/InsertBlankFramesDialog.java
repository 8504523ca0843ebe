/*
 * Builds the dialog afresh on every draw: two list menus of millisecond values, a start menu from
 * zero up to the session's getPriority value and a duration menu up to 10000, both stepped by the
 * movie's layer step size. Each menu sits in a labelled row under an intro text, and the rows go
 * into a titled dialog with Insert and Cancel buttons. The dialog's listener receives both menus
 * and the step, so it can turn the chosen entries back into times. The finished dialog is placed
 * centred on the target.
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

/**
 * Dialog that asks for a start time and a duration, then inserts that span of blank frames into
 * the timeline; the counterpart of {@link CutFramesDialog}.
 */
public final class InsertBlankFramesDialog extends ViewBase
{
    /**
     * Must be set, with a non-null view, before drawTo runs; it supplies both the step size and
     * the span's upper bound.
     */
    public EditorSession model;
    public TaskCallbackHandler controller;

    public static final LayoutParams TYPE = new LayoutParams(6);

    public InsertBlankFramesDialog(Object factory)
    {
        super(factory);
    }

    @Override
    public final void drawTo(Widget target, int w, int h)
    {
        // Both menus advance in steps of the layer order, as in the cut dialog.
        int step = this.model.view.layerMetadata.stepSize;
        // The last start time offered, so blank frames can also be appended after the final frame.
        int duration = this.model.getPriority();
        LabelLayout labelModel = ((AbstractStyleParser) StyleRegistry.current).getLabelLayout();
        // Blank frames may go anywhere from the start up to the end of the timeline.
        app.ui8.ListMenu startMenu = new app.ui8.ListMenu(labelModel, (duration / step) + 1);
        // Each pass hands the current value, the unit and the step to notifyAndSum, and its result
        // becomes the next value.
        for (int i = 0; i <= duration; i = MessageUtil.notifyAndSum(i, "ms", startMenu, null, null, i, step)) {}
        // Called only after the menu is filled, so the selection refers to the finished list.
        startMenu.resetSelection();
        labelModel = ((AbstractStyleParser) StyleRegistry.current).getLabelLayout();
        app.ui8.ListMenu durationMenu = new app.ui8.ListMenu(labelModel, 100);
        // Durations reach at most 10000 ms, whatever the timeline length.
        for (int i = 0; i <= 10000L; i = MessageUtil.notifyAndSum(i, "ms", durationMenu, null, null, i, step)) {}
        durationMenu.resetSelection();
        PaddedBoxRenderer renderer = ((AbstractStyleParser) StyleRegistry.current).getPaddedBoxRenderer();
        DefaultLabelFactory layout = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String text = GameBase.translate("InsertIntoTimelineETC[i18n]: Insert blank frames into the timeline at the selected start time for the selected duration.");
        InsetWidget layout2 = GameBase.inset(8, new TextLabel(layout, text));
        ComponentWrapper intro = new ComponentWrapper(renderer, layout2, 1);
        FixedSizeView spacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory layout3 = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String startLabel = GameBase.translate("StartTime[i18n]: Start Time");
        GameSettingsMenu row1 = new GameSettingsMenu(".-.", new Element[]{spacer, GameBase.tint(-2130706433, GameBase.leftMiddle(new TextLabel(layout3, startLabel))), GameBase.fixedWidth(180, startMenu)}, 0);
        spacer = GameBase.verticalSpacer(8);
        DefaultLabelFactory label2 = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
        String durationLabel = GameBase.translate("Duration[i18n]: Duration");
        GameSettingsMenu row2 = new GameSettingsMenu(".-.", new Element[]{spacer, GameBase.tint(-2130706433, GameBase.leftMiddle(new TextLabel(label2, durationLabel))), GameBase.fixedWidth(180, durationMenu)}, 0);
        // Stacks the intro text above the start row and the duration row.
        GameSettingsMenu body = new GameSettingsMenu("-..", new Element[] {intro, row1, row2}, 1);
        AbstractStyleParser style = (AbstractStyleParser) StyleRegistry.current;
        ReaderOverlay root = Strings.dialogStyle(style, style);
        ListMenu menu = new ListMenu(root);
        menu.title = GameBase.translate("InsertBlankFrames[i18n]: Insert Blank Frames");
        menu.setContentView(GameBase.sized(body, 400, 200));
        // Order matters: the listener sees index 0 as Insert and 1 as Cancel.
        menu.setItemTitles(new CharSequence[] { GameBase.translate("Insert[i18n]: Insert"), GameBase.translate("Cancel[i18n]: Cancel") });
        // Mode 0 of the listener inserts the chosen span; any click closes the dialog.
        menu.listener = new ImageSizeListener(this, startMenu, step, durationMenu, menu, 0);
        target.placeCentered(menu);
    }
}
