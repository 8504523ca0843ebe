package app.game.model;

/** One effect of a model's phase group (start, active, end or extra); the editor shows a model's
 *  effects row when any of them is enabled. */
public final class FxEffect {

  /** False while the effect is switched off. */
  public boolean enabled;

  /** True when the effect is switched on. */
  public final boolean isEnabled() {
    return this.enabled;
  }
}
