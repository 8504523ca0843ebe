/*
 * Turns a plural key string into a plural category name for a locale. In the language mode it
 * picks one shared CardinalRules or OrdinalRules instance by the language's enum ordinal. It then
 * asks that instance for the category through RuleLookup.ruleFor. The passthrough mode returns the
 * key unchanged. A null key becomes other in both modes, and a missing locale or language, or an
 * unmapped language, leaves the default category.
 */
package plural.rules;

import app.crash.Diagnostics;

import app.locale.Language;

import locale.AppLocale;

/**
 * Selects the plural key for a number, either by the locale's language rule or unchanged.
 */
public final class PluralSelector extends Diagnostics {
    /**
     * Shared instances for the two modes; new PluralSelector(n) with any n other than 0 behaves
     * like PASSTHROUGH_SELECTOR.
     */
    public static final PluralSelector CARDINAL_SELECTOR = new PluralSelector(0);
    public static final PluralSelector PASSTHROUGH_SELECTOR = new PluralSelector(1);

    // 0 selects by language rule, anything else passes the key through
    public final int mode;

    public PluralSelector(int i) {
        mode = i;
    }

    /**
     * Example in mode 0: a locale whose language ordinal is 20 uses CardinalRules.RULE_2, and the
     * category that rule returns for the key is given back as its label.
     */
    @Override
    public final String findPluralBlock(String n, AppLocale loc) {
        switch (mode) {
            case 0:
                // A null key returns before the locale is examined, so no warning is logged for
                // it.
                if (n == null) {
                    return "other";
                }
                // Kept when the locale, its language or a matching rule is missing.
                PluralCategory result = PluralCategory.DEFAULT;
                if (loc != null) {
                    Language lang = loc.language;
                    if (lang != null) {
                        RuleLookup rule = null;
                        // The cases are Language enum ordinals, so inserting, removing or
                        // reordering Language constants silently moves languages onto other rules;
                        // the case numbers must be kept in step with that enum.
                        switch (lang.ordinal()) {
                            // Consecutive case labels fall through to the single assignment before
                            // break, so every ordinal in a group shares that rule instance; adding
                            // a language to a group means adding its ordinal here.
                            case 3:
                            case 14:
                            case 18:
                            case 22:
                            case 31:
                            case 32:
                            case 36:
                            case 37:
                            case 38:
                            case 39:
                            case 40:
                            case 41:
                            case 44:
                            case 46:
                            case 48:
                            case 51:
                            case 53:
                            case 55:
                            case 56:
                            case 71:
                            case 72:
                            case 87:
                            case 92:
                            case 104:
                            case 105:
                            case 106:
                            case 111:
                            case 113:
                            case 115:
                            case 116:
                            case 122:
                            case 123:
                            case 125:
                            case 128:
                            case 129:
                            case 131:
                            case 146:
                            case 147:
                            case 152:
                            case 153:
                            case 154:
                            case 155:
                            case 159:
                            case 170:
                            case 182:
                                rule = OrdinalRules.RULE_1;
                                break;
                            // OrdinalRules and CardinalRules instances are mixed freely here,
                            // because both are used only through RuleLookup.
                            case 4:
                            case 5:
                            case 15:
                            case 57:
                            case 95:
                            case 100:
                            case 158:
                            case 160:
                            case 175:
                                rule = OrdinalRules.RULE_3;
                                break;
                            // Only this one ordinal maps to CardinalRules.RULE_0.
                            case 7:
                                rule = CardinalRules.RULE_0;
                                break;
                            case 11:
                            case 17:
                            case 19:
                            case 34:
                            case 42:
                            case 61:
                            case 65:
                            case 67:
                            case 74:
                            case 75:
                            case 76:
                            case 82:
                            case 83:
                            case 84:
                            case 107:
                            case 109:
                            case 140:
                            case 157:
                            case 162:
                            case 163:
                            case 173:
                            case 176:
                            case 179:
                            case 181:
                                rule = OrdinalRules.RULE_0;
                                break;
                            case 13:
                            case 21:
                            case 59:
                            case 134:
                            case 148:
                            case 169:
                                rule = CardinalRules.RULE_1;
                                break;
                            case 20:
                                rule = CardinalRules.RULE_2;
                                break;
                            case 27:
                            case 142:
                                rule = CardinalRules.RULE_3;
                                break;
                            // RULE_12 has no case of its own in CardinalRules, so it gives the
                            // same results as RULE_2.
                            case 30:
                                rule = CardinalRules.RULE_12;
                                break;
                            case 43:
                            case 47:
                                rule = CardinalRules.RULE_4;
                                break;
                            case 49:
                            case 139:
                                rule = OrdinalRules.RULE_2;
                                break;
                            case 97:
                                rule = CardinalRules.RULE_6;
                                break;
                            case 99:
                                rule = CardinalRules.RULE_5;
                                break;
                            case 103:
                                rule = CardinalRules.RULE_7;
                                break;
                            case 108:
                                rule = CardinalRules.RULE_8;
                                break;
                            case 127:
                                rule = CardinalRules.RULE_9;
                                break;
                            case 133:
                                rule = CardinalRules.RULE_10;
                                break;
                            case 143:
                                rule = CardinalRules.RULE_11;
                                break;
                            // An unmapped ordinal logs a warning on every call and returns the
                            // default category's label.
                            default:
                                Diagnostics.logWarnMessage("No plural rule defined for " + lang);
                                break;
                        }
                        // rule is null only after the warning branch, because every listed case
                        // assigns one.
                        if (rule != null) {
                            result = rule.ruleFor(n);
                        }
                    }
                }
                return result.label;
            default:
                // Passthrough: the key comes back unchanged, e.g. one stays one.
                return n == null ? "other" : n;
        }
    }
}
