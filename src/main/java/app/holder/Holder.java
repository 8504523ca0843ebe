package app.holder;

/**
 * The model of a single-line or input editor: the label or input text widget that it edits.
 */
public interface Holder extends Host
{
}
