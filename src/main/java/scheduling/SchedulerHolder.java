/*
 * Static slots for the shared TaskRunner and for the channel that TaskRunner sets after its final
 * stage.
 */
package scheduling;

public abstract class SchedulerHolder {
	public static TaskRunner queue = TaskRunner.INSTANCE;
	public static ChannelId activeChannel = null;
}
