/*
 * Wraps an ActionNode owner in a ProxyView built from that node's action, and hands the same
 * ProxyView back as the element model on each createModel call.
 */
package app.menu2;

import app.nodes.ActionNode;
import widget.Element;

public abstract class BaseGroup extends SwipeBase {
    
    
    public final ProxyView layout;
    
    public BaseGroup(final ActionNode owner) {
        super(owner);
        this.layout = new ProxyView( this.getSource().action() );
    }

            public ActionNode getSource() {
                return (ActionNode) this.owner;
            }
    
    

    @Override public final Element createModel() {
        return this.layout;
    }    
        
    
}
