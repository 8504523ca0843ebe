/*
 * Lists languages as enum constants keyed by two-letter code, each with a display name, and maps
 * code strings back to constants. The constructor stores each code after
 * StringUtils.toLowerString. fromCode compares incoming strings with those stored codes by exact
 * equality, then tries four older codes before giving up with null. toString hands back the stored
 * code, and ALL_VALUES is the array fromCode walks.
 */
package app.locale;

import app.modpack.ObjectCodec;

import text.markup.StringUtils;

public enum Language
{
    /**
     * Each constant passes an uppercase code and a name; the name is either plain English, as
     * here, or, as in AR below, an [i18nx]: marker, the English name, then the lowercase code in
     * brackets and the name written in the language itself.
     */
    AA("AA", "Afar"),
    AB("AB", "Abkhaz"),
    AE("AE", "Avestan"),
    AF("AF", "Afrikaans"),
    AK("AK", "Akan"),
    AM("AM", "Amharic"),
    AN("AN", "Aragonese"),
    AR("AR", "[i18nx]: Arabic [ar]: العربية"),
    AS("AS", "Assamese"),
    AV("AV", "Avaric"),
    AY("AY", "Aymara"),
    AZ("AZ", "[i18nx]: Azerbaijani [az]: Azerbaycan"),
    BA("BA", "Bashkir"),
    BE("BE", "[i18nx]: Belarusian [be]: \u0431\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0456"),
    BG("BG", "[i18nx]: Bulgarian [bg]: български"),
    BH("BH", "Bihari"),
    BI("BI", "Bislama"),
    BM("BM", "Bambara"),
    BN("BN", "Bengali"),
    BO("BO", "Standard Tibetan"),
    BR("BR", "Breton"),
    BS("BS", "Bosnian"),
    CA("CA", "[i18nx]: Catalan [ca]: Català"),
    CE("CE", "Chechen"),
    CH("CH", "Chamorro"),
    CO("CO", "Corsican"),
    CR("CR", "Cree"),
    CS("CS", "[i18nx]: Czech [cs]: Čeština"),
    CU("CU", "Old Church Slavonic"),
    CV("CV", "Chuvash"),
    CY("CY", "Welsh"),
    DA("DA", "[i18nx]: Danish [da]: Dansk"),
    DE("DE", "[i18nx]: German [de]: Deutsch"),
    DV("DV", "Divehi"),
    DZ("DZ", "Dzongkha"),
    EE("EE", "Ewe"),
    EL("EL", "[i18nx]: Greek [el]: Ελληνικά"),
    EN("EN", "English"),
    EO("EO", "Esperanto"),
    ES("ES", "[i18nx]: Spanish [es]: Español"),
    ET("ET", "[i18nx]: Estonian [et]: Eesti"),
    EU("EU", "Basque"),
    FA("FA", "[i18nx]: Persian [fa]: \u0641\u0627\u0631\u0633\u06cc"),
    FF("FF", "Fula"),
    FI("FI", "[i18nx]: Finnish [fi]: Suomi"),
    FJ("FJ", "Fijian"),
    FO("FO", "Faroese"),
    FR("FR", "[i18nx]: French [fr]: Français"),
    FY("FY", "West Frisian"),
    GA("GA", "Irish"),
    GD("GD", "Scottish Gaelic"),
    GL("GL", "Galician"),
    GN("GN", "Guaraní"),
    GU("GU", "Gujarati"),
    GV("GV", "Manx"),
    HA("HA", "Hausa"),
    HE("HE", "[i18nx]: Hebrew [he]: \u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea"),
    HI("HI", "[i18nx]: Hindi [hi]: हिंदी"),
    HO("HO", "Hiri Motu"),
    HR("HR", "[i18nx]: Croatian [hr]: Hrvatski"),
    HT("HT", "Haitian"),
    HU("HU", "[i18nx]: Hungarian [hu]: Magyar"),
    HY("HY", "[i18nx]: Armenian [hy]: հայերեն"),
    HZ("HZ", "Herero"),
    IA("IA", "Interlingua"),
    ID("ID", "[i18nx]: Indonesian [id]: Indonesia"),
    IE("IE", "Interlingue"),
    IG("IG", "Igbo"),
    II("II", "Nuosu"),
    IK("IK", "Inupiaq"),
    IO("IO", "Ido"),
    IS("IS", "Icelandic"),
    IT("IT", "[i18nx]: Italian [it]: Italiano"),
    IU("IU", "Inuktitut"),
    JA("JA", "[i18nx]: Japanese [ja]: 日本語"),
    JV("JV", "Javanese"),
    KA("KA", "[i18nx]: Georgian [ka]: ქართული"),
    KG("KG", "Kongo"),
    KI("KI", "Kikuyu"),
    KJ("KJ", "Kwanyama"),
    KK("KK", "[i18nx]: Kazakh [kk]: Қазақ"),
    KL("KL", "Kalaallisut"),
    KM("KM", "Khmer"),
    KN("KN", "Kannada"),
    KO("KO", "[i18nx]: Korean [ko]: 한국어"),
    KR("KR", "Kanuri"),
    KS("KS", "Kashmiri"),
    KU("KU", "[i18nx]: Kurdish [ku]: Kurdî"),
    KV("KV", "Komi"),
    KW("KW", "Cornish"),
    KY("KY", "Kyrgyz"),
    LA("LA", "Latin"),
    LB("LB", "Luxembourgish"),
    LG("LG", "Ganda"),
    LI("LI", "Limburgish"),
    LN("LN", "Lingala"),
    LO("LO", "Lao"),
    LT("LT", "[i18nx]: Lithuanian [lt]: Lietuvos"),
    LU("LU", "Luba-Katanga"),
    LV("LV", "[i18nx]: Latvian [lv]: Latvijas"),
    MG("MG", "Malagasy"),
    MH("MH", "Marshallese"),
    MI("MI", "Māori"),
    MK("MK", "[i18nx]: Macedonian [mk]: Македонски"),
    ML("ML", "[i18nx]: Malayalam [ml]: മലയാളം"),
    MN("MN", "Mongolian"),
    MR("MR", "Marathi"),
    MS("MS", "[i18nx]: Malay [ms]: Malay"),
    MT("MT", "Maltese"),
    MY("MY", "Burmese"),
    NA("NA", "Nauruan"),
    NB("NB", "[i18nx]: Norwegian [nb]: Norsk"),
    ND("ND", "Northern Ndebele"),
    NE("NE", "Nepali"),
    NG("NG", "Ndonga"),
    NL("NL", "[i18nx]: Dutch [nl]: Nederlands"),
    NN("NN", "Norwegian Nynorsk"),
    NR("NR", "Southern Ndebele"),
    NV("NV", "Navajo"),
    NY("NY", "Chichewa"),
    OC("OC", "Occitan"),
    OJ("OJ", "Ojibwe"),
    OM("OM", "Oromo"),
    OR("OR", "Oriya"),
    OS("OS", "Ossetian"),
    PA("PA", "Punjabi"),
    PI("PI", "Pāli"),
    PL("PL", "[i18nx]: Polish [pl]: Polski"),
    PS("PS", "Pashto"),
    PT("PT", "[i18nx]: Portuguese [pt]: Português"),
    QU("QU", "Quechua"),
    RM("RM", "Romansh"),
    RN("RN", "Kirundi"),
    RO("RO", "[i18nx]: Romanian [ro]: Român"),
    RU("RU", "[i18nx]: Russian [ru]: Русский"),
    RW("RW", "Kinyarwanda"),
    SA("SA", "Sanskrit"),
    SC("SC", "Sardinian"),
    SD("SD", "Sindhi"),
    SE("SE", "Northern Sami"),
    SG("SG", "Sango"),
    SI("SI", "Sinhala"),
    SK("SK", "[i18nx]: Slovak [sk]: Slovenský"),
    SL("SL", "[i18nx]: Slovene [sl]: Slovenski"),
    SM("SM", "Samoan"),
    SN("SN", "Shona"),
    SO("SO", "Somali"),
    SQ("SQ", "[i18nx]: Albanian [sq]: Shqiptare"),
    SR("SR", "[i18nx]: Serbian [sr]: Српски"),
    SS("SS", "Swati"),
    ST("ST", "Southern Sotho"),
    SU("SU", "Sundanese"),
    SV("SV", "[i18nx]: Swedish [sv]: Svenska"),
    SW("SW", "Swahili"),
    TA("TA", "Tamil"),
    TE("TE", "Telugu"),
    TG("TG", "Tajik"),
    TH("TH", "[i18nx]: Thai [th]: ไทย"),
    TI("TI", "Tigrinya"),
    TK("TK", "Turkmen"),
    TL("TL", "[i18nx]: Tagalog [tl]: Tagalog"),
    TN("TN", "Tswana"),
    TO("TO", "Tongan"),
    TR("TR", "[i18nx]: Turkish [tr]: Türkçe"),
    TS("TS", "Tsonga"),
    TT("TT", "Tatar"),
    TW("TW", "Twi"),
    TY("TY", "Tahitian"),
    UG("UG", "Uighur"),
    UK("UK", "[i18nx]: Ukrainian [uk]: Українська"),
    UR("UR", "Urdu"),
    UZ("UZ", "[i18nx]: Uzbek [uz]: O'zbek"),
    VE("VE", "Venda"),
    VI("VI", "[i18nx]: Vietnamese [vi]: Tiếng Việt"),
    VO("VO", "Volapük"),
    WA("WA", "Walloon"),
    WO("WO", "Wolof"),
    XH("XH", "Xhosa"),
    YI("YI", "Yiddish"),
    YO("YO", "Yoruba"),
    ZA("ZA", "Zhuang"),
    ZH("ZH", "[i18nx]: Chinese [zh]: 中文"),
    ZU("ZU", "Zulu");

    /**
     * Shared static ObjectCodec, created when the enum initializes, after all constants exist.
     */
    public static final ObjectCodec cache = new ObjectCodec(5);

    /**
     * Copy of values() made once, so the loop in fromCode does not clone the array on every
     * lookup; it is set after the constants, so their constructors cannot use it.
     */
    public static final Language[] ALL_VALUES = Language.values();

    public final String code;
    public final String name;

    /**
     * Only the constants above can call this; the code is kept in the form
     * StringUtils.toLowerString returns, not as written, while the name is kept verbatim.
     */
    private Language(String code, String name)
    {
        this.code = StringUtils.toLowerString(code);
        this.name = name;
    }

    /**
     * Returns the constant whose stored code equals the argument, one of four mapped older codes,
     * or null for null or unknown input; String.equals is case-sensitive, so a match needs the
     * stored form.
     */
    public static Language fromCode(String code)
    {
        if(code != null)
        {
            // Linear scan in declaration order, where the first equal code wins; a miss costs 183
            // comparisons before the fallbacks are tried.
            for(int i = 0;i < ALL_VALUES.length;i++)
            {
                if(ALL_VALUES[i].code.equals(code)) return ALL_VALUES[i];
            }
            // obsolete语言代码
            if("in".equals(code)) return ID;
            // No constant above is declared with IN, IW, JI or NO, so these checks only run after
            // the loop misses; for example, fromCode("iw") scans all 183 constants, finds no equal
            // code, and returns HE.
            if("iw".equals(code)) return HE;
            if("ji".equals(code)) return YI;
            if("no".equals(code)) return NB;
            // Any other string ends here with null rather than an exception, so callers must
            // handle a null result.
            return null;
        }
        else return null;
    }

    /**
     * 语言代码
     */
    @Override
    public final String toString()
    {
        // Returns the stored code, not name(), so this result cannot be passed to Language.valueOf
        // when the two differ in case.
        return this.code;
    }
}
