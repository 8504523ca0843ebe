/*
 * An abstract base page whose shared pageKey is the key RankingsLoader uses to fetch the concrete
 * ranking page.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import icons.ViewBase;

public abstract class RankingBasePage extends ViewBase {

  public static final ComponentFactory pageKey = new ComponentFactory(13);

  public RankingBasePage(Object icons) {
    super(icons);
  }
}
