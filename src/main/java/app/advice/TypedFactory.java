package app.advice;

import app.render.SliderFactory;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Links an option-list style to a slider factory under ModelTypes.TYPE.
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
    return ModelTypes.TYPE;
  }
}
