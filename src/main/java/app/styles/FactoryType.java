package app.styles;

/**
 * Style of a label drawn over other views: its opacity, from 0 (clear) to 1 (solid).
 */
public final class FactoryType {
   public final float opacity;

   public FactoryType(float opacity) {
      this.opacity = opacity;
   }
}
