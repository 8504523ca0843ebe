package app.registry;

/**
 * The key that a service or a shared resolver is kept under: the class of the object kept. Two
 * keys made from the same class are equal, so a key made anywhere finds what another key stored.
 */
public final class ServiceKey {

    public final Class<?> type;

    public ServiceKey(Class<?> type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceKey && ((ServiceKey) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}
