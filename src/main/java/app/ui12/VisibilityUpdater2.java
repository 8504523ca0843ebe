/*
 * Switches which of eight layout groups on a GameScreen are shown when notified, based on the
 * competition form at the header menu's selected index. Late join shows only the two form groups
 * and clears three texts; knockout shows everything except the form groups; league does the same
 * but also hides the header. Any other form throws an ArenaException.
 */
package app.ui12;

import app.codec7.CompetitionType;
import app.codec7.KnockoutType;
import app.codec7.LateJoinType;
import app.codec7.LeagueType;
import app.codec7.MatchType;
import app.error2.ArenaException;
import app.gameui.GameSettingsMenu;
import app.ui.state.Visibility;
import app.ui8.Callback;
import ui.widget.ViewGroup;

public final class VisibilityUpdater2 implements Callback {

    public VisibilityUpdater2(GameScreen screen, GameSettingsMenu topLeft, GameSettingsMenu topRight, GameSettingsMenu bottomLeft, GameSettingsMenu bottomRight, GameSettingsMenu formOne, GameSettingsMenu formTwo, GameSettingsMenu footer, GameSettingsMenu header) {
        super();
        this.screen = screen;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.formOne = formOne;
        this.formTwo = formTwo;
        this.footer = footer;
        this.header = header;
    }

    @Override
    public final void onChange() {
        GameScreen gameScreen = this.screen;
        // Same lookup as GameScreen.getCurrentForm, so the header menu selection and formStates
        // must stay in step.
        final CompetitionType form = (CompetitionType) gameScreen.formStates.get(gameScreen.headerLabel.selectedIndex);
        final MatchType matchType = LateJoinType.TYPE;
        final ViewGroup footer = this.footer;
        final ViewGroup formTwo = this.formTwo;
        final ViewGroup formOne = this.formOne;
        final ViewGroup bottomRight = this.bottomRight;
        final ViewGroup bottomLeft = this.bottomLeft;
        final ViewGroup topRight = this.topRight;
        final ViewGroup topLeft = this.topLeft;
        final ViewGroup header = this.header;
        // Forms are compared by identity against each type's TYPE constant, so only those exact
        // instances match.
        if (form == matchType) {
            final Visibility hidden = Visibility.INVISIBLE_GONE;
            topLeft.setVisibility(hidden);
            topRight.setVisibility(hidden);
            // Besides hiding groups, this branch empties the progress bar, name label and title
            // label texts; the other branches leave those texts as they are.
            gameScreen.progressBar.replaceText("");
            bottomLeft.setVisibility(hidden);
            gameScreen.nameLabel.setText("");
            bottomRight.setVisibility(hidden);
            gameScreen.titleLabel.setText("");
            final Visibility visible = Visibility.VISIBLE;
            formOne.setVisibility(visible);
            formTwo.setVisibility(visible);
            footer.setVisibility(hidden);
            header.setVisibility(hidden);
        } else if (form == KnockoutType.TYPE) {
            final Visibility visible = Visibility.VISIBLE;
            topLeft.setVisibility(visible);
            topRight.setVisibility(visible);
            bottomLeft.setVisibility(visible);
            bottomRight.setVisibility(visible);
            final Visibility hidden = Visibility.INVISIBLE_GONE;
            formOne.setVisibility(hidden);
            formTwo.setVisibility(hidden);
            footer.setVisibility(visible);
            header.setVisibility(visible);
        } else {
            // For example, a fourth form type added to formStates without a branch here makes
            // every change notification throw while it is selected.
            if (form != LeagueType.TYPE) {
                throw new ArenaException("Form not implemented: " + form, 0);
            }
            final Visibility visible = Visibility.VISIBLE;
            topLeft.setVisibility(visible);
            topRight.setVisibility(visible);
            bottomLeft.setVisibility(visible);
            bottomRight.setVisibility(visible);
            final Visibility hidden = Visibility.INVISIBLE_GONE;
            formOne.setVisibility(hidden);
            formTwo.setVisibility(hidden);
            footer.setVisibility(visible);
            header.setVisibility(hidden);
        }
    }

    /**
     * The groups are fixed at construction; the form is read fresh on each change.
     */
    public final GameScreen screen;
    public final GameSettingsMenu topLeft;
    public final GameSettingsMenu topRight;
    public final GameSettingsMenu bottomLeft;
    public final GameSettingsMenu bottomRight;
    public final GameSettingsMenu formOne;
    public final GameSettingsMenu formTwo;
    public final GameSettingsMenu footer;
    public final GameSettingsMenu header;
}
