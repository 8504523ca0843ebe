/*
 * Shows one item of a page at a time in a speech bubble, with previous and next buttons along the
 * bottom. The constructor wires both NavButtons and their NavClickListeners to this screen, puts
 * the bubble label in a zoom group and overlays the button row on it. setCurrentPage is where the
 * page and index change: it records them and copies the item's start and end stages into
 * startBound and endBound. The buttons and the bubble read this state on their next update or
 * render.
 */
package ui.pager;

import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import app.backend.BackendRegistry;
import app.callbacks.ViewBinder;
import app.checkout.UploadTask;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.events.Startable;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model2.DispatchCallback;
import app.model2.DualStageFilter;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.InsetWidget;
import app.model4.LayoutBox;
import app.model4.OverlayLayout;
import app.render3.AlignedWidgetHandler;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.CanvasPainter;
import app.ui3.ComponentFactory;
import app.ui3.ControlsScreen;
import app.ui3.PlaybackAction;
import app.view2.ItemFactory;
import game.sfx.SfxHandle;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.geometry.Insets;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import text.markup2.LimitedRope;
import widget.Element;

public final class PagerScreen extends ViewBase {
    public static final ItemFactory PAGE_ROW_SIZE = new ItemFactory(12);

    /**
     * root is both the view getTarget returns and the size source read by NavClickListener and
     * ModeWidget.
     */
    public final ViewBinder root = new ViewBinder(this, 2);
    public final DualStageFilter startBound = new DualStageFilter(null, null);
    public final DualStageFilter endBound = new DualStageFilter(null, null);
    public final ShadowPainter pageStoreView;
    public final LimitedRope scrollModel;
    public final AlignedWidget aligned;

    public BackendRegistry pageLoader;
    public DispatchCallback currentPage;
    public UploadTask pageBitmap;

    public long loadStartTime;
    public int pageIndex;
    /**
     * emptyFlag starts true, matching no page; ShadowPainter reads it so it never asks an absent
     * page for an item.
     */
    public boolean emptyFlag = true;
    public boolean attachedFlag = false;

    public PagerScreen(IconLinkResolver resourceContainer) {
        super(resourceContainer);

        // Button1 (Prev)
        ComponentFactory controlsKey = ControlsScreen.FACTORY;
        NavButton button1 = new NavButton(this,
                (ControlsScreen) resourceContainer
                        .getIcon(controlsKey),
                0);
        // Both buttons take the same controls icon; the mode and binder set here give each its
        // role, and the next button starts highlighted.
        button1.setMode(PlaybackAction.PREV);
        button1.binder = new NavClickListener(this, 0);

        // Button2 (Next)
        NavButton button2 = new NavButton(this,
                (ControlsScreen) resourceContainer
                        .getIcon(controlsKey),
                1);
        button2.setMode(PlaybackAction.NEXT);
        button2.setState(ButtonState.ENABLED_HIGHLIGHTED);
        button2.binder = new NavClickListener(this, 1);

        // Page View
        this.scrollModel = new LimitedRope();
        scrollModel.limited = true;

        // Node: Text Label
        DefaultLabelFactory labelFactory = new DefaultLabelFactory(
                new StyleSpec(Insets.of(0, 0, 0, 0),
                        ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), -15724528,
                        Alignment.POPULAR, Alignment.POPULAR,
                        false));
        ShadowPainter label = new ShadowPainter(this, labelFactory, scrollModel);
        this.pageStoreView = label;

        // Node: Aligned Constraint
        ClampedWidget minWidthNode = GameBase.clamp(label, 250,
                Integer.MAX_VALUE);
        this.aligned = new AlignedWidget(AlignedWidgetHandler.INSTANCE, minWidthNode);
        aligned.setVerticalAlignment(VerticalFit.BOTTOM);
        root.setHorizontalAlignment(HorizontalFit.CENTER);
        root.setVerticalAlignment(VerticalFit.BOTTOM);

        // Node: Zoomed page content
        Element[] pageChildren = { GameBase.pad(aligned, 85, 85, 0, 60), new CanvasPainter(this, 1) };
        GameSettingsMenu pageLayout = new GameSettingsMenu("-.", pageChildren, 1);
        ModeWidget zoomNode = new ModeWidget(this, pageLayout);

        // Parent Node: Main Layout
        Element[] buttonRow = { button1, GameBase.filler(), button2 };
        InsetWidget horizontalLayout = GameBase.pad(new GameSettingsMenu(".-.", buttonRow, 0), 20, 20, 0, 20);

        OverlayLayout overlay = GameBase.overlay(zoomNode, new AlignedWidget(AlignedWidgetHandler.INSTANCE, horizontalLayout, HorizontalFit.FILL_X, VerticalFit.BOTTOM));
        // The NavClickListener with action 2 is passed as the LayoutBox's size provider, bounding
        // the content by the clamped root width and the root height.
        this.root.setContent(
                new LayoutBox(overlay, new NavClickListener(this, 2)));
    }

    @Override
    public final Element getTarget() {
        return root;
    }

    public final void releaseEditor() {
        // Nothing is released unless attachedFlag is set; the loader is signalled once and
        // dropped, then the page's pending sound operation, if any, is run.
        if (attachedFlag) {
            if (pageLoader != null) {
                pageLoader.markTrue();
                pageLoader = null;
            }
            if (currentPage != null) {
                Startable op = (SfxHandle) currentPage.source;
                if (Strings.isPending(op)) {
                    op.run();
                }
            }
        }
    }

    public final void setCurrentPage(DispatchCallback page, int index) {
        // Repeating the current page and index returns early, so bounds and timers are not reset.
        if ((page == currentPage) && (index == pageIndex)) {
            return;
        }
        currentPage = page;
        pageIndex = index;

        // A null page or one with no items counts as empty, while currentPage keeps the given
        // reference, so the buttons still read its count.
        page = (page == null) || (((ObjectList) page.target).count <= 0) ? null : page;
        // loadStartTime becomes Long.MAX_VALUE and both bounds' lastTime Long.MIN_VALUE, resetting
        // them for the new item.
        this.loadStartTime = Long.MAX_VALUE;
        this.emptyFlag = (page == null);

        this.startBound.lastTime = Long.MIN_VALUE;
        this.endBound.lastTime = Long.MIN_VALUE;

        if (page != null) {
            // The item's parent and child filters give the start and end stages, and a missing
            // filter clears its bound; e.g. an item with a parent but no child sets startBound and
            // clears endBound.
            DualStageFilter bound = page.getItem(index).parent;
            if (bound != null) {
                startBound.setStages(bound.first, bound.second);
            } else {
                startBound.setStages(null, null);
            }

            DualStageFilter bound2 = page.getItem(index).child;
            if (bound2 != null) {
                endBound.setStages(bound2.first, bound2.second);
            } else {
                endBound.setStages(null, null);
            }
        } else {
            this.startBound.setStages(null, null);
            this.endBound.setStages(null, null);
        }
    }
}
