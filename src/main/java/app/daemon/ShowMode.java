/*
 * Holds three display modes with translatable labels, and detects from the running platform which
 * mode fits. detect never yields NONE: it looks at the service info's platform and picks SHOW_ALL
 * or SHOW_FEW. toString translates the label for the current locale, and isShowAll is a plain
 * identity test.
 */
package app.daemon;

import app.core.LocaleService;

import app.system.Platform;

import app.system.Platform2;

import app.text.Translator;

import app.translate.ServiceInfo2;

import locale.AppLocale;

public enum ShowMode {
    NONE("none[i18n]: none"), SHOW_FEW("showFew[i18n]: show: few"), SHOW_ALL("showAll[i18n]: show: all");

    public static ShowMode current = null;
    public static final Object lock = new Object();

    public static final ShowMode[] values = ShowMode.values();

    public final int index;

    public final String label;

    private ShowMode(String label) {
        // Because index is copied from ordinal, reordering the constants changes every index
        // stored elsewhere.
        this.index = this.ordinal();
        this.label = label;
    }

    public static ShowMode detect() {
        LocaleService.getApp().getServiceInfo().getClass();
        ServiceInfo2 info = LocaleService.getApp().getServiceInfo();
        Platform platform;
        if (info != null) {
            platform = info.platform;
        } else {
            platform = Platform.UNKNOWN;
        }
        // SHOW_ALL goes to desktop-category platforms and to BROWSER_POTENT, and everything else
        // gets SHOW_FEW. Missing service info is tested as Platform.UNKNOWN.
        ShowMode mode = platform.category == Platform2.DESKTOP || platform == Platform.BROWSER_POTENT ? ShowMode.SHOW_ALL : ShowMode.SHOW_FEW;
        return mode;
    }

    public final boolean isShowAll() {
        return this == ShowMode.SHOW_ALL;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.current();
        return Translator.INSTANCE.translate(this.label, locale);
    }
}
