package app.text;

/**
 * The style a text label is built from, under the name that the award screens use for it.
 */
public interface TextSource extends TextStyle {
}
