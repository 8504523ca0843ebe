package pools;

/**
 * One pool of a list of pool templates, as an entry view shows it.
 */
public final class PoolEntry {
}
