/*
 * Callback given the editor, an index and its text.
 */
package app.ui8;

public interface SelectionListener {
  boolean onSelect(TextEditor widget, int index, CharSequence str);


}
