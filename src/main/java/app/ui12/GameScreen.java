/*
 * Holds the widgets of a form screen in public fields that other code fills in, with a vertical
 * root box as the view target. getCurrentForm reads the competition form at the header menu's
 * selected index, so formStates must list forms in the same order as the header menu entries.
 */
package app.ui12;

import app.checkout.GameFormController;
import app.codec7.CompetitionType;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ranking2.RankingEntry;
import app.screens.PickerController;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.ItemButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class GameScreen extends ViewBase {

    public GameScreen(IconLinkResolver resolver) {
        super(resolver);
        this.root = GameBase.verticalBox(32);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }

    public final CompetitionType getCurrentForm() {
        // Needs headerLabel set and its selected index inside formStates; the cast expects every
        // stored entry to be a CompetitionType.
        return (CompetitionType) this.formStates.get(this.headerLabel.selectedIndex);
    }

    public final LinearLayout root;
    public ListMenu headerLabel;
    public final ObjectList formStates = new ObjectList(8, true);
    /**
     * Its text is emptied by the visibility updater when the late-join form is chosen.
     */
    public ItemButton progressBar;
    public GameFormController avatarView;
    public ImageButton detailLabel;
    public ListMenu footerLabel;

    public ListMenu rankLabel;
    public ListMenu scoreLabel;
    public ListMenu coinsLabel;
    public ImageButton nameLabel;

    public ListMenu levelLabel;
    public ListMenu xpLabel;
    public ListMenu goldLabel;
    public ImageButton titleLabel;

    public PickerController picker;
    public PickerController rightButton;

    public SimpleToggle topBox;
    public SimpleToggle leftBox;
    public SimpleToggle rightBox;
    public SimpleToggle bottomBox;
    public SimpleToggle infoBox;
    public Summary topScreen;
    public Summary leftScreen;
    public Summary rightScreen;
    public RankingEntry presenter;

    public ComponentProvider session;
    public static final ViewType SCREEN_FACTORY = new ViewType(6);
    public ObjectList stateList;
}
