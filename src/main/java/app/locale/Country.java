/*
 * Each constant stores its two-letter code lower-cased, its three-letter code as given, and the
 * key of its name. fromCode and forCode find a constant by scanning the cached VALUES array and
 * comparing codes without regard to case. toString, formatCode and its two aliases return the code
 * in lower or upper case, and getName turns the key into text through GameBase.translate. VALUES,
 * ALL_VALUES, COUNTRIES and the result of all() are one array object in declaration order, so a
 * change made through any one of them shows through all of them.
 */
package app.locale;

import app.modpack.ObjectCodec;
import app.ui13.GameBase;

import text.markup.StringUtils;

/**
 * Countries keyed by their ISO 3166 two-letter code, plus a few regions the game keeps apart
 * (EU, XL for Latin America, QO, UK next to GB, ...). The constant name is upper case, the stored
 * code is lower case, like {@link Language}.
 */
public enum Country
{
    /**
     * Constants are declared in alphabetical order of their code, and that order becomes both each
     * constant's ordinal and its index in VALUES. A constant inserted in the middle of the list
     * shifts the index of every constant after it. Each constant passes its code in upper case,
     * matching its own name, so no two constants can have the same code.
     */
    AC("AC", "ASC", "CountryAC[i18n]: Ascension Island"),
    AD("AD", "AND", "CountryAD[i18n]: Andorra"),
    AE("AE", "ARE", "CountryAE[i18n]: United Arab Emirates"),
    AF("AF", "AFG", "CountryAF[i18n]: Afghanistan"),
    AG("AG", "ATG", "CountryAG[i18n]: Antigua & Barbuda"),
    AI("AI", "AIA", "CountryAI[i18n]: Anguilla"),
    AL("AL", "ALB", "CountryAL[i18n]: Albania"),
    AM("AM", "ARM", "CountryAM[i18n]: Armenia"),
    /**
     * AN, CS, SU and ZR name states that no longer exist. They sit beside the constants that
     * replaced them (CS beside RS and ME, for example), and a lookup finds each one only by its
     * own code.
     */
    AN("AN", "ANT", "CountryAN[i18n]: Netherlands Antilles"),
    AO("AO", "AGO", "CountryAO[i18n]: Angola"),
    AQ("AQ", "ATA", "CountryAQ[i18n]: Antarctica"),
    AR("AR", "ARG", "CountryAR[i18n]: Argentina"),
    AS("AS", "ASM", "CountryAS[i18n]: American Samoa"),
    AT("AT", "AUT", "CountryAT[i18n]: Austria"),
    AU("AU", "AUS", "CountryAU[i18n]: Australia"),
    AW("AW", "ABW", "CountryAW[i18n]: Aruba"),
    AX("AX", "ALA", "CountryAX[i18n]: Åland Islands"),
    AZ("AZ", "AZE", "CountryAZ[i18n]: Azerbaijan"),
    BA("BA", "BIH", "CountryBA[i18n]: Bosnia & Herzegovina"),
    BB("BB", "BRB", "CountryBB[i18n]: Barbados"),
    BD("BD", "BGD", "CountryBD[i18n]: Bangladesh"),
    BE("BE", "BEL", "CountryBE[i18n]: Belgium"),
    BF("BF", "BFA", "CountryBF[i18n]: Burkina Faso"),
    BG("BG", "BGR", "CountryBG[i18n]: Bulgaria"),
    BH("BH", "BHR", "CountryBH[i18n]: Bahrain"),
    BI("BI", "BDI", "CountryBI[i18n]: Burundi"),
    BJ("BJ", "BEN", "CountryBJ[i18n]: Benin"),
    BL("BL", "BLM", "CountryBL[i18n]: St. Barthélemy"),
    BM("BM", "BMU", "CountryBM[i18n]: Bermuda"),
    BN("BN", "BRN", "CountryBN[i18n]: Brunei"),
    BO("BO", "BOL", "CountryBO[i18n]: Bolivia"),
    BQ("BQ", "BES", "CountryBQ[i18n]: Caribbean Netherlands"),
    BR("BR", "BRA", "CountryBR[i18n]: Brazil"),
    BS("BS", "BHS", "CountryBS[i18n]: Bahamas"),
    BT("BT", "BTN", "CountryBT[i18n]: Bhutan"),
    BV("BV", "BVT", "CountryBV[i18n]: Bouvet Island"),
    BW("BW", "BWA", "CountryBW[i18n]: Botswana"),
    BY("BY", "BLR", "CountryBY[i18n]: Belarus"),
    BZ("BZ", "BLZ", "CountryBZ[i18n]: Belize"),
    CA("CA", "CAN", "CountryCA[i18n]: Canada"),
    CC("CC", "CCK", "CountryCC[i18n]: Cocos (Keeling) Islands"),
    CD("CD", "COD", "CountryCD[i18n]: Congo - Kinshasa"),
    CF("CF", "CAF", "CountryCF[i18n]: Central African Republic"),
    CG("CG", "COG", "CountryCG[i18n]: Congo - Brazzaville"),
    CH("CH", "CHE", "CountryCH[i18n]: Switzerland"),
    CI("CI", "CIV", "CountryCI[i18n]: Côte d’Ivoire"),
    CK("CK", "COK", "CountryCK[i18n]: Cook Islands"),
    CL("CL", "CHL", "CountryCL[i18n]: Chile"),
    CM("CM", "CMR", "CountryCM[i18n]: Cameroon"),
    CN("CN", "CHN", "CountryCN[i18n]: China"),
    CO("CO", "COL", "CountryCO[i18n]: Colombia"),
    CR("CR", "CRI", "CountryCR[i18n]: Costa Rica"),
    CS("CS", "SCG", "CountryCS[i18n]: Serbia and Montenegro"),
    CU("CU", "CUB", "CountryCU[i18n]: Cuba"),
    CV("CV", "CPV", "CountryCV[i18n]: Cape Verde"),
    CW("CW", "CUW", "CountryCW[i18n]: Curaçao"),
    CX("CX", "CXR", "CountryCX[i18n]: Christmas Island"),
    CY("CY", "CYP", "CountryCY[i18n]: Cyprus"),
    CZ("CZ", "CZE", "CountryCZ[i18n]: Czechia"),
    DE("DE", "DEU", "CountryDE[i18n]: Germany"),
    DJ("DJ", "DJI", "CountryDJ[i18n]: Djibouti"),
    DK("DK", "DNK", "CountryDK[i18n]: Denmark"),
    DM("DM", "DMA", "CountryDM[i18n]: Dominica"),
    DO("DO", "DOM", "CountryDO[i18n]: Dominican Republic"),
    DZ("DZ", "DZA", "CountryDZ[i18n]: Algeria"),
    EC("EC", "ECU", "CountryEC[i18n]: Ecuador"),
    EE("EE", "EST", "CountryEE[i18n]: Estonia"),
    EG("EG", "EGY", "CountryEG[i18n]: Egypt"),
    EH("EH", "ESH", "CountryEH[i18n]: Western Sahara"),
    ER("ER", "ERI", "CountryER[i18n]: Eritrea"),
    ES("ES", "ESP", "CountryES[i18n]: Spain"),
    ET("ET", "ETH", "CountryET[i18n]: Ethiopia"),
    /**
     * EU is a region, not a country, but it is looked up and formatted exactly like the others.
     */
    EU("EU", "EUR", "CountryEU[i18n]: European Union"),
    FI("FI", "FIN", "CountryFI[i18n]: Finland"),
    FJ("FJ", "FJI", "CountryFJ[i18n]: Fiji"),
    FK("FK", "FLK", "CountryFK[i18n]: Falkland Islands"),
    FM("FM", "FSM", "CountryFM[i18n]: Micronesia"),
    FO("FO", "FRO", "CountryFO[i18n]: Faroe Islands"),
    FR("FR", "FRA", "CountryFR[i18n]: France"),
    GA("GA", "GAB", "CountryGA[i18n]: Gabon"),
    GB("GB", "GBR", "CountryGB[i18n]: United Kingdom"),
    GD("GD", "GRD", "CountryGD[i18n]: Grenada"),
    GE("GE", "GEO", "CountryGE[i18n]: Georgia"),
    GF("GF", "GUF", "CountryGF[i18n]: French Guiana"),
    GG("GG", "GGY", "CountryGG[i18n]: Guernsey"),
    GH("GH", "GHA", "CountryGH[i18n]: Ghana"),
    GI("GI", "GIB", "CountryGI[i18n]: Gibraltar"),
    GL("GL", "GRL", "CountryGL[i18n]: Greenland"),
    GM("GM", "GMB", "CountryGM[i18n]: Gambia"),
    GN("GN", "GIN", "CountryGN[i18n]: Guinea"),
    GP("GP", "GLP", "CountryGP[i18n]: Guadeloupe"),
    GQ("GQ", "GNQ", "CountryGQ[i18n]: Equatorial Guinea"),
    GR("GR", "GRC", "CountryGR[i18n]: Greece"),
    GS("GS", "SGS", "CountryGS[i18n]: South Georgia & South Sandwich Islands"),
    GT("GT", "GTM", "CountryGT[i18n]: Guatemala"),
    GU("GU", "GUM", "CountryGU[i18n]: Guam"),
    GW("GW", "GNB", "CountryGW[i18n]: Guinea-Bissau"),
    GY("GY", "GUY", "CountryGY[i18n]: Guyana"),
    HK("HK", "HKG", "CountryHK[i18n]: Hong Kong SAR China"),
    HM("HM", "HMD", "CountryHM[i18n]: Heard & McDonald Islands"),
    HN("HN", "HND", "CountryHN[i18n]: Honduras"),
    HR("HR", "HRV", "CountryHR[i18n]: Croatia"),
    HT("HT", "HTI", "CountryHT[i18n]: Haiti"),
    HU("HU", "HUN", "CountryHU[i18n]: Hungary"),
    ID("ID", "IDN", "CountryID[i18n]: Indonesia"),
    IE("IE", "IRL", "CountryIE[i18n]: Ireland"),
    IL("IL", "ISR", "CountryIL[i18n]: Israel"),
    IM("IM", "IMN", "CountryIM[i18n]: Isle of Man"),
    IN("IN", "IND", "CountryIN[i18n]: India"),
    IO("IO", "IOT", "CountryIO[i18n]: British Indian Ocean Territory"),
    IQ("IQ", "IRQ", "CountryIQ[i18n]: Iraq"),
    IR("IR", "IRN", "CountryIR[i18n]: Iran"),
    IS("IS", "ISL", "CountryIS[i18n]: Iceland"),
    IT("IT", "ITA", "CountryIT[i18n]: Italy"),
    JE("JE", "JEY", "CountryJE[i18n]: Jersey"),
    JM("JM", "JAM", "CountryJM[i18n]: Jamaica"),
    JO("JO", "JOR", "CountryJO[i18n]: Jordan"),
    JP("JP", "JPN", "CountryJP[i18n]: Japan"),
    KE("KE", "KEN", "CountryKE[i18n]: Kenya"),
    KG("KG", "KGZ", "CountryKG[i18n]: Kyrgyzstan"),
    KH("KH", "KHM", "CountryKH[i18n]: Cambodia"),
    KI("KI", "KIR", "CountryKI[i18n]: Kiribati"),
    KM("KM", "COM", "CountryKM[i18n]: Comoros"),
    KN("KN", "KNA", "CountryKN[i18n]: St. Kitts & Nevis"),
    KP("KP", "PRK", "CountryKP[i18n]: North Korea"),
    KR("KR", "KOR", "CountryKR[i18n]: South Korea"),
    KW("KW", "KWT", "CountryKW[i18n]: Kuwait"),
    KY("KY", "CYM", "CountryKY[i18n]: Cayman Islands"),
    KZ("KZ", "KAZ", "CountryKZ[i18n]: Kazakhstan"),
    LA("LA", "LAO", "CountryLA[i18n]: Laos"),
    LB("LB", "LBN", "CountryLB[i18n]: Lebanon"),
    LC("LC", "LCA", "CountryLC[i18n]: St. Lucia"),
    LI("LI", "LIE", "CountryLI[i18n]: Liechtenstein"),
    LK("LK", "LKA", "CountryLK[i18n]: Sri Lanka"),
    LR("LR", "LBR", "CountryLR[i18n]: Liberia"),
    LS("LS", "LSO", "CountryLS[i18n]: Lesotho"),
    LT("LT", "LTU", "CountryLT[i18n]: Lithuania"),
    LU("LU", "LUX", "CountryLU[i18n]: Luxembourg"),
    LV("LV", "LVA", "CountryLV[i18n]: Latvia"),
    LY("LY", "LBY", "CountryLY[i18n]: Libya"),
    MA("MA", "MAR", "CountryMA[i18n]: Morocco"),
    MC("MC", "MCO", "CountryMC[i18n]: Monaco"),
    MD("MD", "MDA", "CountryMD[i18n]: Moldova"),
    ME("ME", "MNE", "CountryME[i18n]: Montenegro"),
    MF("MF", "MAF", "CountryMF[i18n]: St. Martin"),
    MG("MG", "MDG", "CountryMG[i18n]: Madagascar"),
    MH("MH", "MHL", "CountryMH[i18n]: Marshall Islands"),
    MK("MK", "MKD", "CountryMK[i18n]: North Macedonia"),
    ML("ML", "MLI", "CountryML[i18n]: Mali"),
    MM("MM", "MMR", "CountryMM[i18n]: Myanmar (Burma)"),
    MN("MN", "MNG", "CountryMN[i18n]: Mongolia"),
    MO("MO", "MAC", "CountryMO[i18n]: Macao SAR China"),
    MP("MP", "MNP", "CountryMP[i18n]: Northern Mariana Islands"),
    MQ("MQ", "MTQ", "CountryMQ[i18n]: Martinique"),
    MR("MR", "MRT", "CountryMR[i18n]: Mauritania"),
    MS("MS", "MSR", "CountryMS[i18n]: Montserrat"),
    MT("MT", "MLT", "CountryMT[i18n]: Malta"),
    MU("MU", "MUS", "CountryMU[i18n]: Mauritius"),
    MV("MV", "MDV", "CountryMV[i18n]: Maldives"),
    MW("MW", "MWI", "CountryMW[i18n]: Malawi"),
    MX("MX", "MEX", "CountryMX[i18n]: Mexico"),
    MY("MY", "MYS", "CountryMY[i18n]: Malaysia"),
    MZ("MZ", "MOZ", "CountryMZ[i18n]: Mozambique"),
    NA("NA", "NAM", "CountryNA[i18n]: Namibia"),
    NC("NC", "NCL", "CountryNC[i18n]: New Caledonia"),
    NE("NE", "NER", "CountryNE[i18n]: Niger"),
    NF("NF", "NFK", "CountryNF[i18n]: Norfolk Island"),
    NG("NG", "NGA", "CountryNG[i18n]: Nigeria"),
    NI("NI", "NIC", "CountryNI[i18n]: Nicaragua"),
    NL("NL", "NLD", "CountryNL[i18n]: Netherlands"),
    NO("NO", "NOR", "CountryNO[i18n]: Norway"),
    NP("NP", "NPL", "CountryNP[i18n]: Nepal"),
    NR("NR", "NRU", "CountryNR[i18n]: Nauru"),
    NU("NU", "NIU", "CountryNU[i18n]: Niue"),
    NZ("NZ", "NZL", "CountryNZ[i18n]: New Zealand"),
    OM("OM", "OMN", "CountryOM[i18n]: Oman"),
    PA("PA", "PAN", "CountryPA[i18n]: Panama"),
    PE("PE", "PER", "CountryPE[i18n]: Peru"),
    PF("PF", "PYF", "CountryPF[i18n]: French Polynesia"),
    PG("PG", "PNG", "CountryPG[i18n]: Papua New Guinea"),
    PH("PH", "PHL", "CountryPH[i18n]: Philippines"),
    PK("PK", "PAK", "CountryPK[i18n]: Pakistan"),
    PL("PL", "POL", "CountryPL[i18n]: Poland"),
    PM("PM", "SPM", "CountryPM[i18n]: St. Pierre & Miquelon"),
    PN("PN", "PCN", "CountryPN[i18n]: Pitcairn Islands"),
    PR("PR", "PRI", "CountryPR[i18n]: Puerto Rico"),
    PS("PS", "PSE", "CountryPS[i18n]: Palestinian Territories"),
    PT("PT", "PRT", "CountryPT[i18n]: Portugal"),
    PW("PW", "PLW", "CountryPW[i18n]: Palau"),
    PY("PY", "PRY", "CountryPY[i18n]: Paraguay"),
    QA("QA", "QAT", "CountryQA[i18n]: Qatar"),
    /**
     * QO, like the X-codes further down, is outside the assigned two-letter codes; the code treats
     * it the same as any other entry.
     */
    QO("QO", "QOO", "CountryQO[i18n]: Outlying Oceania"),
    RE("RE", "REU", "CountryRE[i18n]: Réunion"),
    RO("RO", "ROU", "CountryRO[i18n]: Romania"),
    RS("RS", "SRB", "CountryRS[i18n]: Serbia"),
    RU("RU", "RUS", "CountryRU[i18n]: Russia"),
    RW("RW", "RWA", "CountryRW[i18n]: Rwanda"),
    SA("SA", "SAU", "CountrySA[i18n]: Saudi Arabia"),
    SB("SB", "SLB", "CountrySB[i18n]: Solomon Islands"),
    SC("SC", "SYC", "CountrySC[i18n]: Seychelles"),
    SD("SD", "SDN", "CountrySD[i18n]: Sudan"),
    SE("SE", "SWE", "CountrySE[i18n]: Sweden"),
    SG("SG", "SGP", "CountrySG[i18n]: Singapore"),
    SH("SH", "SHN", "CountrySH[i18n]: St. Helena"),
    SI("SI", "SVN", "CountrySI[i18n]: Slovenia"),
    SJ("SJ", "SJM", "CountrySJ[i18n]: Svalbard & Jan Mayen"),
    SK("SK", "SVK", "CountrySK[i18n]: Slovakia"),
    SL("SL", "SLE", "CountrySL[i18n]: Sierra Leone"),
    SM("SM", "SMR", "CountrySM[i18n]: San Marino"),
    SN("SN", "SEN", "CountrySN[i18n]: Senegal"),
    SO("SO", "SOM", "CountrySO[i18n]: Somalia"),
    SR("SR", "SUR", "CountrySR[i18n]: Suriname"),
    SS("SS", "SSD", "CountrySS[i18n]: South Sudan"),
    ST("ST", "STP", "CountryST[i18n]: São Tomé & Príncipe"),
    SU("SU", "SUN", "CountrySU[i18n]: Soviet Union"),
    SV("SV", "SLV", "CountrySV[i18n]: El Salvador"),
    SX("SX", "SXM", "CountrySX[i18n]: Sint Maarten"),
    SY("SY", "SYR", "CountrySY[i18n]: Syria"),
    SZ("SZ", "SWZ", "CountrySZ[i18n]: Eswatini"),
    TA("TA", "TAA", "CountryTA[i18n]: Tristan da Cunha"),
    TC("TC", "TCA", "CountryTC[i18n]: Turks & Caicos Islands"),
    TD("TD", "TCD", "CountryTD[i18n]: Chad"),
    TF("TF", "ATF", "CountryTF[i18n]: French Southern Territories"),
    TG("TG", "TGO", "CountryTG[i18n]: Togo"),
    TH("TH", "THA", "CountryTH[i18n]: Thailand"),
    TJ("TJ", "TJK", "CountryTJ[i18n]: Tajikistan"),
    TK("TK", "TKL", "CountryTK[i18n]: Tokelau"),
    TL("TL", "TLS", "CountryTL[i18n]: Timor-Leste"),
    TM("TM", "TKM", "CountryTM[i18n]: Turkmenistan"),
    TN("TN", "TUN", "CountryTN[i18n]: Tunisia"),
    TO("TO", "TON", "CountryTO[i18n]: Tonga"),
    TR("TR", "TUR", "CountryTR[i18n]: Turkey"),
    TT("TT", "TTO", "CountryTT[i18n]: Trinidad & Tobago"),
    TV("TV", "TUV", "CountryTV[i18n]: Tuvalu"),
    TW("TW", "TWN", "CountryTW[i18n]: Taiwan"),
    TZ("TZ", "TZA", "CountryTZ[i18n]: Tanzania"),
    UA("UA", "UKR", "CountryUA[i18n]: Ukraine"),
    UG("UG", "UGA", "CountryUG[i18n]: Uganda"),
    /**
     * UK and GB hold the same three-letter code "GBR" and the same English name, so iso3Code does
     * not identify a constant uniquely. They are still different constants: fromCode("uk") returns
     * UK, fromCode("gb") returns GB, and the two compare unequal.
     */
    UK("UK", "GBR", "CountryUK[i18n]: United Kingdom"),
    UM("UM", "UMI", "CountryUM[i18n]: U.S. Outlying Islands"),
    US("US", "USA", "CountryUS[i18n]: United States"),
    UY("UY", "URY", "CountryUY[i18n]: Uruguay"),
    UZ("UZ", "UZB", "CountryUZ[i18n]: Uzbekistan"),
    VA("VA", "VAT", "CountryVA[i18n]: Vatican City"),
    VC("VC", "VCT", "CountryVC[i18n]: St. Vincent & Grenadines"),
    VE("VE", "VEN", "CountryVE[i18n]: Venezuela"),
    VG("VG", "VGB", "CountryVG[i18n]: British Virgin Islands"),
    VI("VI", "VIR", "CountryVI[i18n]: U.S. Virgin Islands"),
    VN("VN", "VNM", "CountryVN[i18n]: Vietnam"),
    VU("VU", "VUT", "CountryVU[i18n]: Vanuatu"),
    WF("WF", "WLF", "CountryWF[i18n]: Wallis & Futuna"),
    WS("WS", "WSM", "CountryWS[i18n]: Samoa"),
    /**
     * XI, XK and XL follow the same pattern as the other entries; their three-letter codes are
     * used only as stored here.
     */
    XI("XI", "XIX", "CountryXI[i18n]: Northern Ireland"),
    XK("XK", "XKX", "CountryXK[i18n]: Kosovo"),
    XL("XL", "XLA", "CountryXL[i18n]: Latin America"),
    YE("YE", "YEM", "CountryYE[i18n]: Yemen"),
    YT("YT", "MYT", "CountryYT[i18n]: Mayotte"),
    ZA("ZA", "ZAF", "CountryZA[i18n]: South Africa"),
    ZM("ZM", "ZMB", "CountryZM[i18n]: Zambia"),
    ZR("ZR", "ZAR", "CountryZR[i18n]: Zaire"),
    /**
     * ZW is the last constant, and the semicolon after it ends the constant list. A new code that
     * sorts after "ZW" goes after this line, before that semicolon.
     */
    ZW("ZW", "ZWE", "CountryZW[i18n]: Zimbabwe");

    /**
     * Codec created with argument 3 (a country travels as its code) and shared through this
     * static field.
     */
    public static final ObjectCodec CODEC = new ObjectCodec(3);

    /**
     * The same codec under the name the pixel serializer uses.
     */
    public static final ObjectCodec SERIALIZER = CODEC;

    /**
     * Cached copy of values(), shared by all callers, so elements must not be replaced.
     */
    public static final Country[] VALUES = Country.values();

    /**
     * The cached values under the names the lookups and lists use.
     */
    public static final Country[] ALL_VALUES = VALUES;
    /**
     * COUNTRIES == VALUES holds; no copy is made, so this is one more name for the same array.
     */
    public static final Country[] COUNTRIES = VALUES;

    /**
     * Always lower case, for example "us" for US. toString returns this value and fromCode
     * compares against it.
     */
    public final String code;
    /**
     * Kept in the upper case the constant passes, unlike code, which is lower-cased. No lookup in
     * this enum searches this field.
     */
    public final String iso3Code;
    /**
     * The i18n key of the country's name; its default text is the English name.
     */
    public final String nameKey;

    /**
     * Java runs this constructor once for each constant, in declaration order, before the static
     * fields below are assigned. For that reason it must not read VALUES, CODEC or the other
     * static fields, which are still null at that point.
     */
    private Country(String code, String iso3Code, String nameKey)
    {
        // Lower-casing here is what makes toString and formatCode(false) return "us" while the
        // constant itself is named US.
        this.code = StringUtils.toLowerString(code);
        this.iso3Code = iso3Code;
        this.nameKey = nameKey;
    }

    /**
     * All countries in code order; index i of a list filled from this array is country i.
     */
    public static Country[] all()
    {
        // Returns the shared array itself. Country.values() builds a new array on every call, but
        // this method does not.
        return VALUES;
    }

    /**
     * Finds a country by its two-letter code in either case, or returns null for null or unknown
     * input.
     */
    public static Country fromCode(String code)
    {
        // The null check only skips the loop; equalsIgnoreCase(null) is false for every code, so
        // null input would return null either way.
        if(code != null)
        {
            for(int i = 0;i < VALUES.length;i++)
            {
                // For example, fromCode("Gb") reaches GB, whose code is "gb";
                // "gb".equalsIgnoreCase("Gb") is true, so GB is returned. The first match wins,
                // and since codes are unique there is at most one match.
                if(VALUES[i].code.equalsIgnoreCase(code)) return VALUES[i];
            }
        }
        // Reached for the empty string and for any unknown code. It is also reached for
        // three-letter input such as "USA", because iso3Code is never compared.
        return null;
    }

    /**
     * Finds the country for a code the program itself names; an unknown code is an error.
     */
    public static Country forCode(String code)
    {
        // Goes through the same case-insensitive scan, so forCode("us") and forCode("US") both
        // return US.
        Country country = fromCode(code);
        // The message repeats the input as given, for example "Unknown country code: zz", or
        // "Unknown country code: null" when code is null.
        if(country == null) throw new IllegalArgumentException("Unknown country code: " + code);
        return country;
    }

    /**
     * The country's name in the current language.
     */
    public String getName()
    {
        // The key is passed unchanged. The text returned depends on GameBase.translate and the
        // language it currently uses, so the same constant can give different names at different
        // times.
        return GameBase.translate(this.nameKey);
    }

    /**
     * The code in upper case ("US") when upper is set, else as stored ("us").
     */
    public final String formatCode(boolean upper)
    {
        // For US, formatCode(true) upper-cases "us" to give "US", and formatCode(false) returns
        // the stored "us" unchanged.
        return upper ? StringUtils.toUpperString(this.code) : this.code;
    }

    /**
     * Same result as formatCode(upper); only the name differs.
     */
    public final String getCode(boolean upper)
    {
        return this.formatCode(upper);
    }

    /**
     * Also delegates to formatCode, so formatCode, getCode and format always agree.
     */
    public final String format(boolean upper)
    {
        return this.formatCode(upper);
    }

    /**
     * The country code.
     */
    @Override
    public final String toString()
    {
        // Returns lower case, so string concatenation gives "us". name() still gives "US", and
        // Country.valueOf expects that upper-case name, whereas fromCode accepts either case.
        return this.code;
    }
}
