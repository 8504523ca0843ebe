/*
 * Two integer readings, a priority and a sequence, that each TaskEntry carries as its listener.
 */
package scheduling;

public interface TaskMetrics {
	public abstract int getPriority();
	
	public abstract int getSequence();
	
}
