/*
 * Lists relationship statuses, each with an i18n label that toString translates for the locale
 * current at call time. A SerialCodec built with 12 and the cached all array sit alongside.
 */
package app.profile;

import app.collect.SerialCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * This enumeration lists several possible relationship statuses.
 */
public enum RelationshipStatus {

    ALONE ("alone[i18n]: alone"),
    UNION ("union[i18n]: union"),
    /**
     * The shown text comes from the label, not the constant name; this one uses the relationship
     * marker.
     */
    UNION_CONTACT("relationship[i18n]: relationship"),
    UNION_ENGAGED("engaged[i18n]: engaged"),
    UNION_MARRIED("married[i18n]: married"),
    OTHER ("other[i18n]: other");

    // Global -----------------------------------------------------------------

    public static final SerialCodec codec = new SerialCodec(12);
    public static final RelationshipStatus[] all = values();

    // Constructor ------------------------------------------------------------

    private RelationshipStatus(String label) { this.label = label; }

    // Instance ---------------------------------------------------------------

    public final String label;

    @Override
    public final String toString() {
        AppLocale l = AppLocale.getCurrent();
        return ActiveBundle.instance.translate(label, l);
    }

}
