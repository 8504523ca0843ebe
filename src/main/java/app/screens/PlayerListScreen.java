package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.collect.ObjectList;
import app.model4.ChildComparator;
import app.model4.LinearLayout;
import app.model4.SiblingOrder;
import app.task.ViewBinder;
import app.ui13.GameBase;
import chat.UserManager;
import icons.IconLinkResolver;
import widget.Element;
import widget.Widget;

/**
 * The list of players with their ratings: one ListItem per player in content, rows taken off the
 * list kept in recycled for reuse, and the user manager that the rows read players from.
 */
public final class PlayerListScreen extends BaseScreen {

    public static final ComponentFactory VIEW_TYPE = new ComponentFactory(9);

    /**
     * Orders the entries by expected place, lowest first; anything that is not an entry goes
     * after them.
     */
    public static final ChildComparator VIEW_TYPE2 = (a, b) -> {
        if (!(a instanceof ListItem)) {
            return (b instanceof ListItem) ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
        }
        if (!(b instanceof ListItem)) {
            return SiblingOrder.A_BEFORE_B;
        }
        int order = Double.compare(((ListItem) a).ratingValue, ((ListItem) b).ratingValue);
        return order < 0 ? SiblingOrder.A_BEFORE_B : order > 0 ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
    };

    /** Makes the rows of the list. */
    public final IconLinkResolver target;
    public final LinearLayout content = GameBase.verticalBox(64);
    /** Rows taken off the list, reused before new ones are made. */
    public final ObjectList recycled = new ObjectList(16, true);
    public UserManager users;
    /** Told about the entries of the list. */
    public ActionHandler itemListener;
    /** Its owner holds the handler of kicking a player. */
    public ViewBinder kickBinding;

    public PlayerListScreen(IconLinkResolver resolver) {
        super(resolver);
        this.target = resolver;
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.handlePress(this);
    }
}
