package app.advice;

/**
 * Marks a text style that stands for a link: text in such a style opens its target when clicked.
 */
public interface BaseLink {
}
