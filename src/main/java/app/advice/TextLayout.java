/*
 * Lays out and draws a Labelled widget's text inside padding taken from a LabelSpecBase.
 * Measurement methods return zero for null text and otherwise add the padding to a font
 * measurement; render keeps the last text, width and height and redoes wrapping, ellipsizing and
 * bidi analysis only when one of them changes. handleNode must run first, since every method
 * except test and renderContent reads textView.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.editor3.BitFlag;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.geometry.Insets;
import app.graphics.Batch;
import app.text.BidiProcessor;
import app.text.BidiSequence;
import style.Tag;
import text.markup.StringUtils;
import ui.widget.Labelled;
import widget.Widget;

/**
 * Draws the text of a labelled widget inside its padding.
 */
public abstract class TextLayout extends Tag implements PairPredicate {

  public final Insets bounds;
  public FontMetrics textFont;
  /**
   * Together with text starting null, the MIN_VALUE start makes the first render with non-null
   * text lay out.
   */
  public int cachedWidth = Integer.MIN_VALUE;
  public Alignment alignX;
  public Alignment alignY;
  public int color;
  public boolean wrap;
  public BitFlag wrapCache;
  public CharSequence text;
  public BidiSequence wrappedText;
  public BidiProcessor layoutCache;
  public int cachedHeight = Integer.MIN_VALUE;
  public Labelled textView;

  public TextLayout(LabelSpecBase styled) {
    this.bounds = styled.padding;
    this.textFont = styled.font;
    this.color = styled.color;
    this.alignX = styled.alignX;
    this.alignY = styled.alignY;
    this.wrap = styled.visible;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void handleNode(Widget watcher) {
    this.textView = (Labelled) watcher;
  }

  @Override
  public final boolean test(int x, int y) {
    // Never reports a hit at any point.
    return false;
  }

  @Override
  public final int getMaxWidth() {
    if (this.textView.getText() != null) {
      return (this.bounds.left + this.textFont.measureText(this.textView.getText()) + this.bounds.right);
    }

    return 0;
  }

  @Override
  public final int getMarginLeft() {
    if (this.textView.getText() != null) {
      return (this.bounds.top + this.textFont.measureAdvance(this.textView.getText()) + this.bounds.bottom);
    }

    return 0;
  }

  @Override
  public final int measurePreferredHeight(int width) {
    if (this.textView.getText() != null) {
      // The inner width goes to offsetFor: width 200 with left and right padding 8 gives 184.
      return (this.bounds.top + this.textFont.offsetFor((width - this.bounds.left - this.bounds.right), this.textView.getText()) + this.bounds.bottom);
    }

    return 0;
  }

  @Override
  public final int measurePreferredWidth(int height) {
    if (this.textView.getText() != null) {
      // Mirror case: the height minus top and bottom padding goes to indexAt.
      return (this.bounds.left + this.textFont.indexAt(((height - this.bounds.top - this.bounds.bottom)), this.textView.getText()) + this.bounds.right);
    }

    return 0;
  }

  @Override
  public final void renderContent(Batch batch) {
    // NO-OP
  }

  @Override
  public void render(Batch batch) {
    CharSequence temp = this.textView.getText();
    if (temp != null) {
      int width = this.textView.getWidth();
      int height = this.textView.getHeight();
      // Changes are found by reference, so editing the same CharSequence instance in place does
      // not relayout until the size changes.
      if (temp != this.text || width != this.cachedWidth || height != this.cachedHeight) {
        this.text = temp;
        this.cachedWidth = width;
        this.cachedHeight = height;
        if (this.wrap) {
          // With wrap on, the text passed on is the result of inserting U+200A via insertBetween.
          temp = StringUtils.insertBetween(temp, '\u200a');
        }
        // Text no taller than one line is fitted to the width, cached per text and width.
        if (height <= this.textFont.lineHeight()) {
          // wrapCache is created lazily, only once text of at most one line height is first seen.
          if (this.wrapCache == null) {
            this.wrapCache = new BitFlag();
          }
          BitFlag cache = this.wrapCache;
          if (temp != null) {
            if (temp != (CharSequence) cache.primary || width != cache.index) {
              cache.primary = temp;
              cache.secondary = TextUtils2.ellipsize(this.textFont, temp, width);
              cache.index = width;
            }
            temp = (CharSequence) cache.secondary;
          }
        }
        if (this.layoutCache == null) {
          // The processor is made once, sized from the first laid-out text, and reused for every
          // later analysis.
          this.layoutCache = BidiProcessor.create(temp.length(), true);
        }
        this.wrappedText = this.layoutCache.analyze(temp, null);
      }
      int left, right, top, bottom;
      left = this.bounds.left;
      top = this.bounds.top;
      // right and bottom are the inner width and height, not edges: width 100, left 4, right 6
      // gives right 90.
      right = width - this.bounds.left - this.bounds.right;
      bottom = height - this.bounds.top - this.bounds.bottom;
      // Drawing runs on every call, even when the cached layout was reused.
      this.textFont.drawAligned(batch, this.wrappedText, color, left, top, right, bottom, horizontal(this.alignX), this.alignY);
    }
  }
}
