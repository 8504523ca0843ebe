package controls;

/**
 * Applies the current style to what it stands for, when the style has changed.
 */
public interface StyleApplier {

    void applyStyle();
}
