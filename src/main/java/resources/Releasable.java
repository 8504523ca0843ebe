package resources;

/**
 * A resource that holds memory or a handle outside the heap until it is released.
 */
public interface Releasable {

    /**
     * Frees what the resource holds; it is not used afterwards.
     */
    void release();
}
