package app.dialog;

/**
 * The frame that a dialog panel is drawn in, in its default look; a panel style holds it as one of
 * its parts.
 */
public final class DialogFrame {
}
