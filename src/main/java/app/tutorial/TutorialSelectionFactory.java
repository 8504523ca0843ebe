/*
 * Component factory that creates a TutorialSelectionView for the given resolver, with no screen
 * callback; the type number is passed to TypedComponent.
 */
package app.tutorial;

import app.behavior.ForwardingHandle;

import app.callbacks.TypedComponent;

import icons.IconLinkResolver;

public final class TutorialSelectionFactory extends TypedComponent {
  @Override
  public final ForwardingHandle create(IconLinkResolver a) {
    return new TutorialSelectionView(a, null);
  }

  public TutorialSelectionFactory(int i) {
    super(i);
  }
}
