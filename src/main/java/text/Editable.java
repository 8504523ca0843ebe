package text;

/**
 * The text that an editor field holds and changes as it is typed.
 */
public interface Editable extends CharSequence {
}
