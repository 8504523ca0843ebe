/*
 * Holds one rating category: a translatable label, a key and a maximum value, all set through
 * create. toString looks the label up in the active bundle for the current locale.
 */
package app.pair;

import app.format.Thousands;
import app.i18n.ActiveBundle;
import app.ids.SmallInt;
import locale.AppLocale;
import app.math.MathUtil;

public final class Category {

    public long maxValue;
    public SmallInt key;
    public String label;

    // Parses "-0.025" into a Thousands value; the result is not kept
    static {
        // Trace for "-0.025": the leading '-' sets negative and starts at index 1. The '.' at
        // index 2 sets decimals to 5 - 2 = 3, and the digits 0, 2, 5 build 25. The amount becomes
        // -1 × 10^(3 - 3) × 25 = -25. The loop bound 6 is the string's length.
        int decimals = 0;
        Thousands parsed = new Thousands(0);
        char first = "-0.025".charAt(0);
        int sign = 1;
        boolean negative;
        int pos;
        if (first == '-') {
            pos = 1;
            negative = true;
        } else if ("-0.025".charAt(0) == '+') {
            negative = false;
            pos = 1;
        } else {
            pos = 0;
            negative = false;
        }
        int digits = 0;
        for (; pos < 6; pos++) {
            int ch = "-0.025".charAt(pos);
            if (ch == 46) {
                decimals = 5 - pos;
            } else if (decimals <= 3 || decimals - 6 + pos < 3) {
                ch -= 48;
                digits = ch + digits * 10;
            }
        }
        parsed.amount = (negative ? -1 : sign) * (MathUtil.pow(10, 3 - (decimals > 3 ? 3 : decimals)) * digits);
    }

    public static Category create(SmallInt key, String label, long maxValue) {
        Category item = new Category();
        item.key = key;
        item.label = label;
        item.maxValue = maxValue;
        return item;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        String text = label;
        return ActiveBundle.current.translate(text, locale);
    }
}
