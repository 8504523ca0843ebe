/*
 * Task kinds; TraceArrow.draw chooses its target motion per kind.
 */
package app.overlay;

public enum TaskType {
	AMO,
	JOB_MAKING_INI,
	JOB_MAKING_MOD,
	JOB_MAKING_DEL,
	JOB_FIRING,
	JOB_FIXING,
	JOB_MINING,
	JOB_TAKING,
	JOB_GIVING;

	private TaskType() {
	}
}
