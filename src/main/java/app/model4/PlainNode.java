package app.model4;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.skin.AbstractStyleParser;
import plural.core.PluralRule;
import ui.widget.ContentWrapper;
import ui.widget.ViewGroup;
import app.render3.LeverTypeHandler;
import app.render3.RailTypeProvider;

/**
 * Wrapper that draws its single child's render and content in one pass, so the content step does
 * nothing itself.
 */
public class PlainNode extends ContentWrapper {
  /** The popper settings the wrapped content is shown with; null for none. */
  public app.color.SimplexChroma popper;

  /**
   * @param child -- The child to wrap; specify null to set later.
   */
  public PlainNode(ViewGroup child) {
    // With no model given, a fresh default model is built; a null child leaves the node empty
    // until one is set later.
    this(createModel(), child);
  }

  public PlainNode(LeverTypeHandler model, ViewGroup child) {
    super(model);
    if (child != null) {
      setSingleChild(child);
    }
  }

  public PlainNode(ExtendedPairPredicate model) {
    super(model);
  }

  /** Resolves the default style, then builds a fresh model. */
  private static LeverTypeHandler createModel() {
    // The lookup is only a type check through the global style parser; the returned model never
    // uses it.
    AbstractStyleParser parser = (AbstractStyleParser)Diagnostics.currentGame;
    RailTypeProvider provider = (RailTypeProvider)parser.lookup(LeverTypeHandler.TYPE);
    return new LeverTypeHandler();
  }

  //--------------------------------------------------------------
  // Overridden UI callbacks
  //--------------------------------------------------------------

  @Override public final FinalPairPredicate getChildModel() {
    return (PluralRule)super.getChildModel();
  }

  @Override public final ChainedPairPredicate getContentModel() {
    return (PluralRule)super.getChildModel();
  }

  @Override public final Listener getSpec() {
    return (PluralRule)super.getChildModel();
  }

  @Override public final void attachTo(EventSink context) {
    AbstractStyleParser parser = (AbstractStyleParser)context;
    // Resolved for its type check only; the model is built without it.
    RailTypeProvider provider = (RailTypeProvider)parser.lookup(LeverTypeHandler.TYPE);
    replaceModel(parser, new LeverTypeHandler());
  }

  @Override public final void render(Batch batch) {
    super.render(batch);
    // Content is drawn here right after render, which is why renderContent below is left empty.
    super.renderContent(batch);
  }

  @Override public final void renderContent(Batch batch) {}
}
