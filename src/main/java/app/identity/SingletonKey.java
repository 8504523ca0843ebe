/*
 * Key with no state: because the class is final, every SingletonKey equals every other, and all
 * share one hash and the simple class name as their text.
 */
package app.identity;

public final class SingletonKey {

    public SingletonKey() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (this==obj) return true;
        if (obj ==null) return false;
        if (getClass()!=obj.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return SingletonKey.class.hashCode();
    }

    @Override
    public String toString() {
        return SingletonKey.class.getSimpleName();
    }
}
