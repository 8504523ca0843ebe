package app.holder;

/**
 * A text widget as the model of an editor: it measures, hit-tests and draws the editor's text.
 */
public interface TextWidget extends Holder
{
}
