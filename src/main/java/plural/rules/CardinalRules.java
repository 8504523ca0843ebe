/*
 * Maps a count to a plural category using one of twelve digit-based rule sets chosen by mode, with
 * an exact-value set for mode 12 and any other mode. The thirteen shared instances cover modes 0
 * to 12, and PluralSelector chooses among them by language. Remainders use Java's signed %, so for
 * negative n the range tests on them fail.
 */
package plural.rules;

import app.crash.CountRuleBase;

/**
 * The Rule for Cardinal number Format
 */
public final class CardinalRules extends CountRuleBase {
    public static final CardinalRules RULE_0 = new CardinalRules(0);
    public static final CardinalRules RULE_1 = new CardinalRules(1);
    public static final CardinalRules RULE_2 = new CardinalRules(2);
    public static final CardinalRules RULE_3 = new CardinalRules(3);
    public static final CardinalRules RULE_4 = new CardinalRules(4);
    public static final CardinalRules RULE_5 = new CardinalRules(5);
    public static final CardinalRules RULE_6 = new CardinalRules(6);
    public static final CardinalRules RULE_7 = new CardinalRules(7);
    public static final CardinalRules RULE_8 = new CardinalRules(8);
    public static final CardinalRules RULE_9 = new CardinalRules(9);
    public static final CardinalRules RULE_10 = new CardinalRules(10);
    public static final CardinalRules RULE_11 = new CardinalRules(11);
    public static final CardinalRules RULE_12 = new CardinalRules(12);

    public final int mode;

    public CardinalRules(int i) {
        mode = i;
    }

    @Override
    public final PluralCategory select(long n) {
        int n100;
        int n10;
        switch (mode) {
            // 0, 1 and 2 are exact; otherwise the last two digits decide: 103 gives FEW, 111 gives
            // MANY, 100 gives OTHER.
            case 0:
                n100 = (int) (n % 100);
                return n == 0 ? PluralCategory.ZERO :
                        n == 1 ? PluralCategory.ONE :
                                n == 2 ? PluralCategory.TWO :
                                        n100 >= 3 && n100 <= 10 ? PluralCategory.FEW :
                                                n100 >= 11 && n100 <= 99 ? PluralCategory.MANY :
                                                        PluralCategory.OTHER;
            // For n >= 0 every value lands in ONE, FEW or MANY: 21 is ONE, 22 is FEW, 11 and 12
            // are MANY.
            case 1:
                n100 = (int) (n % 100);
                n10 = (int) (n % 10);
                return n10 == 1 && n100 != 11 ? PluralCategory.ONE :
                        n10 >= 2 && n10 <= 4 && (n100 < 12 || n100 > 14) ? PluralCategory.FEW :
                                n10 == 0 || n10 >= 5 && n10 <= 9 || (n100 >= 11 && n100 <= 14) ?
                                        PluralCategory.MANY : PluralCategory.OTHER;
            // Only the exact values 0, 1, 2, 3 and 6 get their own category.
            case 2:
                return n == 0 ? PluralCategory.ZERO :
                        n == 1 ? PluralCategory.ONE :
                                n == 2 ? PluralCategory.TWO :
                                        n == 3 ? PluralCategory.FEW :
                                                n == 6 ? PluralCategory.MANY :
                                                        PluralCategory.OTHER;
            // 1 is ONE, 2 to 4 are FEW, and everything else is OTHER.
            case 3:
                return n == 1 ? PluralCategory.ONE :
                        n >= 2 && n <= 4 ? PluralCategory.FEW :
                                PluralCategory.OTHER;
            // Only 0 and 1 are ONE; negative counts fall to OTHER.
            case 4:
                return n >= 0 && n < 2 ? PluralCategory.ONE : PluralCategory.OTHER;
            // 21 gives ONE, while 11 and 111 give OTHER because their last two digits are 11.
            case 5:
                return n == 0l ? PluralCategory.ZERO :
                        n % 10 == 1 && n % 100 != 11 ? PluralCategory.ONE :
                                PluralCategory.OTHER;
            // Teens 11 to 19 are always OTHER: 21 is ONE, 23 is FEW, 15 and 20 are OTHER.
            case 6:
                n100 = (int) (n % 100);
                n10 = (int) (n % 10);
                return n10 == 1 && (n100 < 11 || n100 > 19) ? PluralCategory.ONE :
                        n10 >= 2 && n10 <= 9 && (n100 < 11 || n100 > 19) ? PluralCategory.FEW :
                                PluralCategory.OTHER;
            // 21 gives ONE and 11 gives OTHER.
            case 7:
                return n % 10 == 1 && n != 11 ? PluralCategory.ONE :
                        PluralCategory.OTHER;
            // 101 gives OTHER because its last two digits, 01, match neither range; 102 is FEW and
            // 113 is MANY.
            case 8:
                n100 = (int) (n % 100);
                return n == 1 ? PluralCategory.ONE :
                        n == 0 || (n100 >= 2 && n100 <= 10) ? PluralCategory.FEW :
                                n100 >= 11 && n100 <= 19 ? PluralCategory.MANY :
                                        PluralCategory.OTHER;
            // Unlike mode 1, only the exact value 1 is ONE: 22 is FEW, while 21 and 12 are OTHER.
            case 9:
                n100 = (int) (n % 100);
                n10 = (int) (n % 10);
                return n == 1 ? PluralCategory.ONE :
                        n10 >= 2 && n10 <= 4 && (n100 < 12 || n100 > 14) ? PluralCategory.FEW :
                                PluralCategory.OTHER;

            // 0 and any last-two-digit value from 1 to 19 are FEW, except 1 itself: 101 is FEW,
            // 120 is OTHER.
            case 10:
                n100 = (int) (n % 100);
                return n == 1 ? PluralCategory.ONE :
                        n == 0 || (n100 >= 1 && n100 <= 19) ? PluralCategory.FEW :
                                PluralCategory.OTHER;
            // Only the last two digits count: 101 is ONE, 202 is TWO, 304 is FEW.
            case 11:
                n100 = (int) (n % 100);
                return n100 == 1 ? PluralCategory.ONE :
                        n100 == 2 ? PluralCategory.TWO :
                                n100 >= 3 && n100 <= 4 ? PluralCategory.FEW :
                                        PluralCategory.OTHER;
        }
        // Reached by mode 12 and any unlisted mode; gives the same results as mode 2.
        return n == 0 ? PluralCategory.ZERO :
                n == 1 ? PluralCategory.ONE :
                        n == 2 ? PluralCategory.TWO :
                                n == 3 ? PluralCategory.FEW :
                                        n == 6 ? PluralCategory.MANY : PluralCategory.OTHER;
    }
}
