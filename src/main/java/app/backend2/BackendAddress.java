package app.backend2;

/**
 * A network address of this device, as the backend detected it at start; the configuration
 * report lists each one.
 */
public final class BackendAddress {
    private final String address;

    public BackendAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }
}
