/*
 * A view whose target is a single vertical box, created empty at construction; LegendPanel obtains
 * it through LayoutPanel.FACTORY and shows it as the abbreviations section.
 */
package app.room;

import app.model4.LinearLayout;
import app.review.PresenterFactory;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class LayoutPanel extends ViewBase {

  public static final PresenterFactory FACTORY = new PresenterFactory( 8 );

  public final LinearLayout container;

  public LayoutPanel( IconLinkResolver iconLink ) {
    super( iconLink );
    this.container = GameBase.verticalBox( 32 );
  }

  @Override
  public final Element getTarget() {
    return this.container;
  }
}
