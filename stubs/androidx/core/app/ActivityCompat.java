package androidx.core.app;

import android.app.Activity;

/** Stand-in for androidx.core (Google's repository, not reached here): the permission calls, on Android's own API. */
public class ActivityCompat {

	protected ActivityCompat() {
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
