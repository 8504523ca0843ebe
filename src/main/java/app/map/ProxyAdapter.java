/*
 * Wraps a ViewGroup as a PlainNode and routes both coordinate conversions to it. It passes itself
 * as the reference rather than the other argument, which is never read.
 */
package app.map;

import app.model4.PlainNode;
import widget.Element;
import ui.widget.ViewGroup;

public final class ProxyAdapter extends PlainNode {
   /** The wrapped group, the node's child, that makes the conversions. */
   public final ViewGroup wrapped;

   @Override
   public final int toRelativeX(Element other, int localX, int localY) {
      return this.wrapped.toRelativeX(this, localX, localY);
   }

   @Override
   public final int toRelativeY(Element other, int localX, int localY) {
      return this.wrapped.toRelativeY(this, localX, localY);
   }

   public ProxyAdapter(ViewGroup g) {
      super(g);
      this.wrapped = g;
   }
}
