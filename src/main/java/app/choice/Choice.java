/*
 * Immutable title, subtitle and selected flag; toString returns only the title, so any string
 * display shows just that.
 */
package app.choice;

public final class Choice {
   public final String title;
   public final String subtitle;
   public final boolean selected;

   public Choice(String title, String subtitle, boolean selected) {
      this.title = title;
      this.subtitle = subtitle;
      this.selected = selected;
   }

   @Override
   public final String toString() {
      return this.title;
   }
}
