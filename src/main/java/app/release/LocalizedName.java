/*
 * Pairs a Market key with a name that can differ per platform. resolveName looks up the current
 * app's platform in namesByLevel and otherwise returns fallbackName.
 */
package app.release;

import app.collect.ByteBuffer2;
import app.config.ConfigReport;
import app.system.Market;
import app.system.Platform;
import app.translate.ServiceInfo2;

public final class LocalizedName {

    public final Market key;
    public final String fallbackName;
    public final ByteBuffer2 namesByLevel;
    /**
     * Starts null here; SoftwareInfo.getCommunityUrl returns it only once something has set it.
     */
    public String cachedName;

    public LocalizedName(Market key, String fallbackName) {
        this.key = key;
        this.fallbackName = fallbackName;
        this.namesByLevel = new ByteBuffer2(2);
        this.cachedName = null;
    }

    public final String resolveName() {
    	ServiceInfo2 license = ConfigReport.getApp().getServiceInfo();
        // With no service info the lookup uses Platform.UNKNOWN, so an entry stored under that key
        // still applies.
        Platform platform = (license != null) ? (Platform) license.platform : Platform.UNKNOWN;
        Object defaultName = this.fallbackName;
        ByteBuffer2 names = this.namesByLevel;
        int index = names.indexOf(platform);
        // A negative index means this platform has no entry, so fallbackName is returned, even if
        // it is null.
        if (index >= 0) {
            return (String) names.values[index];
        }
        return (String) defaultName;
    }
}
