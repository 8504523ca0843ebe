/*
 * Lists three kinds of info link, each holding a raw key in value. toString translates that key
 * for the locale that is current at each call.
 */
package app.analytics;

import app.text.Translator;

import locale.AppLocale;

public enum InfoLinkType {
    STORE_LINK("store_link"), INFO_SPACE("info_space"), INFO_POPUP("info_popup");

    public final String value;

    static {
        InfoLinkType.values();
    }

    private InfoLinkType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        AppLocale locale = AppLocale.current();
        return Translator.INSTANCE.translate(this.value, locale);
    }
}
