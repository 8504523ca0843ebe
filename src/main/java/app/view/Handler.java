package app.view;

/**
 * The handler of a form: what the form's input is applied to when it is confirmed. A screen's
 * form holds one; the kinds of handler are told apart by their type.
 */
public interface Handler {
}
