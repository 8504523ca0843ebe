/*
 * Carries one SyncTask as the single result handed to callbacks.
 */
package app.server;

public final class TaskHolder {
  public final SyncTask task;

  public TaskHolder(SyncTask task) {
    this.task = task;
  }
}
