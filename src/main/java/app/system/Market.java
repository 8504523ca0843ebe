package app.system;

import app.ui7.ObjectCodec;

/**
 * The stores (markets) a build is sold through, which also sign users in; the codec writes the
 * code, toString gives the label.
 */
public enum Market {
  NOBLE_MASTER("noblemaster", "Noble Master", "NobleMaster[i18n]: Noble Master", false),
  STEAM("steam", "Steam", "Steam[i18n]: Steam", false),
  EPIC_GAMES("epic", "Epic Games", "EpicGames[i18n]: Epic Games", false),
  DISCORD("discord", "Discord", "Discord[i18n]: Discord", false),
  MICROSOFT("microsoft", "Microsoft", "Microsoft[i18n]: Microsoft", false),
  GOOGLE("google", "Google Play", "GooglePlay[i18n]: Google Play", false),
  APPLE("apple", "Apple", "Apple[i18n]: Apple", true),
  AMAZON("amazon", "Amazon", "Amazon[i18n]: Amazon", false),
  SAMSUNG("samsung", "Samsung", "Samsung[i18n]: Samsung", false),
  YANDEX("yandex", "Yandex", "Yandex[i18n]: Yandex", false),
  APTOIDE("aptoide", "Aptoide", "Aptoide[i18n]: Aptoide", false),
  NINE_APPS("9apps", "9Apps", "NineApps[i18n]: 9Apps", false),
  OUYA("ouya", "OUYA", "OUYA[i18n]: OUYA", false);

  public static final ObjectCodec FACTORY = new ObjectCodec(8);
  public static final ObjectCodec CODEC = FACTORY;
  public static final ObjectCodec SERIALIZER = FACTORY;
  public static final Market[] VALUES = values();
  public static final Market[] MARKETS = VALUES;
  public static final Market[] ALL = VALUES;

  public final String code;
  public final String label;
  /** Translatable name ("Key[i18n]: Text"). */
  public final String key;
  /** The store forbids links that lead out of the app. */
  public final boolean noExternalLinks;

  Market(final String code, final String label, final String key, final boolean noExternalLinks) {
    this.code = code;
    this.label = label;
    this.key = key;
    this.noExternalLinks = noExternalLinks;
  }

  /**
   * The market with the given code, or null when none has it (null included).
   */
  public static Market fromCode(final String code) {
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].code.equals(code)) {
        return VALUES[i];
      }
    }
    return null;
  }

  /**
   * Same as fromCode: settings store the market by its code.
   */
  public static Market fromName(final String name) {
    return fromCode(name);
  }

  @Override
  public String toString() {
    return label;
  }
}
