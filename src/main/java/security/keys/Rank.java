package security.keys;

import app.i18n.ActiveBundle;

import app.modpack.ObjectCodec;
import app.roles.Role;

import locale.AppLocale;

/**
 * User Ranking
 */
public enum Rank implements Role {

  /**
   * Order runs from highest rank to lowest; isReachedBy depends on it.
   */
  OWNER('O', "Owner[i18n]: Owner"),
  ADMIN('A', "Admin[i18n]: Admin"),
  ACTOR('M', "Actor[i18n]: Actor"),
  GUEST('G', "Guest[i18n]: Guest"),

  ;

  Rank(final char code, final String label) {
    this.code = code;
    this.label = label;
  }

  public static final ObjectCodec cache = new ObjectCodec(27);

  public static final Rank[] VALUES = Rank.values();

  public final char code;
  public final String label;

  public final boolean isReachedBy(final Rank other) {
    if (other == null) {
      return false;
    }
    // Lower ordinal is higher rank; true when other holds this rank or a higher one, e.g.
    // ADMIN.isReachedBy(OWNER) and ADMIN.isReachedBy(ADMIN) are true, ADMIN.isReachedBy(GUEST) is not.
    return other.ordinal() <= this.ordinal();
  }

  @Override
  public final String toString() {
    final AppLocale locale = AppLocale.getCurrent();
    // Translated per call using the current locale, so results change when the locale does.
    return ActiveBundle.current.translate(this.label, locale);
  }
}
