/*
 * A touch scroller around a SwipeGroup. Width queries come straight from the group, while height
 * queries are capped at the root container's height. Deactivating also resets the scroll model.
 */
package app.menu2;

import widget.EventSink;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.menu2.Visitor;
import app.gui.column.TouchScroller;
import app.layout.ShowAlwaysLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.math.MathUtil;
import widget.AbstractContainer;

public final class ScrollContent extends TouchScroller {
    
    
    public final SwipeGroup group;
    
    public ScrollContent(final ShowAlwaysLayout layout, final SwipeGroup content) {
        super(layout,content);
        this.group = content;
    }


    @Override public final void attachTo(final EventSink visitor) {
        final ScaleEffect transition = AbstractStyleParser.linearTransition;
        final AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        // Attaching swaps in a fresh ShowAlwaysLayout built from the current game, which must be
        // an AbstractStyleParser.
        this.replaceModel( visitor, new ShowAlwaysLayout(skin) );
    }
        

    @Override public final int measurePreferredWidth(final int height) {
        return this.group.measurePreferredWidth(height);
    }
    
    @Override public final int getMarginLeft() {
        final AbstractContainer flusher = GameBase.rootContainer;
        // Caps the height at the root container's. For example, a root 600 high and a group asking
        // for 900 give 600; with no root the cap is 0.
        return MathUtil.min( (flusher!=null)?flusher.height:0, this.group.getMarginLeft() );
    }
    
    @Override public final int measurePreferredHeight(final int width) {
        final AbstractContainer flusher = GameBase.rootContainer;
        return MathUtil.min( (flusher!=null)?flusher.height:0, this.group.measurePreferredHeight(width) );
    }
    
    
    @Override public final int getMaxWidth() {
        return this.group.getMaxWidth();
    }


    @Override public final void setActiveRecursive(final boolean active) {
        super.setActiveRecursive(active);
        // Resets the scroll position only on deactivation, after the superclass has cleared active
        // state.
        if(!active)
            this.getScrollModel().reset();
    }


}
