/*
 * Dialog click listener that finishes the activity whatever button was pressed, since the which
 * argument is never read.
 */
package app.android;

import android.content.DialogInterface;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

	public final ExecAndroidLibGDX activity;
	
	public ExitDialogListener(ExecAndroidLibGDX activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish(); // this calls onDestroy 
	}
}
