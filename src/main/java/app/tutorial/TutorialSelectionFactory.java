package app.tutorial;

import app.component.Component;

import app.callbacks.TypedComponent;

import icons.IconLinkResolver;

/**
 * Builds the tutorial selection screen with no callback.
 */
public final class TutorialSelectionFactory extends TypedComponent {
  @Override
  public final Component create(IconLinkResolver a) {
    return new TutorialSelectionView(a, null);
  }

  public TutorialSelectionFactory(int i) {
    super(i);
  }
}
