/*
 * Routes widget callbacks from one EventSettingsPanel through a single handler whose index picks
 * the behaviour, and each callback ends by invalidating the panel's theme so it redraws. Only
 * onChange reads the index. Index 1 rebuilds the advancing-count list from the competition of the
 * selected sub panel, then notifies the form field's listener. Index 2 shows or hides the player
 * fields and chooses a default advancing count. showNextGame is separate: it writes the next
 * firing time of the clan field's schedule into the cron field. The handler keeps no state beyond
 * the index and the panel.
 */
package app.calendar;

import app.checkout.CompletionListener;
import app.codec7.CompetitionSpec;
import app.codec7.Competition;
import app.codec7.KnockoutType;
import app.ui8.Callback;
import app.ui3.ValueCallback;
import ui.widget.Refreshable;
import app.cron.CronSelection;
import app.ui.state.Visibility;
import app.time.DateTime;
import app.ui13.GameBase;
import lobby.GameSwitcher;

public final class GameActionHandler implements Callback, controls.Callback, ValueCallback, CompletionListener, Refreshable, GameSwitcher {
    /**
     * Chooses the onChange branch: 1 rebuilds the advancing list, 2 updates visibility and the
     * default, and any other value only redraws.
     */
    public final int index;
    public final EventSettingsPanel screen;

    public GameActionHandler(EventSettingsPanel eventSettingsPanel, int index) {
        this.index = index;
        this.screen = eventSettingsPanel;
    }

    public void showNextGame() {
        final EventSettingsPanel settings = this.screen;
        final CronSelection objective = settings.clanField.createInputState();
        // Each of the three outcomes writes different text: a null selection gives "n/a", and a
        // null next time gives "nothing found".
        if (objective == null) {
            settings.cronField.setText("Next: n/a");
        } else {
            final DateTime evtZoneDate = objective.nextAfter(null);
            if (evtZoneDate != null) {
               // Formats in local time as year-month-day hour:minute; the braces mark the fields
               // to fill.
               settings.cronField.setText("Next: " + evtZoneDate.formatLocal("{YYYY}-{MM}-{DD} {hh}:{mm}"));
            } else {
               settings.cronField.setText("Next: nothing found.");
            }
        }
        // Invalidation is needed after setText so the new cron text is actually drawn.
        settings.theme.invalidate();
    }

    @Override
    public void onComplete() {
        screen.theme.invalidate();
    }

    /** Pickers tell their listener by this name; lists by onChange. */
    @Override
    public void onChanged() {
        this.onChange();
    }

    @Override
    public void onChange() {
        final EventSettingsPanel scr = this.screen;
        switch (index) {
            case 2: {
                final int wareId = scr.wareField.selectedIndex;
                if (wareId >= 0) {
                    // Worked cases: form index 0 hides both fields, index 1 shows both, and index
                    // 2 or higher shows only the max-players field.
                    scr.maxXPlayersField.setVisibility((scr.formField.selectedIndex >= 1) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                    scr.bonusXpField.setVisibility((scr.formField.selectedIndex == 1) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                    // A default is applied only when nothing is selected, so a choice the user
                    // made survives later changes. For a knockout spec with advancingCount 4,
                    // index 3 is selected, which reads "Advancing: 4 Players", because item k
                    // reads k+1 players.
                    if (scr.bonusXpField.selectedIndex < 0 && scr.objective != null) {
                        final CompetitionSpec objectiveSpec = scr.objective.spec;
                        if (objectiveSpec != null && objectiveSpec.type() == KnockoutType.TYPE) {
                            scr.bonusXpField.select((int)((KnockoutType)scr.objective.spec).advancingCount - 1);
                        }
                        else {
                            scr.bonusXpField.select(0);
                        }
                    }
                    else if (scr.bonusXpField.selectedIndex < 0) {
                        scr.bonusXpField.select(0);
                    }
                }
                else {
                    // With no competition selected, neither dependent field is offered.
                    scr.maxXPlayersField.setVisibility(Visibility.INVISIBLE_GONE);
                    scr.bonusXpField.setVisibility(Visibility.INVISIBLE_GONE);
                }
                scr.theme.invalidate();
                return;
            }
            case 1: {
                // Clearing first keeps repeated selection changes from appending duplicate
                // entries.
                scr.bonusXpField.clearAll();
                final int wareId = scr.wareField.selectedIndex;
                if (wareId >= 0) {
                    final Competition comp = scr.subPanels[wareId].competition;
                    scr.bonusXpField.addItem(GameBase.translate("Advancing1player[i18n]: Advancing: 1 Player"), null, null);
                    // Counts run from 2 to seed-1. With seed 5 the list holds 1, 2, 3 and 4
                    // players, four items. A seed of 2 or less leaves only the one-player item.
                    for (int i = 2; i < comp.seed; ++i) {
                        scr.bonusXpField.addItem(GameBase.formatTranslated("AdvancingXplayers[i18n]: Advancing: {0} Players", String.valueOf(i)), null, null);
                    }
                }
                // Notifies the form field's listener after the list is rebuilt, so the logic that
                // depends on it sees the new items.
                scr.formField.listener.onChange();
                scr.theme.invalidate();
                return;
            }
            default: {
                scr.theme.invalidate();
            }
        }
    }

    @Override
    public void onValueChanged(int value) {
        screen.theme.invalidate();
    }

    @Override
    public void refresh() {
        screen.theme.invalidate();
    }
}
