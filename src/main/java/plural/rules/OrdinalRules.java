/*
 * Maps a count to a plural category using one of four small rule sets chosen by mode;
 * PluralSelector hands these shared instances out for many languages.
 */
package plural.rules;

import app.crash.Diagnostics;

public final class OrdinalRules extends Diagnostics {

    public static final OrdinalRules RULE_0 = new OrdinalRules(0);
    public static final OrdinalRules RULE_1 = new OrdinalRules(1);
    public static final OrdinalRules RULE_2 = new OrdinalRules(2);
    public static final OrdinalRules RULE_3 = new OrdinalRules(3);

    public final int mode;

    public OrdinalRules(int i) {
        mode = i;
    }

    @Override
    public final PluralCategory parseTime(long n) {

        switch (mode) {
            // Mode 0 ignores n entirely.
            case 0:
                return PluralCategory.OTHER;
            case 1:
                return n == 1 ? PluralCategory.ONE : PluralCategory.OTHER;
            case 2:
                return n == 1 ? PluralCategory.ONE :
                        n == 2 ? PluralCategory.TWO : PluralCategory.OTHER;
            // Mode 3 and any other value: 0 and 1 are ONE, and 2 is OTHER.
            default:
                return n == 0 || n == 1 ? PluralCategory.ONE : PluralCategory.OTHER;
        }
    }
}
