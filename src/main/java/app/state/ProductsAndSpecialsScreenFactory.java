package app.state;

import app.action2.ProductsAndSpecialsScreen;
import app.behavior.ForwardingHandle;
import app.daemon.ComponentProvider;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class ProductsAndSpecialsScreenFactory extends IndexedTypeSource {
  public final ComponentProvider context;

  public ProductsAndSpecialsScreenFactory(ComponentProvider template) {
    // The 10 passed to IndexedTypeSource is fixed for this factory and does not depend on the template.
    super(10);
    context = template;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver iconLinkResolver) {
    // Each call returns a new screen, and every screen built by this factory shares the one
    // context from the constructor.
    return new ProductsAndSpecialsScreen(iconLinkResolver, context);
  }
}
