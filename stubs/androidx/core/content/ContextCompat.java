package androidx.core.content;

import java.util.concurrent.Executor;

import android.content.Context;
import android.os.Process;

/** Stand-in for androidx.core (Google's repository, not reached here): the calls the app makes, on Android's own API. */
public class ContextCompat {

	protected ContextCompat() {
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	/** Runs tasks on the context's main thread. */
	public static Executor getMainExecutor(Context context) {
		return context.getMainExecutor();
	}
}
