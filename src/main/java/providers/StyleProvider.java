package providers;

/**
 * Hands a loaded style to the components that a registered factory builds. The kind says which
 * style it holds: 18 a bitmap style, 19 a theme style, 21 a basic style, 23 an extended style.
 */
public final class StyleProvider {
    public final Object style;
    public final int kind;

    public StyleProvider(final Object style, final int kind) {
        this.style = style;
        this.kind = kind;
    }
}
