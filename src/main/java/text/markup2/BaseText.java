/*
 * Shared CharSequence and concatenation behaviour: subSequence delegates to subText, and concat
 * builds a CompositeText.
 */
package text.markup2;

/**
 * Internal implementation.
 */
public abstract class BaseText implements StyledText {

  @Override
  public CharSequence subSequence(int from, int to) {
    return subText(from, to);
  }

  @Override
  public StyledText concat(CharSequence text) {
    // A composite argument is flattened into a new composite with this text first; an empty
    // composite returns this text unchanged.
    if (text instanceof CompositeText) {
      final CompositeText comp = (CompositeText) text;
      if (comp.sequences.size > 0) {
        CompositeText copy = new CompositeText(comp.sequences.size + 1);
        copy.append(this);
        for (int i = 0; i < comp.sequences.size; i++) {
          copy.append((CharSequence) comp.sequences.get(i));
        }
        return copy;
      }
    } else {
      return new CompositeText(this, text);
    }

    return this;
  }

}
