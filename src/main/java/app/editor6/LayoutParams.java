package app.editor6;

/**
 * Layout key of an editor view, numbered like ControlFactory: the same number builds the same
 * view. Each key is created once, as a constant of the view it stands for.
 */
public final class LayoutParams extends ControlFactory {

    public LayoutParams(int kind) {
        super(kind);
    }
}
