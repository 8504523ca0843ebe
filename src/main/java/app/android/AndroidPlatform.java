/*
 * Android implementation of the application platform, bound to one ExecAndroidLibGDX activity that
 * is used as the Context for permissions, system services, notifications and intents. Permission
 * requests either call the ResultHandler or ResultCallback at once, or store it on the activity
 * and ask the system with request code 900, so the answer arrives later through the activity
 * rather than here. Timing comes from SystemClock's boot-relative clock. create() registers the
 * backend module, the daemon starter and the market on the shared Platform before handing over to
 * the base class.
 */
package app.android;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.backend2.AndroidLogger;
import app.backend2.BackendModule;
import app.async.ResultCallback;
import app.common.ResultHandler;
import app.config.PlatformConfig;
import app.error.FatalError;
import app.geometry2.Size;
import app.handler.MultiHandler;
import app.avatar2.DaemonStarter;
import app.net2.HttpFile;
import app.vfs.LocationType;
import notification.NotificationHelper;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

public final class AndroidPlatform extends BaseApplication {

	public final ExecAndroidLibGDX activity;
	
	public final Rect tempRect = new Rect();
	public final Size tempVector = Size.of(0, 0);
	
	/**
	 * Installs an Android DeviceInfo as this platform's services, with the activity as its
	 * context, so it exists as soon as the constructor returns.
	 */
	public AndroidPlatform(ExecAndroidLibGDX activity, LaunchConfig launchConfig, PlatformConfig platformConfig) {
		super(launchConfig, platformConfig);
		this.activity = activity;
		// the device's description reads the install's id through the activity
		app.backend2.DeviceInfo device = new app.backend2.DeviceInfo(app.system.Platform.ANDROID);
		device.context = activity;
		this.services = device;
	}

	@Override
	public double getElapsedSeconds() {
		// elapsedRealtimeNanos counts from boot and keeps running in deep sleep; for example,
		// 2500000000 ns becomes 2.5 seconds.
		return SystemClock.elapsedRealtimeNanos() / 1000000000.0;
	}
	
	@Override
	public long getElapsedMicros() {
		// Integer division truncates, so 1999 ns gives 1 microsecond.
		return SystemClock.elapsedRealtimeNanos() / 1000;
	}
	
	@Override
	public long getElapsedMillis() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public void requestNotificationPermission(final ResultCallback onResult) {
		String permission = Manifest.permission.POST_NOTIFICATIONS;
    // The request is only attempted on SDK 33 and later; older releases need no runtime grant
    // and report success.
    boolean requestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    if (requestPermission) {
      // When the permission is already granted, the callback runs at once and no system dialog is
      // shown.
      if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
         onResult.onSuccess();
      }  else {
        // save for callback later
        ExecAndroidLibGDX.setActivityResultPermissionCalldone(activity, onResult);
        
        // request permission
        ActivityCompat.requestPermissions(activity, new String[] { permission }, 900);
      }
    
    } else {
      onResult.onSuccess();
    }
  }

	@Override
	public void removeNotification() {
		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification with id 1 for this app.
		notificationManager.cancel(1);
		AndroidLogger.LOGGER.info("Notifier: notification removed!");
	}

	@Override
	public void requestStoreHome(String name) {
		// Goes through ensureLocation, so the storage and permission checks below run before the
		// handler is called.
		ensureLocation(LocationType.STORE_HOME, new MultiHandler(15, this, name, false));
	}
	
	@Override
	public void postNotification(int code, int level, String title, String body) {
	  // create and show
		NotificationHelper.showNotification(activity, activity, title, body, code, level);
	}

	@Override
	public void ensureLocation(LocationType type, ResultHandler onResult) {
		if (type == LocationType.STORE_HOME) {
			// If external storage is not mounted, the handler gets a FatalError and no permission
			// is checked or requested.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
  		  int sdk = Build.VERSION.SDK_INT;
				// Below SDK 33, both the write and the read storage permission must be held; if
				// either is missing, both are requested together.
				if(sdk < Build.VERSION_CODES.TIRAMISU) { // old permissions
  		    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
  		    		&& ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
  		    	// okay!
  		      onResult.onSuccess();
  		    } else { // need to ask
  		      // save for callback later
  		      ExecAndroidLibGDX.setActivityResultPermissionCalldone(activity, onResult);
  		      ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 900);
  		    }
				} else { // new permissions
          // From SDK 33 on, the media permissions are only checked: both branches call onSuccess,
          // so the outcome never depends on the grant and no dialog appears.
          if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
          		&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // okay!
            onResult.onSuccess();
          } else {
            // not requested here, continue anyway
            onResult.onSuccess();
          }					
				}
				
			} else {
        onResult.onFailure(new FatalError("Storage not mounted.", null, 0));
			}
			
		} else {
			// Any location type other than STORE_HOME is handled by the base class.
			super.ensureLocation(type, onResult);
		}
	}

	@Override
	public HttpFile createHttpFile(String fileName) {
  	return new HttpFile(fileName, false);
	}

	@Override
	public DaemonStarter createDaemonStarter() {
		DaemonStarter result = new DaemonStarter();
		result.delay = Long.MIN_VALUE;
		result.context = activity;
		return result;
	}

	@Override
	public boolean isMobile() {
		return true;
	}

	/** Opens a web or "mailto:" link in the app that the system picks for it, as libGDX's Android backend does. */
	@Override
	public void openUrl(String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The intent is built on the calling thread and started on the activity's UI thread.
		activity.runOnUiThread(() -> activity.startActivity(intent));
	}

  @Override
  public void create() {
		ServiceLocator.register(new BackendModule());
		// the daemon's starter (the settings ask it whether the daemon runs, the toggle arms it) and
		// the build's market, which tells whether notifications are offered
		app.platform.Platform.get().daemon = connectivity = createConnectivityChecker();
		app.platform.Platform.get().settings.market = loader.market;
  	
  	// Runs after the module, daemon and market are set above, so the base class's create sees them
  	// already in place.
  	super.create();
  }
	
}
