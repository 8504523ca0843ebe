/*
 * Builds, once when the class is initialized, a static table that maps countries to phone dialing
 * code strings, plus a set of every distinct dialing code registered. The static block fills both
 * through addCountry. That method turns the country code string into a key with Country.forCode,
 * puts the pair in the ordered store, then adds the dialing code to the set unless it is already
 * there. Both fields and addCountry are public, so code outside the class can register more pairs
 * after loading, and those pairs go through the same two steps.
 */
package app.locale;

import app.collect.ObjectSet;
import app.collect.OrderedStore;

/**
 * Phone dialing codes.
 */
public abstract class CountryDialCodes {
    /**
     * Dialing codes for countries.
     */
    public static final OrderedStore dialCodesByCountry;

    /**
     * Known dialing codes.
     */
    public static final ObjectSet knownDialCodes;

    /**
     * Static constructor.
     */
    static {
        // Both collections must be created before the first addCountry call, because addCountry
        // writes to both static fields; moving any call above these lines would make it
        // dereference a null field. Capacities are taken from the number of Country values.
        dialCodesByCountry = new OrderedStore(Country.VALUES.length);
        knownDialCodes = new ObjectSet(Country.VALUES.length + 20);
        // Several countries share one code. For example, GB, UK, GG, IM, JE, GS and XI all
        // register "+44": the store gets a put for each, while knownDialCodes gains "+44" only on
        // the first of those calls.
        addCountry("AF", "+93");
        addCountry("AL", "+355");
        addCountry("DZ", "+213");
        addCountry("AD", "+376");
        addCountry("AO", "+244");
        addCountry("AG", "+1-268");
        addCountry("AR", "+54");
        addCountry("AM", "+374");
        addCountry("AU", "+61");
        addCountry("AT", "+43");
        addCountry("AZ", "+994");
        addCountry("BS", "+1-242");
        addCountry("BH", "+973");
        addCountry("BD", "+880");
        addCountry("BB", "+1-246");
        addCountry("BY", "+375");
        addCountry("BE", "+32");
        addCountry("BZ", "+501");
        addCountry("BJ", "+229");
        addCountry("BT", "+975");
        addCountry("BO", "+591");
        addCountry("BA", "+387");
        addCountry("BW", "+267");
        addCountry("BR", "+55");
        addCountry("BN", "+673");
        addCountry("BG", "+359");
        addCountry("BF", "+226");
        addCountry("BI", "+257");
        addCountry("KH", "+855");
        addCountry("CM", "+237");
        addCountry("CV", "+238");
        addCountry("CF", "+236");
        addCountry("TD", "+235");
        addCountry("CL", "+56");
        addCountry("CN", "+86");
        addCountry("CO", "+57");
        addCountry("KM", "+269");
        addCountry("CD", "+243");
        addCountry("CG", "+242");
        addCountry("CR", "+506");
        addCountry("CI", "+225");
        addCountry("HR", "+385");
        addCountry("CU", "+53");
        addCountry("CY", "+357");
        addCountry("CZ", "+420");
        addCountry("DK", "+45");
        addCountry("DJ", "+253");
        addCountry("DM", "+1-767");
        addCountry("EC", "+593");
        addCountry("EG", "+20");
        addCountry("SV", "+503");
        addCountry("GQ", "+240");
        addCountry("ER", "+291");
        addCountry("EE", "+372");
        addCountry("ET", "+251");
        addCountry("FJ", "+679");
        addCountry("FI", "+358");
        addCountry("FR", "+33");
        addCountry("GA", "+241");
        addCountry("GM", "+220");
        addCountry("GE", "+995");
        addCountry("DE", "+49");
        addCountry("GH", "+233");
        addCountry("GR", "+30");
        addCountry("GD", "+1-473");
        addCountry("GT", "+502");
        addCountry("GN", "+224");
        addCountry("GW", "+245");
        addCountry("GY", "+592");
        addCountry("HT", "+509");
        addCountry("HN", "+504");
        addCountry("HU", "+36");
        addCountry("IS", "+354");
        addCountry("IN", "+91");
        addCountry("ID", "+62");
        addCountry("IR", "+98");
        addCountry("IQ", "+964");
        addCountry("IE", "+353");
        addCountry("IL", "+972");
        addCountry("IT", "+39");
        addCountry("JM", "+1-876");
        addCountry("JP", "+81");
        addCountry("JO", "+962");
        addCountry("KE", "+254");
        addCountry("KI", "+686");
        addCountry("KP", "+850");
        addCountry("KR", "+82");
        addCountry("KW", "+965");
        addCountry("KG", "+996");
        addCountry("LA", "+856");
        addCountry("LV", "+371");
        addCountry("LB", "+961");
        addCountry("LS", "+266");
        addCountry("LR", "+231");
        addCountry("LY", "+218");
        addCountry("LI", "+423");
        addCountry("LT", "+370");
        addCountry("LU", "+352");
        addCountry("MK", "+389");
        addCountry("MG", "+261");
        addCountry("MW", "+265");
        addCountry("MY", "+60");
        addCountry("MV", "+960");
        addCountry("ML", "+223");
        addCountry("MT", "+356");
        addCountry("MH", "+692");
        addCountry("MR", "+222");
        addCountry("MU", "+230");
        addCountry("MX", "+52");
        addCountry("FM", "+691");
        addCountry("MD", "+373");
        addCountry("MC", "+377");
        addCountry("MN", "+976");
        addCountry("ME", "+382");
        addCountry("MA", "+212");
        addCountry("MZ", "+258");
        addCountry("MM", "+95");
        addCountry("NA", "+264");
        addCountry("NR", "+674");
        addCountry("NP", "+977");
        addCountry("NL", "+31");
        addCountry("NZ", "+64");
        addCountry("NI", "+505");
        addCountry("NE", "+227");
        addCountry("NG", "+234");
        addCountry("NO", "+47");
        addCountry("OM", "+968");
        addCountry("PK", "+92");
        addCountry("PW", "+680");
        addCountry("PA", "+507");
        addCountry("PG", "+675");
        addCountry("PY", "+595");
        addCountry("PE", "+51");
        addCountry("PH", "+63");
        addCountry("PL", "+48");
        addCountry("PT", "+351");
        addCountry("QA", "+974");
        addCountry("RO", "+40");
        addCountry("RW", "+250");
        addCountry("KN", "+1-869");
        addCountry("LC", "+1-758");
        addCountry("VC", "+1-784");
        addCountry("WS", "+685");
        addCountry("SM", "+378");
        addCountry("ST", "+239");
        addCountry("SA", "+966");
        addCountry("SN", "+221");
        addCountry("RS", "+381");
        addCountry("SC", "+248");
        addCountry("SL", "+232");
        addCountry("SG", "+65");
        addCountry("SK", "+421");
        addCountry("SI", "+386");
        addCountry("SB", "+677");
        addCountry("SO", "+252");
        addCountry("ZA", "+27");
        addCountry("ES", "+34");
        addCountry("LK", "+94");
        addCountry("SD", "+249");
        addCountry("SR", "+597");
        addCountry("SZ", "+268");
        addCountry("SE", "+46");
        addCountry("CH", "+41");
        addCountry("SY", "+963");
        addCountry("TJ", "+992");
        addCountry("TZ", "+255");
        addCountry("TH", "+66");
        addCountry("TL", "+670");
        addCountry("TG", "+228");
        addCountry("TO", "+676");
        addCountry("TT", "+1-868");
        addCountry("TN", "+216");
        addCountry("TR", "+90");
        addCountry("TM", "+993");
        addCountry("TV", "+688");
        addCountry("UG", "+256");
        addCountry("UA", "+380");
        addCountry("AE", "+971");
        addCountry("GB", "+44");
        // UK is registered next to GB with the same "+44", so whatever key Country.forCode gives
        // for "UK", the value stored with it matches GB's.
        addCountry("UK", "+44");
        addCountry("UY", "+598");
        addCountry("UZ", "+998");
        addCountry("VU", "+678");
        addCountry("VA", "+379");
        addCountry("VE", "+58");
        addCountry("VN", "+84");
        addCountry("YE", "+967");
        addCountry("ZM", "+260");
        addCountry("ZW", "+263");

        // This run repeats countries already registered above (GE, AZ, MD, SO, and later GP and
        // CV). Each repeat carries the same string as before, so the stored value stays the same
        // whichever put the store keeps, and the set gains nothing.
        addCountry("GE", "+995");
        addCountry("TW", "+886");
        // AZ is given "+994" again here, so lookups keep returning the national code.
        addCountry("AZ", "+994");
        // CY is registered three times: "+357" above, "+90-392" here, and "+357" again further
        // down. The first and last both give "+357", so the store ends with "+357" for CY whether
        // it keeps the first put or the last. knownDialCodes still holds "+90-392", since
        // addCountry never removes from the set.
        addCountry("CY", "+90-392");
        addCountry("MD", "+373");
        addCountry("SO", "+252");
        addCountry("GE", "+995");
        addCountry("CX", "+61");
        addCountry("CC", "+61");
        addCountry("NF", "+672");
        addCountry("NC", "+687");
        addCountry("PF", "+689");
        addCountry("YT", "+262");
        addCountry("GP", "+590");
        // GP is registered twice in a row here and again further down, always with "+590". The
        // repeats leave its value unchanged and add nothing to the set.
        addCountry("GP", "+590");
        addCountry("PM", "+508");
        addCountry("WF", "+681");
        addCountry("CK", "+682");
        addCountry("NU", "+683");
        addCountry("TK", "+690");
        addCountry("GG", "+44"); //guernsey
        addCountry("IM", "+44"); //Isle of Man
        addCountry("JE", "+44"); //Jersey
        addCountry("AI", "+1-264"); //Anguilla
        addCountry("BM", "+1-441"); //bermuda
        addCountry("IO", "+246"); // british indian ocean territory
        addCountry("CY", "+357");
        addCountry("VG", "+1-284"); // british virgin islands
        addCountry("KY", "+1-345"); // cayman islands
        addCountry("FK", "+500"); // falkland islands
        addCountry("GI", "+350"); // gibraltar
        addCountry("MS", "+1-664"); // montserrat
        addCountry("SH", "+290"); //saint helena
        addCountry("TC", "+1-649"); // turks and caicos islands
        addCountry("MP", "+1-670"); // northern mariana islands
        addCountry("AS", "+1-684"); // american samoa
        addCountry("GU", "+1-671"); // guam
        addCountry("VI", "+1-340"); // US Virgin islands
        addCountry("HK", "+852"); // China - Hong Kong
        addCountry("MO", "+853"); // China - Macao
        addCountry("FO", "+298"); // faroe islands
        addCountry("GL", "+299"); // greenland
        addCountry("GF", "+594"); // french guiana
        addCountry("GP", "+590"); // Guadeloupe
        addCountry("MQ", "+596"); // Martinique
        addCountry("RE", "+262"); // Reunion
        // addCountry passes each string on unchanged, with no format check. Some codes carry a
        // hyphen after the country prefix ("+358-18", "+1-284"), while others run the digits
        // together ("+5999", "+1721"), so the same number written in the other style would be a
        // separate entry.
        addCountry("AX", "+358-18"); // Aland Islands
        addCountry("AW", "+297"); // aruba
        addCountry("AN", "+599"); // Netherlands Antilles
        addCountry("SJ", "+47");// Svalbard and jan mayen
        addCountry("AC", "+247"); // Ascension
        addCountry("TA", "+290"); // tristan de cunha
        addCountry("CS", "+381");// serbia and montenegro
        addCountry("PS", "+970"); // Palestinian Territory
        addCountry("EH", "+212"); // Western Sahara
        addCountry("DO", "+1-809"); // Dominican Republic
        // "+1" first enters knownDialCodes here. The hyphenated codes above, such as "+1-268", are
        // different strings, so CA, PR and UM register "+1" as a value without growing the set.
        addCountry("US", "+1");
        addCountry("CA", "+1");
        addCountry("PR", "+1");
        addCountry("RU", "+7"); // Russia
        addCountry("KZ", "+7"); // Kazakhstan
        // These calls take the country string from a Country constant's code field instead of a
        // literal, and addCountry still hands that string to Country.forCode. AQ, EU, SU, XL and
        // QO all register "+000", which enters the set once.
        addCountry(Country.AQ.code, "+000");
        addCountry(Country.EU.code, "+000");
        addCountry(Country.SU.code, "+000");
        addCountry(Country.XL.code, "+000");
        addCountry(Country.QO.code, "+000");
        addCountry(Country.BL.code, "+590"); // Saint Barthélemy
        addCountry(Country.BQ.code, "+599"); // Caribbean Netherlands
        addCountry(Country.BV.code, "+47"); // Bouvet Island (Bouvetøya)
        addCountry(Country.CV.code, "+238");
        addCountry(Country.CW.code, "+5999"); // Curacao
        addCountry(Country.GS.code, "+44"); // South Georgia and South Sandwich Islands
        addCountry(Country.HM.code, "+61"); // Heard Island and McDonald Islands
        addCountry(Country.MF.code, "+33"); // Saint Martin
        addCountry(Country.PN.code, "+649"); // Pitcairn
        addCountry(Country.SS.code, "+211");
        addCountry(Country.SX.code, "+1721"); // Sint Maarten
        addCountry(Country.TF.code, "+33"); // French Southern Territories
        addCountry(Country.UM.code, "+1"); // US Minor Outlying Islands
        addCountry(Country.XI.code, "+44"); // Northern Ireland
        addCountry(Country.XK.code, "+383"); // Kosovo
        addCountry(Country.ZR.code, "+243");
    }

    /**
     * 국가와 전화번호 국가 번호를 등록합니다.
     * {@code
     *   addCountry("GE", "+995");
     *   addCountry("TW", "+886");
     * }
     * @param countryCode 국가 iso 3166 코드 (ex. US/KR)
     * @param dialCode 국가 전화번호 국가번호 (ex. +1/+82)
     */
    public static void addCountry(String countryCode, String dialCode) {
        // The store is updated before the set. If Country.forCode or put throws, the dialing code
        // never reaches knownDialCodes. If this happens during the static block, class
        // initialization fails.
        dialCodesByCountry.put(Country.forCode(countryCode), dialCode);
        // addIfAbsent keeps one copy of each distinct dialing string, so knownDialCodes counts
        // distinct codes, not countries. For example, the seven "+44" registrations grow it by one
        // in total.
        knownDialCodes.addIfAbsent(dialCode);
    }
}
