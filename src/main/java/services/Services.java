package services;

import com.badlogic.gdx.utils.TimeUtils;

import api.UserApi;
import app.config.ConfigReport;
import app.translate.ServiceInfo2;

/**
 * The services of a client: the user API for profiles, ratings and statistics, and the device
 * and frame clock of the running app.
 */
public final class Services {

    private static final Services INSTANCE = new Services(null);

    /** Profiles and ratings of users. */
    public final UserApi users;
    /** Statistics of users; the user API serves them too. */
    public final UserApi stats;

    public Services(final UserApi users) {
        this.users = users;
        this.stats = users;
    }

    /** The running app's services. */
    public static Services get() {
        return INSTANCE;
    }

    public ServiceInfo2 getDeviceInfo() {
        return ConfigReport.getApp().getDeviceInfo();
    }

    /** Time of the frame now drawn, in milliseconds. */
    public long getFrameClock() {
        return TimeUtils.millis();
    }
}
