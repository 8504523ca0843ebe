/*
 * A panel for a DialogBase that owns the dialog's SwipeGroup content, wrapped in a ScrollContent
 * as its single child, and takes as owner an ItemRenderer built from the dialog's ToolbarSection.
 * It reports zero for every preferred and max size and takes its own size from layoutChildren's
 * maxima. It then places the child at the child's natural size, at an offset from the toolbar
 * section that is clamped into the panel. Hit tests that find no child return the panel itself.
 * While enabled, every motion and hover event is accepted; the active flag tracks a press or
 * hover, and ending it dismisses the dialog.
 */
package app.menu2;

import widget.EventSink;
import app.advice.SpanLayout;
import app.animation.ScaleEffect;
import app.crash.Diagnostics;
import app.events2.Listener;
import app.menu2.Visitor;
import app.input.PointerTracker;
import app.layout.ItemRenderer;
import app.layout.ShowAlwaysLayout;
import app.layout.ToolbarSection;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * Inner scroll panel with absolute screen positioning.
 */
public final class ScrollPanel extends SingleChildGroup {
    
    public final SwipeGroup content;
    
    public ScrollPanel(final DialogBase owner, final int columnCount) {
        super(new ItemRenderer(owner.getRenderContext()));
        
        this.dialog = owner;
        
        final ToolbarSection ctx = owner.getRenderContext();
        // The columnCount given here is DialogBase's maxUpwardSearch.
        this.content = new SwipeGroup( new SpanLayout(ctx,5), this, columnCount );

        final ScaleEffect transition = AbstractStyleParser.linearTransition;
        final AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        this.setSingleChild( new ScrollContent( new ShowAlwaysLayout(skin), this.content ) );
    }
            
    public final DialogBase dialog;
    
    @Override public final void attachTo(final EventSink visitor) {
        this.replaceModel( visitor, new ItemRenderer(this.dialog.getRenderContext()) );
        return;
    }
            
    @Override public final Element childAt(final int x, final int y) {
        final Element child = super.childAt(x,y);
        // Falls back to the panel itself, so a point outside every child resolves to this panel
        // instead of null.
        return (child != null) ? child : this;
    }
    
    

            
    @Override public final int measurePreferredWidth(final int height) {
        // Always zero; the panel's size comes from the maxima given to layoutChildren.
        return 0;
    }
            
    @Override public final int getMarginLeft() {
        return 0;
    }
    
    @Override public final int measurePreferredHeight(final int width) {
        return 0;
    }
    
    @Override public final int getMaxWidth() {
        return 0;
    }


    /**
     * Set when a press or hover begins and cleared, with a dismiss, when it ends.
     */
    public boolean active = false;

    @Override public final boolean dispatchMotion(
                            final int typeId, final boolean modifiers, final float x, final int y,
                            final int pointerId, final PointerTracker gesture )
    {
        // A disabled panel declines the event and leaves active unchanged.
        if( this.enabledState != ButtonState.DISABLED ) {
            // Any pointer down activates; once active, a motion with no pointers left deactivates
            // and dismisses. An inactive panel still accepts pointer-free motion without effect.
            if(!this.active) {
                // Activate panel
                if(gesture.pointerCount > 0)
                    this.active = true;

            } else if(gesture.pointerCount == 0) {
                // Deactivate panel if all pointers released.
                this.active = false;
                this.dialog.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override public final boolean dispatchHover(
                            final boolean over, final boolean baseStyle, final int devicePosX, final int devicePosY,
                            final PointerTracker touchPoint )
    {
        if(this.enabledState != ButtonState.DISABLED) {
            // Mirrors dispatchMotion: either flag starts the hover, and losing both ends it and
            // dismisses.
            if(!this.active) {
                // Activate panel
                if( over || baseStyle )
                    this.active = true;

            } else if( !over && !baseStyle ) {
                // Deactivate panel once both flags are cleared.
                this.active = false;
                this.dialog.dismiss();
            }
                // Accept while enabled.
            return true;
        }
        return false;
    }

            
    @Override public final void layoutChildren(final int maxWidth, final int maxHeight) {
            this.width = maxWidth;
            this.height = maxHeight;
        
            final ItemRenderer load = this.getContentModel();
            // Only child 0 of the renderer's model is placed: its width is its max width and its
            // height is measured for that width.
            final SingleChildGroup level = load.model;
            final Element child = level.getChild(0);
            
            final int width = child.getMaxWidth();
                final int height = child.measurePreferredHeight(width);

                // Place the child at the owner's offset, kept inside the panel.
                final ToolbarSection space = load.context;
                // Clamps the x offset. For example, anchorX 700 plus a style width of 50 gives
                // 750; a 200-wide child in an 800-wide panel would overflow, so left becomes 600.
                // A negative value becomes 0.
                int left = space.owner.anchorX + space.styleSet.width;
                if( left < 0 )
                    left = 0;
                else if( (left + width) > load.model.getPanel().width )
                    left = (load.model.getPanel().width - width);

                // Clamps the y offset the same way, against the panel height.
                int top = space.owner.anchorY + space.styleSet.height;
                if( top < 0 )
                    top = 0;
                else if( (top + height) > load.model.getPanel().height )
                    top = (load.model.getPanel().height - height);

                child.setBounds( left, top, width, height );
        }
    
    
    @Override public final ItemRenderer getContentModel() {
        return (ItemRenderer) this.owner;
    }

    @Override public final Listener getSpec() {
        return this.getContentModel();
    }
    
}
