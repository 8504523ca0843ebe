/*
 * Three-way option, unset (null flag), on or off, whose toString translates its label key for the
 * current locale.
 */
package locale;

import app.i18n.ActiveBundle;

public enum ToggleSetting {
   DEF(null, "default[i18n]: default"),
   VAL_ON(Boolean.TRUE, "On[i18n]: On"),
   VAL_OF(Boolean.FALSE, "Off[i18n]: Off");
   
   public final Boolean flag;
   public final String  label;
   
   private ToggleSetting(Boolean flag, String key) {
      this.flag = flag;
      this.label = key;
      }
   
   /**
    * values() builds a new array per call, so ALL shares one copy; writing into it changes it for
    * every reader.
    */
   public final static ToggleSetting[] ALL = ToggleSetting.values();
   
   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      return ActiveBundle.current.translate(this.label, locale);
      }
   }
