/*
 * Builds a composite view from a ChartView and a ClanScreen obtained from the client, and holds
 * both inside a mode-0 RuleDrawer that getTarget returns. The chart's button gets an
 * ActionDispatcher around a GameFormController as its state listener, and the drawer forwards its
 * own state changes to that same controller. A ProfileBinder over the clan screen, linked back to
 * the chart, sits at x 43 in the drawer; the controller sits at the origin.
 */
package app.game.ui;

import app.calendar.ComponentFactory;

import app.checkout.ActionDispatcher;

import app.checkout.GameFormController;

import app.comic.GameActions;

import app.model4.InsetWidget;

import app.profile2.ClanScreen;

import app.profile2.ProfileBinder;

import chat.UserManager;

import controller.GameController;

import icons.IconLinkResolver;

import icons.ViewBase;

import widget.Element;

/**
 * View combining the form of a {@link ChartView} with a profile binder, both held in a {@link RuleDrawer}.
 */
public final class ShapeView extends ViewBase {

    public final GameFormController container;
    public final RuleDrawer container1;
    public final ProfileBinder slider;
    public final static ComponentFactory FACTORY = new ComponentFactory(11);
    public UserManager handle;
    public GameController listener;

    public ShapeView(final IconLinkResolver client) {
        super(client);
        final ChartView presenter = (ChartView) client.getIcon(ChartView.FACTORY);
        final GameFormController controller = new GameFormController(presenter, 18);
        final ActionDispatcher dispatcher = new ActionDispatcher(new GameActions(controller, 9), 11);
        presenter.model.stateListener = dispatcher;
        // Each alternate flag is true only when normalColor holds the set's right or bottom node,
        // so the alternate choice is carried across the active switch.
        presenter.applyState(false, presenter.normalColor.child == presenter.style.right || presenter.normalColor.child == presenter.style.bottom);
        // The previous call left the offset at 0, so this call is always applyState(false, false).
        presenter.applyState(0 != presenter.presenter.left, false);
        this.container = controller;
        // The final call leaves the chart active with offset -7.
        presenter.applyState(true, presenter.normalColor.child == presenter.style.right || presenter.normalColor.child == presenter.style.bottom);
        final ClanScreen presenter1 = (ClanScreen) client.getIcon(ClanScreen.CLAN_STYLE);
        final ProfileBinder scroller = new ProfileBinder(presenter1);
        final InsetWidget ref = presenter1.clanList;
        // Same pattern as applyState: the clan list's offset is forced to -7, with a relayout only
        // when it changes.
        if (-7 != ref.left) {
            ref.left = -7;
            ref.requestLayout();
        }
        presenter1.refreshIcons();
        scroller.listener = new GameActions(this, 11);
        scroller.chart = presenter;
        this.slider = scroller;
        // The drawer holds this view, so state changes reach container through it.
        this.container1 = new RuleDrawer(this);
        this.container1.addChildAtPosition(scroller, 43, 0);
        this.container1.addChildAtPosition(this.container, 0, 0);
    }

    @Override
    public final Element getTarget() {
        return this.container1;
    }
}
