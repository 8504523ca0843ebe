package app.screens;

import app.avatar2.ScreenFactory;
import icons.ViewBase;

/**
 * Shared base whose pageKey is resolved by RankingsLoader.
 */
public abstract class RankingBasePage extends ViewBase {

  public static final ScreenFactory pageKey = new ScreenFactory(13);

  public RankingBasePage(Object icons) {
    super(icons);
  }
}
