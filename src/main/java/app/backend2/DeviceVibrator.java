/*
 * Vibrates the device for 2000 ms through libGDX; a failure is logged instead of thrown.
 */
package app.backend2;

import com.badlogic.gdx.Gdx;
import app.feature.VibrateFeature;
import app.crash.Diagnostics;

public final class DeviceVibrator implements VibrateFeature {

    @Override
    public void vibrate() {
        try {
            Gdx.input.vibrate(2000);
        } catch (Exception e) {
            Diagnostics.logSevere("Device vibration failed.", e);
        }
    }

}
