/*
 * Creates a ProductEditorPage from a resolver plus the BackendRegistry given at construction, as
 * an IndexedTypeSource built with the value 8.
 */
package app.state;

import app.action2.ProductEditorPage;
import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class QuestFactory extends IndexedTypeSource {
   public final BackendRegistry questSource;
   public QuestFactory(BackendRegistry questSource) {
      super(8);
      this.questSource = questSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every page built by one factory gets the same questSource registry.
      return new ProductEditorPage(resolver, this.questSource);
   }
}
