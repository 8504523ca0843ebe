package app.awards;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.records.RecordBook;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The list of the player's victories from the record book, with an action button under it; the
 * button runs onSelect for the chosen victory and is enabled only while one is chosen.
 */
public final class VictoryList extends ViewBase {
    public static final ComponentFactory key = new ComponentFactory(19);
    public ActionHandler onSelect;
    public RecordBook records;
    /** The victories shown, in list order. */
    public final ObjectList items = new ObjectList();
    public final ListMenu list;
    public final Button actionButton;
    public final GameSettingsMenu content;

    public VictoryList(IconLinkResolver resolver) {
        super(resolver);
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        this.list = new ListMenu(style.createLabelLayout());
        this.actionButton = new Button(style.buttonStyle(), GameBase.translate("Show[i18n]: Show"), null, null);
        this.list.listener = () -> this.actionButton.setState(this.list.selectedIndex >= 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
        this.content = new GameSettingsMenu("-.", new Element[]{this.list, this.actionButton}, 1);
    }

    /** Refills the list from the record book; nothing is chosen afterwards. */
    public final void update() {
        this.items.clear();
        if (this.records != null) {
            this.items.addAll(this.records.getVictories());
        }
        this.list.clearAll();
        for (int i = 0; i < this.items.size; i++) {
            this.list.addItem(String.valueOf(this.items.get(i)), null, null);
        }
        this.actionButton.stateListener = this.onSelect;
        this.actionButton.setState(ButtonState.DISABLED);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
