/*
 * Runs a dialog whose items are SwipeHandler children of the ScrollPanel's SwipeGroup content.
 * addItem, insertItem, setItem, removeAt and refreshChildren all edit that group and then request
 * a new layout. The expanded flag is state shared by these methods: setExpanded runs or pauses
 * every item's WrapperNode header when the flag changes, insertItem runs a new header if the flag
 * is already set, and removal pauses a header first. dismiss hides the dialog and then notifies
 * the optional WidgetListener; a matching key in dispatchEvent leads there, and so does
 * ScrollPanel when its press or hover ends.
 */
package app.menu2;

import app.crash.Diagnostics;
import app.effects.WrapperNode;
import app.events.Pausable;
import app.menu2.ViewOwner;
import app.layout.ToolbarSection;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui3.MultiListener;
import ui.widget.ListModel;
import widget.Element;

public class DialogBase extends SwipeBase implements ListModel {
    
    
    public final ScrollPanel scrollPanel;
    
    public WidgetListener listener;
    
    /**
     * Defaults maxUpwardSearch to 16; ScrollPanel passes it on as the SwipeGroup's column count.
     */
    public DialogBase(final ToolbarSection viewContext) { this(viewContext,16); }
    
    public DialogBase(final ToolbarSection viewContext, final int maxUpwardSearch) {
        super(viewContext);
        
        this.scrollPanel = new ScrollPanel(this,maxUpwardSearch);
    }

    public DialogBase(final int maxUpwardSearch) {
        // Takes the toolbar section from the current game, which must be an AbstractStyleParser or
        // the cast throws.
        this( ((AbstractStyleParser) Diagnostics.currentGame).getToolbarSection(), maxUpwardSearch );
    }

    @Override public final void addItem(
                             final CharSequence titleKey, final Canvas headerView, final Canvas actionBinding )
    {
        // Appending is inserting at the current child count, so an empty dialog inserts at 0.
        this.insertItem( this.scrollPanel.content.children.size, titleKey, headerView, actionBinding );
    }

    @Override public final void insertItem( final int component,
                             final CharSequence titleKey, final Canvas headerView, final Canvas actionBinding )
    {
        final ScrollPanel panel = this.scrollPanel;
        // A new header starts running at once only while expanded; if collapsed, a later
        // setExpanded(true) runs it together with the rest.
        if(this.expanded && headerView != null)
            headerView.run();
        // The header must be a WrapperNode or the cast throws.
        panel.content.addChildAt( component, new SwipeHandler(panel.content,titleKey,(WrapperNode)headerView), false );
        panel.requestLayout();
    }

            
    
    public final void addText(final CharSequence contextKey) {
        this.addItem( contextKey, null, null );
    }
    
    
    public final void dismiss() {
        // Hides first and then notifies; with no listener set, dismiss only hides.
        this.hide();
        final WidgetListener listener = this.listener;
        if(listener != null)
            listener.refresh();
    }

    

    @Override public void activate() {
        this.setExpanded(true);
        super.activate();
    }

    @Override public void deactivate() {
        // Does not call the superclass deactivate: it clears active state recursively and then
        // pauses the running headers through setExpanded(false).
        this.setActiveRecursive(false);
        this.setExpanded(false);
    }

    
           

    @Override public final ViewOwner createOwner() {
        return this.getRenderContext();
    }
    
    
    
    /**
     * True while item headers should be running; activate, deactivate and setExpanded change it.
     */
    public boolean expanded = false;      
    
    public final void setExpanded(final boolean expanded) {
        // Unchanged input returns at once, so this method never runs or pauses the headers twice
        // in a row.
        if( expanded != this.expanded ) {
            this.expanded = expanded;

            for( int i=0; i<this.scrollPanel.content.children.size; i++ ) {
                // Every child must be a SwipeHandler; touchSource is the header it was built with,
                // and it is null for text-only items added by addText.
                final WrapperNode data = ((SwipeHandler)this.scrollPanel.content.getChild(i)).touchSource;
                if(data!=null) {
                    if(expanded)
                        data.run();
                    else
                        data.pause();
                }
            }
        }
    }
    


    @Override public final int getItemCount() {
        return this.scrollPanel.content.children.size;
    }

    @Override public final void removeAt( final int index ) {
        // A running item is paused before removal, as in refreshChildren.
        if( this.expanded ) {
            final Pausable data = ((SwipeHandler)this.scrollPanel.content.getChild(index)).touchSource;
            if(data!=null)
                data.pause();
        }
        this.scrollPanel.content.removeChildAt( index );
        this.scrollPanel.requestLayout();
    }

    @Override public final void setItem(
                             final int index, final CharSequence titleKey, final Canvas headerView, final Canvas actionBinding )
    {
        // Replaces an item in place: the old header is paused if expanded, and the new one runs if
        // expanded.
        this.removeAt( index );
        this.insertItem( index, titleKey, headerView, actionBinding );
    }


    public final void refreshChildren() {
        if( this.expanded ) {
            for( int i=0; i<this.scrollPanel.content.children.size; i++ ) {
                final Pausable data = ((SwipeHandler)this.scrollPanel.content.getChild(i)).touchSource;
                if(data!=null)
                    data.pause();
            }
        }
        // Removes every item; headers are paused first only when expanded, since they run only
        // then.
        this.scrollPanel.content.removeAllChildren();
        this.scrollPanel.requestLayout();
    }
    
    
    
    @Override public final boolean dispatchEvent(
                                        final MultiListener event, final KeyCode worstCaseAmount, final boolean goBackControl )
    {
        // The superclass handles the event first; only if it is not consumed does a key matching
        // worstCaseAmount dismiss the dialog.
        if( super.dispatchEvent(event,worstCaseAmount,goBackControl) )
            return true;
        else if( KeyCode.matches(worstCaseAmount,event) ) {
            this.dismiss();
            return true;
        }
        else
            return false;
    }
    
    

    @Override public final Element createModel() {
        return this.scrollPanel;
    }

    @Override public final ToolbarSection getRenderContext() {
        // The owner passed to the constructor is the ToolbarSection; ScrollPanel reads it to build
        // its renderer and its layout.
        return (ToolbarSection) this.owner;
    }
    
}
