package app.rules;

import app.model3.LayoutNode;

/**
 * Whether the bots of a game go exploring instead of staying where they are: always when the rule
 * is enabled, otherwise only while its trigger is active.
 */
public final class ExploreRule {
    public boolean enabled;
    /** The trigger that sends the bots exploring while it is active; one that never is by default. */
    public LayoutNode trigger = new LayoutNode();
}
