package app.rules;

/**
 * A text of a mission rule or of a text block (a condition, an action, a result, a caption), as
 * shown to the player and translated.
 */
public final class RuleText {
    public String text;
}
