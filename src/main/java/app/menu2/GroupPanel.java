/*
 * Lays out the children of a TextLayoutHelper's layoutOwner group, where the helper is this
 * panel's owner and also answers every size query and the spec. Attaching is refused: attachTo
 * throws, and attachChildTo logs a line and returns false. layoutChildren sets this panel's size
 * from the given maxima and then branches on the helper's mode. In both modes, TextPanel children
 * are aligned by the overlay's alignment. In mode 0 the MenuEntry children form one row of equal
 * cells and the remaining children fill the area inside the insets; in every other mode all
 * non-TextPanel children fill that area. The overlay is cast to ReaderOverlay in mode 0 and to
 * ButtonPanelView otherwise.
 */
package app.menu2;

import widget.EventSink;
import app.checkout.UploadTask;
import app.crash.Diagnostics;
import app.events2.Listener;
import app.menu2.Visitor;
import app.gui.column.DraggableComponent;
import app.layout.ButtonPanelView;
import app.layout.ReaderOverlay;
import app.layout.TextLayoutHelper;
import app.model4.WidgetGroup;
import app.error2.ArenaException;
import app.geometry.Gapping;
import app.geometry.Insets;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import ui.widget.Widget;
import widget.Element;

public final class GroupPanel extends WidgetGroup {
    
    public GroupPanel(final PluralRuleBase logic, final int border) {
        super(logic,border);
    }
    
    @Override public final TextLayoutHelper getLayoutContext() {
        // The owner must be a TextLayoutHelper, or this cast and every delegating method below
        // throw.
        return (TextLayoutHelper) this.owner;
    }
    
    @Override public final void attachTo(final EventSink visitor) {
        // Always throws; attaching goes through no other path here either.
        throw new ArenaException("Should not be called.", 0);
    }
    
    @Override public final int measurePreferredWidth(final int height) {
        return this.getLayoutContext().measurePreferredWidth(height);
    }
    
    @Override public final int getMarginLeft() {
        return this.getLayoutContext().getMarginLeft();
    }
    
    @Override public final int measurePreferredHeight(final int width) {
        return this.getLayoutContext().measurePreferredHeight(width);
    }
    
    @Override public final int getMaxWidth() {
        return this.getLayoutContext().getMaxWidth();
    }
    
    @Override public final boolean attachChildTo(
                        final DraggableComponent child, final ViewGroup xTarget, final int index,
                        final int origLeft, final ViewState properties, final UploadTask request )
    {
        // Always refuses the child, logging a debug line and returning false.
        Diagnostics.logDebug( "Attachment not supported for GUIDialogBase."+"Group." );
        return false;
    }
    
    @Override public final Listener getSpec() {
        return this.getLayoutContext();
    }
    
    @Override
    public final void layoutChildren(final int maxWidth, final int maxHeight) {
        // Records its own size before placing children; children are sized against layoutOwner's
        // width and height, not these values.
        this.width = maxWidth;
        this.height = maxHeight;
        
        final TextLayoutHelper logic = this.getLayoutContext();
        
        // Mode 0, the reader overlay (a list menu), places buttons and a row of MenuEntry cells; every
        // other mode, the button overlay, places buttons and fills the rest.
        switch(logic.mode){
        case 0 : {
            // count walks the children and ends equal to the child count, which the later passes
            // use as their bound; indices counts MenuEntry cells.
            int count=0;
            int indices = 0;
            final ViewGroup ownter = logic.layoutOwner;
            // First pass places buttons and inset-filled children and counts MenuEntry cells;
            // MenuEntry children are only counted here.
            while( count < ownter.getChildCount() ) {
                final Element child = logic.layoutOwner.getChild(count);
                if( child instanceof TextPanel ) {
                    final Widget appearance = (Widget) child;
                    
                    // Button panel
                    int childWidth = appearance.getMaxWidth();
                    // The height is taken from getMarginLeft, the same measure the cell pass below
                    // uses for MenuEntry heights.
                    int childHeight = appearance.getMarginLeft();
                    final int childLeft, childTop;

                    final ReaderOverlay panel = (ReaderOverlay) logic.overlay;
                    // Ordinals 0 to 3 mean start, centre, end and stretch. For example, with an
                    // owner width of 800, a child width of 200 and x of 10, case 1 gives
                    // (800-200)/2+10 = 310 and case 2 gives 800-200-10 = 590; case 3 ignores x and
                    // spans the full width.
                    switch(panel.alignment.horizontal.ordinal()){
                    case 0 : childLeft = panel.alignment.x; break;
                    case 1 : childLeft = (logic.layoutOwner.width - childWidth) / 2 + panel.alignment.x; break;
                    case 2 : childLeft = logic.layoutOwner.width - childWidth - panel.alignment.x; break;
                    case 3 : childLeft =  0; childWidth = logic.layoutOwner.width; break;
                    default : throw new ArenaException( "Positioning not implemented: "+panel.alignment.horizontal, 0 );
                    }
                    // The same four cases apply vertically: top offset, centred plus y, bottom
                    // inset by y, and full height at 0.
                    switch(panel.alignment.vertical.ordinal()){
                    case 0 : childTop = panel.alignment.y; break;
                    case 1 : childTop = (logic.layoutOwner.height - childHeight) / 2 + panel.alignment.y; break;
                    case 2 : childTop = logic.layoutOwner.height - childHeight - panel.alignment.y; break;
                    case 3 : childTop =  0; childHeight = logic.layoutOwner.height; break;
                    default : throw new ArenaException( "Positioning not implemented: "+panel.alignment.vertical, 0 );
                    }

                    appearance.setBounds( childLeft, childTop, childWidth, childHeight );
                }
                else if( child instanceof MenuEntry )
                    indices++;
                else {
                    final ReaderOverlay panel = (ReaderOverlay) logic.overlay;
                    final Insets offsets = panel.insets;
                    // Fills the owner minus the insets. For example, a width of 800 with left and
                    // right insets of 20 gives a child at x 20 with width 760.
                    child.setBounds(
                            offsets.left, offsets.top,
                            logic.layoutOwner.width - offsets.left - offsets.right,
                            logic.layoutOwner.height - offsets.top - offsets.bottom );
                }

                count++;
            }


            final ReaderOverlay panel = (ReaderOverlay) logic.overlay;

            /* get table size */
            int tableWidth = panel.offset.width; // max element width
            int tableHeight = panel.offset.height; // max element height

            int index = 0;
            while( index < count ) {
                final Element child = logic.layoutOwner.getChild(index);
                if( child instanceof MenuEntry ) {
                    final Widget appearance = (Widget) child;
                    final int childWidth = appearance.getMaxWidth();
                    if (childWidth > tableWidth)
                        tableWidth = childWidth;

                    final int childHeight = appearance.getMarginLeft();
                    if (childHeight > tableHeight)
                        tableHeight = childHeight;
                }
                index++;
            }

            final Insets offsets = panel.insets;
            final int insetWidth = offsets.left + offsets.right;
            // With no MenuEntry children gapCount is -1; the shrink is skipped by the indices
            // check and the placement loop sets no bounds.
            final int gapCount = indices - 1;
            final Gapping gapping = panel.alignment3;
            final int gapsWidth = gapping.horizontal * gapCount;
            int rowWidth = indices * tableWidth + gapsWidth;
            final int availableWidth = logic.layoutOwner.width - insetWidth;
            // Shrinks cells evenly when the row overflows. For example, 4 cells of 200 with a gap
            // of 10 give 830; with 760 available, tableWidth becomes (760-30)/4 = 182 and the row
            // becomes 758.
            if( rowWidth > availableWidth && indices > 0 ) {
                // shrink the cells so the row fits
                tableWidth = (availableWidth - gapsWidth) / indices;
                rowWidth = indices * tableWidth + gapsWidth;
            }

            /* place children */
            final int positionX;
            // Places the row as a whole: start offset, centred, end inset, or case 3, which starts
            // at the left inset and recomputes tableWidth so the cells plus gaps span exactly the
            // width inside the insets.
            switch(panel.spacing.horizontal.ordinal()){
            case 0 : positionX = panel.spacing.x; break;
            case 1 : positionX = (logic.layoutOwner.width - rowWidth) / 2 + panel.spacing.x; break;
            case 2 : positionX = logic.layoutOwner.width - rowWidth - panel.spacing.x; break;
            case 3 : positionX = offsets.left; if(indices > 0) tableWidth = (logic.layoutOwner.width - insetWidth - gapCount * gapping.horizontal) / indices; break;
            default : throw new ArenaException( "Positioning not implemented: "+panel.spacing.horizontal, 0 );
            }
            final int positionY;
            // The row is one cell high, so vertical centring and bottom placement use tableHeight;
            // case 3 pins the row to the top.
            switch(panel.spacing.vertical.ordinal()){
            case 0 : positionY = panel.spacing.y; break;
            case 1 : positionY = (logic.layoutOwner.height - tableHeight) / 2 + panel.spacing.y; break;
            case 2 : positionY = logic.layoutOwner.height - tableHeight - panel.spacing.y; break;
            case 3 : positionY = 0; break;
            default : throw new ArenaException( "Positioning not implemented: "+panel.spacing.vertical, 0 );
            }


            // Each MenuEntry advances the x cursor by one cell plus one horizontal gap, in child
            // order.
            int indexX = positionX; // increment
           for( int childIndex = 0; childIndex < count; childIndex++ ) {
                final Element child = logic.layoutOwner.getChild(childIndex);
                if( child instanceof MenuEntry ) {
                    ((Widget)child).setBounds( indexX, positionY, tableWidth, tableHeight );

                    /* increment x axis */
                    indexX += tableWidth + gapping.horizontal;
                }
            }
            } break;
        default : {
            // Outside mode 0 there is no cell row: MenuEntry children fall into the inset-filling
            // branch like any other non-TextPanel child.
            int index = 0;
            while( index < logic.layoutOwner.children.size ) {
                final Element child = logic.layoutOwner.getChild(index);
                if( child instanceof TextPanel ) {
                    final Widget appearance = (Widget) child;

                    // Button panel
                    int childWidth = appearance.getMaxWidth();
                    int childHeight = appearance.getMarginLeft();
                    final int childLeft, childTop;

                    final ButtonPanelView panel = (ButtonPanelView) logic.overlay;
                    switch(panel.alignment.horizontal.ordinal()){
                    case 0 : childLeft = panel.alignment.x; break;
                    case 1 : childLeft = (logic.layoutOwner.width - childWidth) / 2 + panel.alignment.x; break;
                    case 2 : childLeft = logic.layoutOwner.width - childWidth - panel.alignment.x; break;
                    case 3 : childLeft =  0; childWidth = logic.layoutOwner.width; break;
                    default : throw new ArenaException( "Positioning not implemented: "+panel.alignment.horizontal, 0 );
                    }
                    switch(panel.alignment.vertical.ordinal()){
                    case 0 : childTop = panel.alignment.y; break;
                    case 1 : childTop = (logic.layoutOwner.height - childHeight) / 2 + panel.alignment.y; break;
                    case 2 : childTop = logic.layoutOwner.height - childHeight - panel.alignment.y; break;
                    case 3 : childTop =  0; childHeight = logic.layoutOwner.height; break;
                    default : throw new ArenaException( "Positioning not implemented: "+panel.alignment.vertical, 0 );
                    }

                    appearance.setBounds( childLeft, childTop, childWidth, childHeight );
                }
                else {
                    final ButtonPanelView panel = (ButtonPanelView) logic.overlay;
                    final Insets offsets = panel.insets;
                    child.setBounds(
                            offsets.left, offsets.top,
                            logic.layoutOwner.width - offsets.left - offsets.right,
                            logic.layoutOwner.height - offsets.top - offsets.bottom );
                }

               index++;
            } } break;
        }
    }
    
}
