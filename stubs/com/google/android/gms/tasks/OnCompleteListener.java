package com.google.android.gms.tasks;

/** Stand-in for Google Play services' tasks: told when a task ends. */
public interface OnCompleteListener<T> {

	void onComplete(Task<T> task);
}
