package app.tutorial;

import app.component.Component;

import app.items.ScreenFactory;

import icons.IconLinkResolver;

/**
 * Builds the tutorial selection screen with no callback.
 */
public final class TutorialSelectionFactory extends ScreenFactory {
  @Override
  public final Component create(IconLinkResolver a) {
    return new TutorialSelectionView(a, null);
  }

  public TutorialSelectionFactory(int i) {
    super(i);
  }
}
