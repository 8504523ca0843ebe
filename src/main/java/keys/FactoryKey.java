package keys;

/**
 * Names a panel that a factory creates; keys with the same id name the same panel.
 */
public final class FactoryKey {
    public final int id;

    public FactoryKey(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FactoryKey && ((FactoryKey) other).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
