/*
 * Early, middle and late thirds of a month, each holding a translation key whose {0} takes the
 * month name.
 */
package app.pair;

public enum MonthPart {

    INI("MonthEarlyX[i18n]: Early {0}"),
    MID("MonthMiddleX[i18n]: Middle of {0}"),
    END("MonthLateX[i18n]: Late {0}");

    private MonthPart(String text) {
        this.text = text;
    }

    public static final MonthPart[] VALUES = MonthPart.values();
    public final String text;
}
