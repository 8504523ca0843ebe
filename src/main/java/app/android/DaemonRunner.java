/*
 * Runs one of three background tasks on its own thread, chosen by mode: an alarm-driven daemon
 * run, a job-scheduler daemon run, or a pending Google purchase. Both daemon paths create the
 * daemon on the target only when it has none. They then install an AndroidPlatform2 in
 * ConfigReport, initialise logging and, on first creation only, initialise the daemon. Next they
 * poll it with a visibility flag read from the "VISIBILITY" preferences, and finally set the app's
 * visibility and possibly clear it. The three Object fields are cast differently for each mode, so
 * the caller must pass types that match the mode.
 */
package app.android;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaJob;

import app.backend2.ActionDispatcher;
import app.backend2.AndroidLogger;
import app.backend2.GoogleCashier;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.DaemonService;
import app.editor6.TaskCallbackHandler;
import app.error.ConfigError;
import app.purchase.Event;
import app.resource.ResourceManager;
import app.ui13.GameBase;
import logging.LogLevel;
import logging.Logger;

/** mode 0: daemon via alarm, mode 1: daemon via job, otherwise: pending purchase */
public final class DaemonRunner extends Thread {

	/**
	 * The alarm receiver, the job service, or a TaskCallbackHandler, depending on mode.
	 */
	public final Object target;
	/**
	 * The received Intent, the JobParameters, or the Purchase, depending on mode.
	 */
	public final Object payload;
	/**
	 * The Android Context, the job service, or the purchase Event, depending on mode.
	 */
	public final Object context;
	public final int mode;
	
	public DaemonRunner(Object target, Object context, Object payload, int mode) {
		this.mode = mode;
		this.target = target;
		this.context = context;
		this.payload = payload;
	}
	
	@Override
	public void run() {
	switch (mode) {
	case 0: {
		Intent intent = (Intent)payload;
		Context context = (Context)this.context;
		ExecAndroidLibGDXDaemonViaAlarm target = (ExecAndroidLibGDXDaemonViaAlarm)this.target;
		
		Logger log = AndroidLogger.LOGGER;

    // Every Throwable is caught below and logged only at debug level, so nothing escapes this
    // thread from alarm mode.
    try {
      boolean newInstance = false;
      // The daemon stays on the target between runs. newInstance becomes true only when this run
      // created a non-null daemon.
      if (ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target) == null) {
      	ExecAndroidLibGDXDaemonViaAlarm.setDaemon(target, target.newDaemon());
        if (ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target) != null) {
        	log.debug("Daemon: instantiated!");
          newInstance = true;
        }
      }
      
      // newDaemon may return null; in that case no platform is installed and nothing is polled.
      if (ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target) == null) {
        log.debug("Daemon Service: no daemon found.");
      } else {
        AppMarketConfig launcherConfig = ExecAndroidLibGDXDaemonViaAlarm.getParam(target);
        ConfigReport.setApp(new AndroidPlatform2(context, launcherConfig), true);

        // initialize our logging framework
        Diagnostics.initLogging(LogLevel.D);
        
        // check
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
          // the device has just re-booted
	        log.info("Daemon Service: starting daemon service...");

	        // create our daemon service
	        ExecAndroidLibGDXDaemonViaAlarm.create(context, target.getClass(), ((GameBase)ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target)).getPollInterval());
        } else {
          // standard running the daemon
	        log.info("Daemon Service: daemon running... (IntentAction: " + intent.getAction() + ")");
          
          // This inner catch lets a failing initialise or poll still reach the visibility update
          // below.
          try {
            if (newInstance) {
              // only on first creation do we run this
              ((DaemonService)ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target)).initialize();
            }
            
            // now poll
            SharedPreferences prefs = context.getSharedPreferences("VISIBILITY", Context.MODE_PRIVATE);
            // A missing preference counts as not visible.
            boolean visible = prefs.getBoolean("visible", false); // (default invisible)
            ((GameBase)ExecAndroidLibGDXDaemonViaAlarm.getDaemon(target)).pollDaemon(visible);
  
          } catch (Throwable t) {
            // something went wrong, but we have to continue
	          log.errorThrowable("Error encountered while executing daemon.", t);
          }
          
	        log.info("Daemon Service: daemon FINISHED!");
        }
        

        ResourceManager app = ConfigReport.getApp();
        // The app's visibility is set from ConfigReport's changed flag, and while that flag is set
        // the installed app is cleared again.
        app.setVisible(ConfigReport.isAppChanged());
        if (ConfigReport.isAppChanged()) {
        	ConfigReport.setApp(null, false);
  	}
      }

    } catch (Throwable t) {
     	// we've encountered an error with our alarm object
     	log.debugThrowable("Alarm object error encountered (run).", t);
    }
	}
	break;
	case 1: {
		ExecAndroidLibGDXDaemonViaJob target = (ExecAndroidLibGDXDaemonViaJob)this.target;
		// The finally block reports the job as finished whether a daemon existed, succeeded or
		// threw.
		try {
    boolean newInstance = false;
    if (ExecAndroidLibGDXDaemonViaJob.getDaemon(target) == null) {
    	ExecAndroidLibGDXDaemonViaJob.setDaemon(target, target.newDaemon());
      if (ExecAndroidLibGDXDaemonViaJob.getDaemon(target) != null) {
        AndroidLogger.LOGGER.debug("Daemon: instantiated!");
        newInstance = true;
      }
    }
    
    // Without a daemon the job is still finished below.
    if (ExecAndroidLibGDXDaemonViaJob.getDaemon(target) == null) {
      AndroidLogger.LOGGER.debug("Daemon Service: no daemon found.");
    } else {
      AppMarketConfig launcherConfig = ExecAndroidLibGDXDaemonViaJob.getParam(target);
      // In job mode the job service itself serves as the Context for the app and the preferences.
      ExecAndroidLibGDXDaemonViaJob context = (ExecAndroidLibGDXDaemonViaJob)this.context;
      ConfigReport.setApp(new AndroidPlatform2(context, launcherConfig), true);

      // initialize our logging framework
      Diagnostics.initLogging(LogLevel.D);
      
      AndroidLogger.LOGGER.info("Daemon Service: daemon running...");
      
      try {
        if (newInstance) {
          // only on first creation do we run this
          ((DaemonService)ExecAndroidLibGDXDaemonViaJob.getDaemon(target)).initialize();
        }
        
        // now poll
        SharedPreferences prefs = context.getSharedPreferences("VISIBILITY", Context.MODE_PRIVATE);
        // Same default as the alarm path: without the preference the daemon polls as invisible.
        boolean visible = prefs.getBoolean("visible", false); // (default invisible)
        ((GameBase)ExecAndroidLibGDXDaemonViaJob.getDaemon(target)).pollDaemon(visible);

      } catch (Throwable t) {
        // something went wrong, but we have to continue
        AndroidLogger.LOGGER.errorThrowable("Error encountered while executing daemon.", t);
      }
      
      AndroidLogger.LOGGER.info("Daemon Service: daemon FINISHED!");

      ResourceManager app = ConfigReport.getApp();
      app.setVisible(ConfigReport.isAppChanged());
      if (ConfigReport.isAppChanged()) {
      	ConfigReport.setApp(null, false);
	  }
      
    }
		} finally {
      target.jobFinished((JobParameters)payload, false); // false: don't reschedule
		}
  	
	}
	break;
	default: {
		// Purchase mode: the cashier is reached through the handler's ActionDispatcher target and
		// its secondary field.
		Event event = (Event)context;
		TaskCallbackHandler handler = (TaskCallbackHandler)target;
		// Only a ConfigError is caught and logged; any other exception ends this thread unhandled.
		try {
			GoogleCashier cashier = (GoogleCashier)((ActionDispatcher)handler.target).secondary;
			// The event's purchases are handled first, then the single purchase carried in
			// payload.
			cashier.handlePurchases(event);
			GoogleCashier.handlePurchase(cashier, (Purchase)payload);
		} catch (ConfigError e) {
			Diagnostics.logSevere("AndroidCashierGoogle: error handling pending purchase " + event + " (not applied).", e);
		}
	}
	break;
	}
	}
	
}
