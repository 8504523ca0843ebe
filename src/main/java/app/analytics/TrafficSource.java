/*
 * Lists nine traffic-source categories, each holding the raw key in value, and toString translates
 * that key on every call. SOCIAL_PAID's key is paid_social, so match on value, not on constant
 * names.
 */
package app.analytics;

import app.text.Translator;

import locale.AppLocale;

public enum TrafficSource {
    OWNED("owned"), SOCIAL("social"), SOCIAL_PAID("paid_social"), CPC("cpc"), DISPLAY(
            "display"), EMAIL("email"), OFFLINE("offline"), REFERRAL("referral"), ORGANIC("organic");

    public final String value;

    static {
        TrafficSource.values();
    }

    private TrafficSource(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        AppLocale locale = AppLocale.current();
        return Translator.INSTANCE.translate(this.value, locale);
    }
}
