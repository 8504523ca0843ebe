/*
 * Slicing yields TextSlice views over this text rather than copies, and toString fills a
 * TextBuilder presized to length().
 */
package text.markup2;

import app.collect.TextBuilder;

public abstract class AbstractText extends BaseText {

  @Override
  public final StyledText subText(int start, int end) {
    // TextSlice's constructor takes end before start.
    return new TextSlice(this, end, start);
  }

  @Override
  public final String toString() {
    final TextBuilder builder = new TextBuilder(length());
    builder.appendText(this);
    return builder.toString();
  }

  @Override
  public final CharSequence subSequence(int from, int to) {
    return new TextSlice(this, to, from);
  }

}
