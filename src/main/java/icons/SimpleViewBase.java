/*
 * A ViewBase that adds nothing; the source passes straight to its constructor.
 */
package icons;

public abstract class SimpleViewBase extends ViewBase {
    public SimpleViewBase(Object source) {
        super(source);
    }
}
