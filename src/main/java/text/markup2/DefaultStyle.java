/*
 * A neutral style whose resolve ignores the fallback and always returns ConstantValue.DEFAULT.
 */
package text.markup2;

import gradient.ConstantValue;
import gradient.ValueMapper;

public final class DefaultStyle extends BaseStyle {
  @Override
  public final ValueMapper resolve(ValueMapper fallback) {
    return ConstantValue.DEFAULT;
  }
}
