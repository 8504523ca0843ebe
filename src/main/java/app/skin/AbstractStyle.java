package app.skin;


/**
 * The current skin as clickable labels see it: the cursor shown over a link.
 */
public abstract class AbstractStyle extends AbstractStyleParser {
}
