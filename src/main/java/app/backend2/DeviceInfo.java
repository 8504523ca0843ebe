/*
 * Supplies Android device and runtime details to the shared service info. OS name, architecture
 * and version come from JVM system properties; the release, manufacturer and model come from
 * android.os.Build; the locale comes from the JVM default; memory figures come from Runtime. The
 * identifier methods delegate to AppUtils, and getAndroidId needs context assigned before it is
 * called.
 */
package app.backend2;

import android.content.Context;
import android.os.Build;

import app.locale.Country;
import app.locale.Language;
import app.info.AppUtils;
import java.util.Locale;
import locale.AppLocale;
import app.system.Platform;
import text.markup.StringUtils;
import app.translate.ServiceInfo2;

public final class DeviceInfo extends ServiceInfo2 {

    /**
     * Used only by getAndroidId; the constructor does not set it.
     */
    public Context context;

    public DeviceInfo(final Platform platform) {
        super(platform);
    }

    @Override
    public String getInstallId() {
        return AppUtils.detectEmulator();
    }

    @Override
    public String getDeviceId() {
        return AppUtils.getVersionString();
    }

    @Override
    public String getAndroidId() {
        return AppUtils.getDeviceId(this.context);
    }

    @Override
    public String getOsName() {
        return System.getProperty("os.name");
    }

    @Override
    public String getOsArch() {
        return System.getProperty("os.arch");
    }

    @Override
    public String getOsVersion() {
        return System.getProperty("os.version");
    }

    @Override
    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public AppLocale getLocaleTag() {
        return AppLocale.of(Language.fromCode(Locale.getDefault().getLanguage()),
                Country.fromCode(Locale.getDefault().getCountry()));
    }

    @Override
    public String getBrand() {
        final String manufacturer = Build.MANUFACTURER;
        return StringUtils.getCapitalizedManufacturer();
    }

    @Override
    public String getModel() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Drops a leading manufacturer name from the model, case-sensitively: manufacturer "Maker"
        // and model "Maker T5" give "T5".
        if (model.startsWith(manufacturer)) {
            return model.substring(manufacturer.length()).trim();
        }
        return model;
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public String getNetworkName() {
        // No network name is reported; callers get null.
        return null;
    }

    @Override
    public long getUsedMemory() {
        // Heap in use: memory the JVM has reserved minus the part of it still free.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

}
