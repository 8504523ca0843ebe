package app.editor2;

import ui.widget.Widget;

/**
 * Asks a widget for a new layout every period + 1 ticks; a period of 0 refreshes it on every tick.
 */
public final class RefreshTimer {
   public final Widget target;
   public final Object owner;
   public final int period;
   private int ticks;

   public RefreshTimer(Widget target, Object owner, int period) {
      this.target = target;
      this.owner = owner;
      this.period = period;
   }

   public void tick() {
      if (++this.ticks > this.period) {
         this.ticks = 0;
         this.target.requestLayout();
      }
   }
}
