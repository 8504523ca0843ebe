package app.worker;

/**
 * Where the work that a work runner runs is kept between runs.
 */
public interface WorkStore {
}
