package app.vfs;

public enum LocationType {

    LOCAL("Local", "local://"),
    ASSET("Asset", "asset://"),
    STORE_HOME("Store (Home)", "store-home://"),
    STORE_CONF("Store (Conf)", "store-conf://"),
    STORE_BASE("Store (Base)", "store-base://"),
    STORE_TEMP("Store (Temp)", "store-temp://");

    /**
     * A cached copy of values(), since each values() call builds a new array.
     */
    public final static LocationType[] VALUES = values();


    public final String label;
    public final String scheme;

    LocationType(String label, String scheme) {
        this.label = label;
        this.scheme = scheme;
    }

    @Override
    public final String toString() {
        return scheme;
    }

}
