/*
 * Builds the client's session record: create fills in the device identifier, build loader, device
 * info and the resolved locale, and leaves the user, time, token and theme null for later. The
 * DeviceInfo is built once from the sensor manager and cached on the app's ResourceManager config,
 * so later calls reuse that object while the config stays set.
 */
package app.account;

import app.config.ConfigReport;
import app.ids.SlotFactory;
import app.ids.Value;
import app.locale.Country;
import app.release.ReleaseInfoWriter;
import app.release.TextValue;
import app.resource.ResourceManager;
import app.info.AppUtils;
import app.system.BuildInfo;
import app.system.DeviceInfo;
import app.time.DateTime;
import app.translate.ServiceInfo2;
import locale.AppLocale;

public final class Session implements SlotFactory {

	public static final Border CODEC = new Border(5);

	public final RoomKey key;
	public UserId user;
	public DateTime account;
	public String token;

	public Country theme;
	public AppLocale locale;

	public TextValue device;
	public BuildInfo crashInfo;
	public DeviceInfo analytics;

	public Session(RoomKey key_) {
		key = key_;
	}

	public static final Session create() {
		// key is final, so a session made here keeps a null key for good and its id() returns
		// null.
		final Session ans = new Session(null);

		ans.user = null;
		ans.account = null;
		ans.token = null;

		ans.theme = null;

		final ReleaseInfoWriter releaseInfo = AppUtils.gameSettings;
		// device stays null when gameSettings is unset.
		ans.device = releaseInfo != null ? releaseInfo.info.identifier : null;

		ans.crashInfo = ConfigReport.getApp().loader;

		final ResourceManager manager = ConfigReport.getApp();
		// Sensor reads run only when no DeviceInfo is cached yet.
		if (manager.config == null) {
			final ServiceInfo2 sensorManager = manager.getSensorManager();
			final String identifier = sensorManager.getIdentifier();
			final String environmentVm = sensorManager.getEnvironmentVm();
			final String system = sensorManager.getSystem();
			final String release = sensorManager.getRelease();
			final String packageName = sensorManager.getPackageName();
			final String applicationVersion = sensorManager.getApplicationVersion();
			final String applicationVersionCode = sensorManager.getApplicationVersionCode();
			final String processorType = sensorManager.getProcessorType();
			final String processorVersion = sensorManager.getProcessorVersion();
			final DeviceInfo info = new DeviceInfo();
			/* Identifier is capped at 64 characters */
			if (identifier != null && identifier.length() > 64) {
				// A 70-character identifier keeps its first 64 characters; a null identifier
				// passes through unchanged.
				info.identifier = identifier.substring(0, 64);
			} else {
				info.identifier = identifier;
			} //

			info.environment = sensorManager.platform;
			info.environmentVm = environmentVm;
			info.environmentOs = release;
			info.environmentArch = system;
			info.vmName = packageName;
			info.distributor = applicationVersion;
			info.distributorVersion = applicationVersionCode;
			info.manufacturer = processorType;
			info.manufacturerModel = processorVersion;
			manager.config = info;
		} //

		ans.analytics = manager.config;

		// Unlike the device info, the locale is resolved anew on each create.
		ans.locale = AppLocale.resolve();
		return ans;
	}

	@Override
	public final Value id() {
		return key;
	}

}
