/*
 * A SwipeBase-derived menu controller that builds a view chain for a ListMenu: a DropdownPanel
 * inside a ResettingView scroller, placed as the single child of the TabModelView that createModel
 * returns. Returning to the menu's normal state goes through resetToNormal, which is reached from
 * a matching key event here and from pointer release in TabModelView. Each update re-derives the
 * enabled state of the buttons in children2 from view.selectedIndex.
 */
package app.ui8;

import app.advice.BoundsProvider;
import app.advice.LabelLayout;
import app.advice.ScrollBarPainter;
import app.advice.SpanLayout;
import widget.EventBus;
import app.graphics.Clock;
import app.nodes.Node;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.menu2.SwipeBase;
import widget.Element;
import app.ui3.MultiListener;
import app.collect.ObjectList;

/**
 * Customized menu container.
 */
public class TabController extends SwipeBase {
    
    public final ListMenu view;
    /**
     * Buttons managed by update; every entry must be a DropdownButton because update casts them.
     */
    public final ObjectList children2;
    public final DropdownPanel dropdownPanel;
    public final TabModelView scrollView;
    /** Scrolls the dropdown panel inside scrollView. */
    public final ResettingView scroller;

    public TabController(ListMenu menu, int capacity) {
        super(new BoundsProvider((LabelLayout)menu.getRootView()));
        view = menu;
        children2= new ObjectList(capacity,true);
        SpanLayout spanLayout = view.getRootView().getDate();
        // The panel's layout comes from the root view's getDate result, and its orientation
        // manager from that layout's source, which must be a LabelLayout.
        dropdownPanel = new DropdownPanel(spanLayout, ((LabelLayout)spanLayout.source).orientationManager);
        ResettingView viewHost = new ResettingView(new ScrollBarPainter((LabelLayout)menu.getRootView()), this.dropdownPanel);
        scroller = viewHost;
        scrollView = new TabModelView(this, view);
        scrollView.setSingleChild(viewHost);
    }

    @Override
    public final Node getRenderContext(){
        return (BoundsProvider) owner;
    }
    @Override public final Element createModel() {
        return scrollView;
    }

    @Override public final EventBus createOwner() {
        return (BoundsProvider) owner;
    }

    /**
     * Deactivates through the base class, then sets the menu's press state to NORM and asks the
     * menu for a relayout.
     */
    public final void resetToNormal() {
        super.deactivate2();
        view.state = MenuPressState.NORM;
        view.requestLayout();
    }
    @Override 
    public boolean dispatchEvent(MultiListener key, KeyCode action, boolean pressed) {
        // The base class gets the event first. Only events it leaves unhandled are checked against
        // the key, and a match resets the menu and consumes the event.
        if (super.dispatchEvent(key, action, pressed)) {
            return true;
        }
        if (KeyCode.matches(action, key)) {
            resetToNormal();
            return true;
        }
        return false;
    }

    @Override public final void update(final Clock clock) {
        for (int i = 0; i < children2.size; i++) {
            // On every update, the button at the menu's selected index is disabled and all others
            // are enabled; a selectedIndex outside the list leaves all of them enabled.
            if(i==view.selectedIndex){
                ((DropdownButton) children2.get(i)).onStateChanged(ButtonState.DISABLED);
            }else{
                ((DropdownButton) children2.get(i)).onStateChanged(ButtonState.ENABLED);
            }
        }
        super.update(clock);
    }
}
