package app.balloons;

import app.collect.ObjectList;
import balloon.PageSequence;

/**
 * The balloons a campaign shows at the start or end of a rule: pages in order, each holding the
 * balloon sequence that is shown on it.
 */
public class BalloonSet {
    public final Pages pages = new Pages();

    /**
     * The pages of a set, in the order they are shown.
     */
    public static final class Pages {
        public final ObjectList<Page> items = new ObjectList<Page>();

        public Page get(int index) {
            return items.get(index);
        }
    }

    /**
     * One page of a set and its balloon sequence.
     */
    public static final class Page {
        public PageSequence sequence;
    }
}
