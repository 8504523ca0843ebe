package app.profile2;

/**
 * Marks a handler of the profile pages that messages of a page are dispatched to.
 */
public interface Message2 {
}
