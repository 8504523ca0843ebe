/*
 * Its subText copies each character and its style into a new rope, or into a SingleCharRope when
 * the range holds exactly one character.
 */
package text.markup2;

/**
 * Internal implementation.
 */
public abstract class StyleRunText extends BaseText {

  @Override
  public final StyledText subText(int from, int to) {

    if (to == from + 1) {
      SingleCharRope rope = new SingleCharRope();
      rope.character = charAt(from);
      rope.attributes = styleAt(from);
      return rope;
    } else {
      TextRope rope = new TextRope(to - from);
      for (int i = from; i < to; i++) {
        rope.append(charAt(i), styleAt(i));
      }
      return rope;
    }
  }

}
