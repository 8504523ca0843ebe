package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

/**
 * Style of a composite item layout, as the style holds it under CompositeLayout.KEY: text source,
 * size ranges, padding, background and text settings, six paddings, sizes, alignments and icons,
 * seven orders with their sizes, and the text canvases of six item states by three press states
 * (textStateXY: item state X, press state Y).
 */
public final class Clock implements Typed {
  public Orientation source;
  public Size widthRange;
  public Size heightRange;
  public Insets padding;
  public Size minimumSize;
  public Canvas background;
  public FontMetrics textColor;
  public int lineCount;
  public Alignment justifyX;
  public Alignment justifyY;
  public Insets padding0;
  public Insets padding1;
  public Insets padding2;
  public Insets padding3;
  public Insets padding4;
  public Insets padding5;
  public Size size0;
  public Size size1;
  public Size size2;
  public Size size3;
  public Size size4;
  public Size size5;
  public app.geometry.Alignment alignment0;
  public app.geometry.Alignment alignment1;
  public app.geometry.Alignment alignment2;
  public app.geometry.Alignment alignment3;
  public app.geometry.Alignment alignment4;
  public app.geometry.Alignment alignment5;
  public AudioSource placing;
  public FontMetrics fontFamily;
  public int order0;
  public int order1;
  public int order2;
  public int order3;
  public int order4;
  public int order5;
  public int order6;
  public Size orderSize0;
  public Size orderSize1;
  public Size orderSize2;
  public Size orderSize3;
  public Size orderSize4;
  public Size orderSize5;
  public Size orderSize6;
  public Canvas icon0;
  public Canvas icon1;
  public Canvas icon2;
  public Canvas icon3;
  public Canvas icon4;
  public Canvas icon5;
  public Canvas textState00;
  public Canvas textState10;
  public Canvas textState20;
  public Canvas textState30;
  public Canvas textState40;
  public Canvas textState50;
  public Canvas textState01;
  public Canvas textState11;
  public Canvas textState21;
  public Canvas textState31;
  public Canvas textState41;
  public Canvas textState51;
  public Canvas textState02;
  public Canvas textState12;
  public Canvas textState22;
  public Canvas textState32;
  public Canvas textState42;
  public Canvas textState52;
  public Canvas textStateColor00;
  public Canvas textStateColor10;
  public Canvas textStateColor20;
  public Canvas textStateColor30;
  public Canvas textStateColor40;
  public Canvas textStateColor50;
  public Canvas textStateColor01;
  public Canvas textStateColor11;
  public Canvas textStateColor21;
  public Canvas textStateColor31;
  public Canvas textStateColor41;
  public Canvas textStateColor51;
  public Canvas textStateColor02;
  public Canvas textStateColor12;
  public Canvas textStateColor22;
  public Canvas textStateColor32;
  public Canvas textStateColor42;
  public Canvas textStateColor52;

  /** The key the style is registered and looked up under. */
  @Override
  public final MultiCallback getType() {
    return CompositeLayout.KEY;
  }
}
