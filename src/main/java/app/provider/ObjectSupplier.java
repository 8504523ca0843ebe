package app.provider;

/**
 * Supplier of objects; the contract says nothing about caching or null.
 */
public interface ObjectSupplier {

    /**
     * Returns an object.
     */
    public Object get();
}
