/*
 * Builds a loading view: a pulsing node driven by a two-stage filter sits above a scrollable,
 * inset text label over a limited rope, stacked in an overlay panel and wrapped in the decorated
 * root that getTarget returns. The label style comes from the current game cast to
 * AbstractStyleParser, so construction needs Diagnostics.currentGame to be one. stop halts the
 * current task's sound source, while releaseResources, only when loadingFlag is set, signals and
 * drops the registry and runs the task's pending operation.
 */
package ui.pager;

import app.advice.DefaultLabelFactory;
import app.avatar2.DecoratedView;
import app.backend.BackendRegistry;
import app.collect.ActionTask;
import app.crash.Diagnostics;
import app.effects.PulseNode;
import app.events.Startable;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.ProgressBar;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.model2.DualStageFilter;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui.OverlayPanel;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import game.sfx.SfxHandle;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup2.LimitedRope;
import widget.Element;

public final class LoaderScreen extends ViewBase {
    public static final ItemFactory DEFAULT_SIZE = new ItemFactory(11);

    public final DecoratedView rootView;
    public final PulseNode pageLoader;
    public final DualStageFilter loadState;
    public final LimitedRope pageStore;

    public BackendRegistry registry;
    public ActionTask task;
    public long startTime;
    public boolean keepAlive = true;
    public boolean loadingFlag = false;
    /** The playing sound of the current entry, which tells when it has finished; null without one. */
    public BackendRegistry playback;

    public LoaderScreen(IconLinkResolver controller) {
        super(controller);

        // Children are added in order: the pulse node, a gap of 5, then the scrolling text, which
        // is the only child added with true.
        LinearLayout layout = new OverlayPanel(this, 4);

        loadState = new DualStageFilter(null, null);
        pageLoader = new PulseNode(loadState);
        ContentView aspectNode = new ContentView(pageLoader);

        layout.addChild(GameBase.wrap(aspectNode), false);
        layout.addChild(GameBase.gap(5), false);

        pageStore = new LimitedRope();
        pageStore.limited = true;

        // Configure Style
        DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        FontMetrics fontSize = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        TintSettings tint = TintSettings.createDefault();
        tint.visible = true;
        labelFactory.textFont = ScopedStateNode.withState(fontSize, tint);
        labelFactory.color = -28672;

        // The label is built over pageStore, the same rope kept in the field, so callers change
        // the shown text through that field.
        TextLabel contentNode = new TextLabel(labelFactory, pageStore);
        InsetWidget insetContent = GameBase.inset(8, contentNode);
        TouchScroller scrollPanel = new TouchScroller(insetContent);
        scrollPanel.flagValue = Boolean.TRUE;

        layout.addChild(new ProgressBar(0, scrollPanel), true);

        rootView = new DecoratedView(layout, 4, 2);
    }

    @Override
    public final Element getTarget() {
        return rootView;
    }

    /** Stops the sound of the current entry, if it has one playing, and forgets its playback. */
    public final void stop() {
        // The instanceof test skips a missing task or a source that is not a sound; playback is
        // cleared either way.
        if (task != null && task.source instanceof SfxHandle) {
            ((SfxHandle) task.source).stop();
        }
        playback = null;
    }

    public final void releaseResources() {
        // With loadingFlag false nothing is released, so the registry and task stay as they are.
        if (loadingFlag) {
            if (registry != null) {
                registry.markTrue();
                // Clearing the reference keeps a second call from marking the same registry again.
                registry = null;
            }
            if (task != null) {
                Startable op = (SfxHandle) task.extra;
                // The operation runs only while Strings.isPending reports it pending, so one
                // already finished is not run again.
                if (Strings.isPending(op)) {
                    op.run();
                }
            }
        }
    }
}
