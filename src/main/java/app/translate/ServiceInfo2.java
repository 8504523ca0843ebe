package app.translate;

import app.config.ConfigReport;
import app.system.BuildInfo;
import app.system.Platform;
import app.system.Platform2;
import app.ui13.GameBase;
import locale.AppLocale;
import system.StoreKind;

/**
 * Describes a service: a translation service by name and title, or the running system by its
 * platform. The getters answer from the JVM; device subclasses override what they know better.
 */
public class ServiceInfo2 {
   /** Short name of a translation service, used to store the choice; null for the system. */
   public final String name;
   /** Title of a translation service, an i18n key shown through {@link #toString()}. */
   public final String title;
   /** The platform. */
   public final Platform platform;
   /** The store the app was installed from. */
   public final StoreKind storeKind;
   /** The program arguments; none on a device. */
   public String[] arguments;

   public ServiceInfo2(String name, String title) {
      this(name, title, Platform.UNKNOWN);
   }

   public ServiceInfo2(Platform platform) {
      this(null, null, platform);
   }

   private ServiceInfo2(String name, String title, Platform platform) {
      this.name = name;
      this.title = title;
      this.platform = platform;
      this.storeKind = StoreKind.UNKNOWN;
      this.arguments = new String[0];
   }

   /**
    * The web page that shows the given text in this service; null when there is none.
    */
   public String buildUrl(String text) {
      return null;
   }

   public String getModel() {
      return null;
   }

   public String getBuildId() {
      return null;
   }

   public String getFingerprint() {
      return null;
   }

   public String getManufacturer() {
      return null;
   }

   public String getDevice() {
      return null;
   }

   public String getBoard() {
      return null;
   }

   public String getHardware() {
      return null;
   }

   public String getProduct() {
      return null;
   }

   public String getSerial() {
      return null;
   }

   public String getBrand() {
      return null;
   }

   public String getNetworkName() {
      return null;
   }

   /** Names the emulator the program runs in; null on real hardware. */
   public String getInstallId() {
      return null;
   }

   public String getDeviceId() {
      return this.getOsName();
   }

   public String getAndroidId() {
      return null;
   }

   public String getOsName() {
      return System.getProperty("os.name");
   }

   public String getOsArch() {
      return System.getProperty("os.arch");
   }

   public String getOsVersion() {
      return System.getProperty("os.version");
   }

   public String getOsRelease() {
      return this.getOsVersion();
   }

   public AppLocale getLocaleTag() {
      return AppLocale.detectDefault();
   }

   public AppLocale getLocale() {
      return this.getLocaleTag();
   }

   public long getUsedMemory() {
      return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
   }

   public long getMaxMemory() {
      return Runtime.getRuntime().maxMemory();
   }

   /** The memory in use, as getUsedMemory. */
   public final long getMemoryUsage() {
      return this.getUsedMemory();
   }

   /** Whether the device has the memory for larger caches: 1 GiB or more for the heap. */
   public boolean isHighEnd() {
      return this.getMaxMemory() >= (1L << 30);
   }

   /**
    * Whether the application can also be downloaded: in a browser, which keeps no files, the
    * desktop and mobile applications are offered as an optional download.
    */
   public boolean hasOptionalDownload() {
      return this.platform.family == Platform2.BROWSER;
   }

   /** Whether ambient sound plays unless the player turned it off; devices may say otherwise. */
   public boolean isAmbientEnabled() {
      return true;
   }

   /** Whether the optional effects, animated cursors and decorative sprites, show: on high-end devices. */
   public final boolean isEnabled() {
      return this.isHighEnd();
   }

   public void onDestroy() {
   }

   public final long getMemoryUsed() {
      return this.getUsedMemory();
   }

   public final long getMemoryMax() {
      return this.getMaxMemory();
   }

   public final String getUsername() {
      return System.getProperty("user.name");
   }

   public final AppLocale getLanguage() {
      return this.getLocale();
   }

   /** Where the device is, as its locale says: the country is the locale's. */
   public final AppLocale getLocation() {
      return this.getLocale();
   }

   public final String getIdentifier() {
      String id = this.getAndroidId();
      return id != null ? id : this.getSerial();
   }

   public final String getIdenticator() {
      return this.getIdentifier();
   }

   public final String getEnvironmentName() {
      return this.getDeviceId();
   }

   public final String getEnvironmentCode() {
      return this.getOsRelease();
   }

   public final String getEnvironmentArch() {
      return this.getOsArch();
   }

   public final String getEnvironmentEmul() {
      return this.getInstallId();
   }

   public final String getEnvironmentVm() {
      return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
   }

   public final String getDistributorName() {
      return this.getBrand();
   }

   public final String getDistributorCode() {
      return this.getNetworkName();
   }

   public final String getManufactureName() {
      return this.getManufacturer() != null ? this.getManufacturer() : this.getBrand();
   }

   public final String getManufactureMake() {
      return this.getModel();
   }

   public final String getSystem() {
      return this.getOsName();
   }

   public final String getRelease() {
      return this.getOsRelease();
   }

   public final String getPackageName() {
      BuildInfo info = ConfigReport.getApp().loader;
      return info != null ? info.appPack : null;
   }

   public final String getApplicationVersion() {
      BuildInfo info = ConfigReport.getApp().loader;
      return info != null && info.build != null ? info.build.format() : null;
   }

   /** The version as one number, two digits each for minor and patch: 1.2.3 gives 10203. */
   public final String getApplicationVersionCode() {
      BuildInfo info = ConfigReport.getApp().loader;
      if (info == null || info.build == null) {
         return null;
      }
      long code = 0L;
      for (int part : info.build.parts) {
         code = code * 100L + part;
      }
      return Long.toString(code);
   }

   public final String getProcessorType() {
      return this.getOsArch();
   }

   public final String getProcessorVersion() {
      return this.getHardware();
   }

   @Override
   public String toString() {
      return this.title != null ? GameBase.translate(this.title) : String.valueOf(this.platform);
   }
}
