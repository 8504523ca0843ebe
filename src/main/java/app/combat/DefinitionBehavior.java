package app.combat;

/**
 * How a managed piece of an object definition behaves while it idles: when enabled, its squad's
 * orders are followed up.
 */
public final class DefinitionBehavior {
   public boolean enabled;
}
