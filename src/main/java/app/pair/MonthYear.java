/*
 * Identifies one third of a calendar month, with month numbered from 1 to 12.
 */
package app.pair;

import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.time.Month;

public final class MonthYear {

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof MonthYear)) {
            return false;
        }
        MonthYear other = (MonthYear) object;
        return other.year == year && other.month == month && other.part == part;
    }

    @Override
    public final int hashCode() {
        // Packs the fields into one consecutive index, year × 36 + (month − 1) × 3 + part, the
        // same index RatingTable interpolates over; for example, March 2020, MID gives 72720 + 6 +
        // 1 = 72727.
        return year * MonthPart.VALUES.length * 0b1100 + ((month - 0b1) * MonthPart.VALUES.length) + part.ordinal();
    }

    public int year;
    public int month;
    public MonthPart part;

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        String label = part.text;
        // Because month is 1-based, a value of 0 or 13 indexes outside Month.VALUES. The
        // translated month name fills the part text, and that text plus the year fill the outer
        // pattern.
        Month monthEntry = Month.VALUES[month - 0b1];
        Object[] objs = new Object[]{ActiveBundle.current.translate(monthEntry.fullName, locale)};
        Object partText = ActiveBundle.current.translateWith(locale, label, objs);
        objs = new Object[]{partText, year};
        return ActiveBundle.current.translateWith(locale, "MonthPartXYearY[i18n]: {0}, {1}", objs);
    }
}
