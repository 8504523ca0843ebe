/*
 * A rating summary page: three caption and value rows for rating, volatility and competitions,
 * separated by spacers of 10, above a chart drawn with visible points. The value labels are
 * created with only a style, and the chart's painter is the canvas source. Everything is stacked
 * in one vertical box, which getTarget returns.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import app.behavior.ForwardingHandle;
import app.client.DownloadQueue;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import chart.ChartPainter;
import icons.Icons;
import icons.ViewBase;
import widget.Element;
import widget3.CanvasWidget;

public final class RatingPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(15);
  public final LinearLayout list = GameBase.verticalBox(3);
  public final TextLabel ratingLabel;
  public final TextLabel volatilityLabel;
  public final TextLabel competitionsLabel;
  public final CanvasWidget chartModel;

  public RatingPage() {
    super(Icons.DEFAULT);
    // The value labels are public fields, so their text can be set from outside the constructor.
    this.ratingLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    this.volatilityLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    this.competitionsLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    // Each row pairs a coloured caption ending in a colon with its value label.
    GameSettingsMenu ratingRow = new GameSettingsMenu("..", new Element[]{GameBase.colored(-2130706433, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), Strings.concat("Rating[i18n]: Rating", ": ", new StringBuilder()))), this.ratingLabel}, 0);
    FixedSizeView ratingSpacer = GameBase.verticalSpacer(10);
    GameSettingsMenu volatilityRow = new GameSettingsMenu("..", new Element[]{GameBase.colored(-2130706433, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), Strings.concat("Volatility[i18n]: Volatility", ": ", new StringBuilder()))), this.volatilityLabel}, 0);
    FixedSizeView volatilitySpacer = GameBase.verticalSpacer(10);
    GameSettingsMenu competitionsRow = new GameSettingsMenu("..", new Element[]{GameBase.colored(-2130706433, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), Strings.concat("Competitions[i18n]: Competitions", ": ", new StringBuilder()))), this.competitionsLabel}, 0);
    Element[] rows = {ratingRow, ratingSpacer, volatilityRow, volatilitySpacer, competitionsRow};
    GameSettingsMenu stats = new GameSettingsMenu(".....", rows, 0);
    // The stats block is given padding of 50, 0, 4 and 4 and sits above the chart.
    this.list.addChild(GameBase.withPadding(stats, 50, 0, 4, 4), false);
    ChartPainter p = new ChartPainter(1);
    // The chart draws its labels in the normal text size, the font that it reads from its delegate.
    p.delegate = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
    p.showPoints = true;
    // The canvas is built with a null queue and a null handle, and the painter is attached
    // afterwards as its source.
    this.chartModel = new CanvasWidget((DownloadQueue)null, (ForwardingHandle)null);
    this.chartModel.source = p;
    // Only the chart is added with the true flag, unlike the stats block.
    this.list.addChild(new ContentView(this.chartModel), true);
  }

  @Override
  public final Element getTarget() {
    return this.list;
  }
}
