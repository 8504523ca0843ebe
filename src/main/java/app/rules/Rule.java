package app.rules;

import app.collect.ObjectList;

/**
 * A rule of a mission: its name, the balloons shown when it starts and when it ends (keys of the
 * campaign's balloon sets), its conditions and actions, and the text of its result.
 */
public final class Rule {
    public String name;
    public Object startBalloon;
    public Object endBalloon;
    public final Texts conditions = new Texts();
    public final Texts actions = new Texts();
    public RuleText result;

    /**
     * Texts in the order they are shown.
     */
    public static final class Texts {
        public final ObjectList<RuleText> items = new ObjectList<RuleText>();

        public RuleText get(int index) {
            return items.get(index);
        }
    }
}
