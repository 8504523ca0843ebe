/*
 * Represents a locale as a pair of language and country, either of which may be null, and keeps a
 * fixed catalog of shared instances that parse and of hand out when a tag or pair matches. A
 * process-wide current locale is created lazily by getCurrent from the saved preferences.
 * setCurrent can replace it, and resolve adjusts it by filling an empty or English language and an
 * empty or US country from the preferences. Instances format themselves as codes and tags, compare
 * and hash by their two fields, and build display names through the localization backend.
 */
package locale;


import app.backend.BackendRegistry;
import app.core.App;
import app.locale.PluralLocale;
import app.locale.LocaleValue;
import app.i18n.ActiveBundle;
import app.locale.Country;
import app.locale.Language;
import app.pixel.ObjectSerializer;
import app.ui13.GameBase;

import text.markup.StringUtils;

/**
 * Ordering, equality and hashing use only the language and country references, so two instances
 * holding the same pair are interchangeable.
 */
public final class AppLocale extends LocaleHolder implements Comparable, PluralLocale, LocaleValue {

   public final Language language;
   
   public final Country country;
   
   /**
    * Either argument may be null; the catalog relies on this for DEFAULT, which has neither, and
    * for the language-only entries.
    */
   public AppLocale(Language language, Country country) {
      super();
      this.language = language;
      this.country = country;
      }
   
   public static final ObjectSerializer cache = new ObjectSerializer(24);
   public static     AppLocale    current = null;
   public static final Object     LOCK    = new Object();
   
   /**
    * The unlocked check skips the lock once a value exists, and the second check inside LOCK stops
    * a caller that waited on the lock from detecting again. If detectDefault throws, current keeps
    * the English value set just before it, so later calls return English without retrying
    * detection.
    */
   public static AppLocale getCurrent() {
      if (AppLocale.current == null)
         synchronized (AppLocale.LOCK) {
            if (AppLocale.current == null) {
               // English stands in while the default is being detected
               AppLocale.current = ENGLISH;
               AppLocale.current = AppLocale.detectDefault();
               }
            }
      return AppLocale.current;
      }
   
   /**
    * Example: current is ENGLISH (EN, no country) and the preferences hold PT with BR; the
    * language step picks PT, the country step picks BR, and of returns the shared PORTUGUESE_BR
    * instance.
    */
   public static AppLocale resolve() {
      AppLocale pref = AppLocale.getCurrent();
      AppLocale range = AppLocale.ENGLISH;
      // A null current or any of the four extra catalog locales is replaced by ENGLISH before the
      // language and country are examined.
      if (pref == null || AppLocale.CORSICAN_GERMANY.equals(pref) || AppLocale.HUNGARIAN_GEORGIA.equals(pref) || AppLocale.LO_NIGERIA.equals(pref) || AppLocale.LO_SAO_TOME.equals(pref))
         pref = range;
      
      Language lang = pref.language;
      // The preferences are consulted only to replace a null or EN language, and only when the
      // saved locale has a language of its own; otherwise lang is kept.
      if ((lang == null || lang == Language.EN) && App.getApp().getPreferences().getLocale() != null && App.getApp().getPreferences().getLocale().language != null)
         lang = App.getApp().getPreferences().getLocale().language;
      if ((lang == null || lang == Language.EN) && App.getApp().localeProvider != null)
         App.getApp().localeProvider.getClass();
      
      Country country = pref.country;
      // Same rule for the country: only a null or US country is replaced, and only by a non-null
      // saved country.
      if ((country == null || country == Country.US) && App.getApp().getPreferences().getLocale() != null && App.getApp().getPreferences().getLocale().country != null)
         country = App.getApp().getPreferences().getLocale().country;
      if ((country == null || country == Country.US) && App.getApp().localeProvider != null)
         App.getApp().localeProvider.getClass();
      
      return AppLocale.of(lang, country);
      }
   
   /**
    * Returns the locale saved in the preferences, or DEFAULT when none is saved, so getCurrent and
    * setCurrent get a locale object rather than null from here.
    */
   public static AppLocale detectDefault() {
      if (App.getApp().localeProvider != null)
         App.getApp().localeProvider.getClass();
      
      AppLocale profile = App.getApp().getPreferences().getLocale();
      if (profile != null)
         return profile;
      else
         return DEFAULT;
      }

   /**
    * A null tag gives null and a tag shorter than two characters gives DEFAULT. The first two
    * characters are the language, compared case-sensitively with the language code; the country is
    * read from characters 2–3, as in a four-character tag with no separator, or else 3–4, after a
    * one-character separator.
    */
   public   static AppLocale        parse(String tag) {
      if (tag == null)
         return null;
      
      if (tag.length() < 2)
         return AppLocale.DEFAULT;
      
      // Fast path for exact catalog hit
      for (int i = 0; i < AppLocale.LOOKUP.length; ++i) {
         // Returns the shared entry whose codes match. For a tag of a language code, '-', and two
         // country letters, characters 2–3 are '-' and a letter and fail, so characters 3–4 are
         // compared with the country code after StringUtils.toLowerChar.
         AppLocale candidate = AppLocale.LOOKUP[i];
         // DEFAULT has no language, so it can never be matched by a tag here.
         if (candidate.language == null)
            continue;
         if (tag.charAt(0) != candidate.language.code.charAt(0) || tag.charAt(1) != candidate.language.code.charAt(1))
            continue;
         
         // A bare two-character tag matches only a language-only entry, so the EN code alone
         // yields ENGLISH rather than ENGLISH_AU or ENGLISH_GB.
         if (tag.length() == 2) {
            if (candidate.country == null)
               return candidate;
         } else if (candidate.country != null && tag.length() >= 4)
            if (StringUtils.toLowerChar(tag.charAt(2)) == candidate.country.code.charAt(0) && StringUtils.toLowerChar(tag.charAt(3)) == candidate.country.code.charAt(1))
               return candidate;
            else if (tag.length() >= 5)
               if (StringUtils.toLowerChar(tag.charAt(3)) == candidate.country.code.charAt(0) && StringUtils.toLowerChar(tag.charAt(4)) == candidate.country.code.charAt(1))
                  return candidate;
         }
      
      // Slow path for runtime/composed tags
      Language lang = Language.fromCode(tag.substring(0, 2));
      // Reached for three-character tags and for pairs outside the catalog; the country stays null
      // when Country.fromCode gives null for each slice tried.
      Country country = null;
      if (tag.length() >= 4)
         country = Country.fromCode(tag.substring(2, 4));
      if (country == null && tag.length() >= 5)
         country = Country.fromCode(tag.substring(3, 5));
      // of scans the catalog once more by reference and builds a new instance for a pair it does
      // not hold.
      return of(lang, country);
      }   
   
   /**
    * A null argument is replaced by detectDefault before locking; the write takes LOCK so it does
    * not interleave with the lazy initialization in getCurrent.
    */
   public   static void        setCurrent(AppLocale value) {
      if (value == null)
         value = AppLocale.detectDefault();
      synchronized (AppLocale.LOCK) {AppLocale.current = value;}
      }
   
   /**
    * Compares by reference against LOOKUP, so DEFAULT, the supported locales and the four extra
    * locales come back as their shared instances. Any other pair, including SR with HR, gets a new
    * object on each call, so callers should compare with equals rather than ==.
    */
   public   static AppLocale of(Language lang, Country country) {
      for (int i = 0; i < AppLocale.LOOKUP.length; ++i)
         if (lang == AppLocale.LOOKUP[i].language && country == AppLocale.LOOKUP[i].country) {
            return AppLocale.LOOKUP[i];
            }
      
      // not in the lookup table: create a new instance
      return new AppLocale(lang, country);
      }
   
   /**
    * Orders by language, then country, with null last at each level: a null other, or one with no
    * language, sorts after this. Within one language a locale with a country sorts before the bare
    * language, so ENGLISH_GB against ENGLISH gives -1; two countries fall back to Country's own
    * compareTo.
    */
   public int compareLocales(AppLocale other) {
      if (other == null)
         return  -1;
      
      if (this.language == other.language) {
         if (other.country == null)
            if (this.country == null)
               return 0;
            else
               return  -1;
         else if (this.country == null)
            return 1;
         else
            return this.country.compareTo(other.country);
         }
      
      if (other.language == null)
         return  -1;
      else if (this.language == null)
         return 1;
      else
         return this.language.compareTo(other.language);
      }

   @Override
   public int compareTo(Object rawOther) {
      // The cast throws ClassCastException for an argument that is not an AppLocale; a null
      // argument passes the cast and compareLocales handles it.
      AppLocale other = (AppLocale)rawOther;
      return this.compareLocales(other);
      }

   @Override
   public boolean equals(Object raw) {
      if (!(raw instanceof AppLocale))
         return false;
      AppLocale other = (AppLocale)raw;
      // Fields are compared by reference, so two locales are equal when both fields are the same
      // objects or both null; hashCode combines the same two fields, keeping the two methods
      // consistent.
      if (this.language != other.language)
         return false;
      if (this.country != other.country)
         return false;
      
      return true;
      }
   
   /**
    * Joins the language and country codes with no separator; a locale with no language gives an
    * empty string even when it has a country.
    */
   public   String getCode()
   {
      if (this.language != null) {
         String lang = this.language.code;
         if (this.country != null)
            return new StringBuilder().append(lang).append(this.country.code).toString();
         else
            return lang;
         }
      
      return "";
      }
   
   @Override
   public int hashCode() {
      // Starting from 0, the OR just copies the language hash and the XOR mixes in the country
      // hash; a locale with neither field hashes to 0.
      int result = 0;
      if (this.language != null)
         result |= this.language.hashCode();
      if (this.country != null)
         result ^= this.country.hashCode();
      return result;
      }
   
   public   String toLanguageTag() {
      if (this.language != null) {
         String lang = this.language.code;
         if (this.country != null)
            return new StringBuilder().append(lang).append("-").append(this.country.formatCode(true)).toString();
         else
            return lang;
         }
      return "";
      }
   
   public   String toUnderscoreTag() {
      if (this.language != null) {
         String lang = this.language.code;
         if (this.country != null)
            return new StringBuilder().append(lang).append("_").append(this.country.code).toString();
         else
            return lang;
         }
      return "";
      }
   
   /**
    * Gives the language name localized for target, followed by the localized country name in
    * parentheses when there is a country. The SERBIAN_LATIN pair is checked first: a target whose
    * language is SR gets the fixed name "Srpski", and any other target gets the language name plus
    * the translated latin label. A locale with no language, such as DEFAULT, gets the translated
    * undefined label.
    */
   public   String getDisplayName(AppLocale target) {
      if (AppLocale.SERBIAN_LATIN.equals(this))
         if (target != null && target.language == Language.SR)
            return "Srpski";
         else {
            return BackendRegistry.localize(this.language.name, target) + " (" + GameBase.translate("latin[i18n]: latin") + ")";
            }
      
      if (this.language != null) {
         String r = BackendRegistry.localize(this.language.name, target);
         if (this.country != null)
            return new StringBuilder().append(r).append(" (").append(BackendRegistry.localize(this.country.nameKey, target)).append(")").toString();
         else
            return r;
         }
      
      return ActiveBundle.current.translate("undefined[i18n]: undefined", target);
      }
   
   @Override
   public         String toString() {
      return this.getCode();
      }
   
   // Locale with neither language nor country.
   public static final AppLocale   DEFAULT = new AppLocale(null, null);
   /**
    * Serves as the interim value in getCurrent and as the fallback in resolve.
    */
   public static final AppLocale   ENGLISH = new AppLocale(Language.EN, null);
   public static final AppLocale   SERBIAN;
   public static final AppLocale   SERBIAN_LATIN;
   /**
    * These four pairs are kept in LOOKUP, so parse and of can return them, but resolve swaps each
    * of them for ENGLISH.
    */
   public static final AppLocale   CORSICAN_GERMANY = new AppLocale(Language.CO, Country.DE);
   public static final AppLocale   HUNGARIAN_GEORGIA = new AppLocale(Language.HU, Country.GE);
   public static final AppLocale   LO_NIGERIA = new AppLocale(Language.LO, Country.NG);
   public static final AppLocale   LO_SAO_TOME = new AppLocale(Language.LO, Country.ST);
   
   /**
    * Filled in the static block with 47 locales, starting with ENGLISH.
    */
   public static final AppLocale[] SUPPORTED;
   
   static {
      AppLocale ENGLISH_AU = new AppLocale(Language.EN, Country.AU);
      AppLocale ENGLISH_GB = new AppLocale(Language.EN, Country.GB);
      AppLocale SPANISH_XL = new AppLocale(Language.ES, Country.XL);
      AppLocale CHINESE_HK = new AppLocale(Language.ZH, Country.HK);
      AppLocale CHINESE_TW = new AppLocale(Language.ZH, Country.TW);
      AppLocale PORTUGUESE_BR = new AppLocale(Language.PT, Country.BR);
      // This pair is left out of SUPPORTED and LOOKUP, so of and parse never return this instance;
      // getDisplayName still recognizes any SR with HR locale through equals.
      SERBIAN_LATIN = new AppLocale(Language.SR, Country.HR);
      SERBIAN = new AppLocale(Language.SR, null);
      AppLocale EL = new AppLocale(Language.EL, null);
      AppLocale AR = new AppLocale(Language.AR, null);
      AppLocale BG = new AppLocale(Language.BG, null);
      AppLocale CS = new AppLocale(Language.CS, null);
      AppLocale DA = new AppLocale(Language.DA, null);
      AppLocale DE = new AppLocale(Language.DE, null);
      AppLocale ES = new AppLocale(Language.ES, null);
      AppLocale ET = new AppLocale(Language.ET, null);
      AppLocale FA = new AppLocale(Language.FA, null);
      AppLocale FI = new AppLocale(Language.FI, null);
      AppLocale FR = new AppLocale(Language.FR, null);
      AppLocale HE = new AppLocale(Language.HE, null);
      AppLocale HI = new AppLocale(Language.HI, null);
      AppLocale HR = new AppLocale(Language.HR, null);
      AppLocale HU = new AppLocale(Language.HU, null);
      AppLocale ID = new AppLocale(Language.ID, null);
      AppLocale IT = new AppLocale(Language.IT, null);
      AppLocale JA = new AppLocale(Language.JA, null);
      AppLocale KA = new AppLocale(Language.KA, null);
      AppLocale KO = new AppLocale(Language.KO, null);
      AppLocale LT = new AppLocale(Language.LT, null);
      AppLocale LV = new AppLocale(Language.LV, null);
      AppLocale MS = new AppLocale(Language.MS, null);
      AppLocale NB = new AppLocale(Language.NB, null);
      AppLocale NL = new AppLocale(Language.NL, null);
      AppLocale PL = new AppLocale(Language.PL, null);
      AppLocale PT = new AppLocale(Language.PT, null);
      AppLocale RO = new AppLocale(Language.RO, null);
      AppLocale RU = new AppLocale(Language.RU, null);
      AppLocale SK = new AppLocale(Language.SK, null);
      AppLocale SL = new AppLocale(Language.SL, null);
      AppLocale SV = new AppLocale(Language.SV, null);
      AppLocale SQ = new AppLocale(Language.SQ, null);
      AppLocale TH = new AppLocale(Language.TH, null);
      AppLocale TL = new AppLocale(Language.TL, null);
      AppLocale TR = new AppLocale(Language.TR, null);
      AppLocale UK = new AppLocale(Language.UK, null);
      AppLocale VI = new AppLocale(Language.VI, null);
      AppLocale ZH = new AppLocale(Language.ZH, null);


      SUPPORTED = new AppLocale[] {AppLocale.ENGLISH, 
            AR, BG, CS, DA, DE, EL, ENGLISH_AU, 
            ENGLISH_GB, ES, SPANISH_XL, ET, FA, FI, FR, HE, HI, HR, HU, 
            ID, IT, JA, KA, KO, LT, LV, MS, NB, NL, PL,
            PT, PORTUGUESE_BR, RO, RU, SK, SL, SERBIAN, SV, SQ, TH, TL, TR, UK, VI, 
            ZH, CHINESE_HK, CHINESE_TW};
      
      // One slot for DEFAULT plus four for the extra locales: with 47 supported locales that makes
      // 52 slots, with DEFAULT at 0, the supported ones at 1 to 47 and the extras at 48 to 51, so
      // destIndex ends at exactly the array length.
      LOOKUP = new AppLocale[AppLocale.SUPPORTED.length + 5];
      AppLocale.LOOKUP[0] = AppLocale.DEFAULT;
      int destIndex = 1;
      for (int i = 0; i < AppLocale.SUPPORTED.length; ++i)
         AppLocale.LOOKUP[destIndex++] = AppLocale.SUPPORTED[i];
      AppLocale.LOOKUP[destIndex++] = AppLocale.CORSICAN_GERMANY;
      AppLocale.LOOKUP[destIndex++] = AppLocale.HUNGARIAN_GEORGIA;
      AppLocale.LOOKUP[destIndex++] = AppLocale.LO_NIGERIA;
      AppLocale.LOOKUP[destIndex++] = AppLocale.LO_SAO_TOME;
      }
   
   // DEFAULT, the supported locales, then the four extra locales
   public static final AppLocale[] LOOKUP;
   }
