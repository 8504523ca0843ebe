package app.async;

/**
 * The handle of one child task of a larger job: the task reports its progress and its outcome
 * through it.
 *
 * @param <T> the type of the task's result.
 */
public interface TaskHandle<T> extends LoadObserver<T> {
}
