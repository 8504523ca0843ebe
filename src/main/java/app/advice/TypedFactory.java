package app.advice;

import app.render.SliderFactory;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Links an option-list style to a slider factory under IconLabelLayout.SOURCE_KEY, where IconLabelLayout looks it up.
 */
public final class TypedFactory implements Typed {
  public final SliderFactory context;
  public final OptionListStyle factory;
  public TypedFactory(OptionListStyle factory, SliderFactory context) {
    this.factory = factory;
    this.context = context;
  }
  @Override
  public MultiCallback getType() {
    return IconLabelLayout.SOURCE_KEY;
  }
}
