package app.registry;

/**
 * Binds an input to the object that receives its value: the target.
 */
public class Binding {
    public final Object target;

    public Binding(Object target) {
        this.target = target;
    }
}
