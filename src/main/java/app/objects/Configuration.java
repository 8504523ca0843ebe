/*
 * Holds a mission's settings as public fields with no checks; the only logic is toString, which
 * returns the title localized for the current locale.
 */
package app.objects;

import app.account.UserId;
import app.codec.TypeCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.modpack.PackLocator;
import app.film.PictBase;
import app.modpack.ModInfo;
import app.time.DateTime;
import app.codec2.ToolList;
import app.codec2.ColorSet;

public final class Configuration {
   public static final TypeCodec FACTORY = new TypeCodec(28);
   public PictBase info;
   public PackLocator primary;
   public PackLocator secondary;
   public UserId owner;
   public int count;
   public String title;
   public String subtitle;
   public ModInfo settings;
   public DateTime left;
   public DateTime right;
   public ToolList first;
   public ToolList second;
   public ToolList third;
   /** When the mission was last saved. */
   public DateTime timestamp;
   public String header;
   public String summary;
   public String banner;
   public String preview;
   public String script;
   public String notes;
   /** The stage selected in the editor; -1 for none. */
   public int selected = -1;
   public ColorSet primaryColors;
   public ColorSet secondaryColors;
   public ColorSet accentColors;

   /**
    * Each call localizes anew, so the text follows a locale switch.
    */
   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      String title = this.title;
      return ActiveBundle.current.localize(title, locale);
   }
}
