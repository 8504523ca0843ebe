/*
 * Creates a TimelineToolbar from a resolver plus the LayoutCells given at construction, as an
 * IndexedTypeSource built with the value 20.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.editor6.TimelineToolbar;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

public final class EventScreenFactory extends IndexedTypeSource {
   public final LayoutCells eventSource;
   public EventScreenFactory(LayoutCells eventSource) {
      super(20);
      this.eventSource = eventSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every toolbar from one factory gets the same eventSource.
      return new TimelineToolbar(resolver, this.eventSource);
   }
}
