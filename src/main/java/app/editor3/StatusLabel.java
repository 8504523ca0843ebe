/*
 * A status label for the mission summary screen whose icon and text depend on kind: 0 shows the
 * actor's shield count against its power sum, 1 the map's cycle percent with a day or night icon,
 * and any other kind the map's current level with a wind icon. Title text is rebuilt only when a
 * key made from its inputs changes, so repeated calls reuse cachedText. Every value is read
 * through the panel's delegate cast to StatePlay.
 */
package app.editor3;

import actor.Actor;
import app.arena.CloudSpawner;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.ui13.GameBase;
import game.sfx.GfxBase;
import ui.ClientProvider;

public final class StatusLabel extends ForwardingHandle {

    public final int kind;
    public final MissionSummaryScreen panel;

    /**
     * Key cachedText was last built for: the packed max and count for kind 0, otherwise the
     * percent or level itself.
     */
    public int cachedKey;
    public String cachedText;

    public StatusLabel(MissionSummaryScreen panel, int kind) {
        super((kind == 1 ? "TimeOfTheDay[i18n]: Time of the Day" : (kind == 2 ? "WindFactor[i18n]: Wind Factor" : "SpecialTroopLimit[i18n]: Special Troop Limit")));
        this.kind = kind;
        this.panel = panel;

        // Sentinels the first real key is meant to miss, so the first getTitle call builds the
        // text.
        switch (kind) {
            default -> cachedKey = Integer.MIN_VALUE;
            case 1 -> cachedKey = -1;
            case 2 -> cachedKey = -1;
        }
    }

    @Override
    public final GfxBase getStage() {
        switch (kind) {
            case 0 -> {
                Actor actor = ((StatePlay) panel.delegate).session.getSettings();
                // The troop limit icon appears only for an actor with a positive power sum, the
                // same case in which getTitle returns text.
                return (actor != null && actor.powerSum > 0 ? ((StatePlay) panel.delegate).session.resources.icons.troopLimitIcon : null);
            }
            case 1 -> {
                // Shown only with all eye candy on and a display size of at least 1024; a positive
                // spawn percent picks the day icon, otherwise night.
                return (ClientProvider.getOptions().renderCandy.isShowAll() && GameBase.display.width >= 1024 ? ((StatePlay) panel.delegate).session.tracker.currentWorld().grid.mapData.cyclePercent > 0 ? ((StatePlay) panel.delegate).session.resources.icons.dayIcon : ((StatePlay) panel.delegate).session.resources.icons.nightIcon : null);
            }
            default -> {
                return (ClientProvider.getOptions().renderCandy.isShowAll() && GameBase.display.width >= 1024 ? ((StatePlay) panel.delegate).session.resources.icons.windIcon : null);
            }
        }
    }

    @Override
    public final String getTitle() {
        switch (kind) {
            case 0 -> {
                Actor actor = ((StatePlay) panel.delegate).session.getSettings();
                if (actor == null) {
                    return null;
                }
                int max = actor.powerSum;
                if (max <= 0) {
                    return null;
                }
                int cnt = actor.shieldCount;
                // Packs max into the high 16 bits and the count into the low ones; e.g. max 5 and
                // count 3 give 327683, so a change in either rebuilds the text.
                int key = (max << 16) | cnt;
                if (cachedKey != key) {

                    cachedKey = key;
                    // A count of zero or less shows a minus sign, e.g. "−/5".
                    cachedText = (cnt <= 0 ? String.valueOf('\u2212') : Integer.valueOf(cnt)) + "/" + max;
                }
                return cachedText;
            }
            case 1 -> {
                CloudSpawner cloudSpawner = ((StatePlay) panel.delegate).session.tracker.currentWorld().grid.mapData;
                // Only percents strictly between 0 and 100 get text; at either end the label shows
                // none.
                if (cloudSpawner.cyclePercent <= 0 || cloudSpawner.cyclePercent >= 100) {
                    return null;
                }
                if (cachedKey != cloudSpawner.cyclePercent) {
                    cachedKey = cloudSpawner.cyclePercent;
                    cachedText = (cloudSpawner.cyclePercent + "%");
                }
                return cachedText;
            }
            default -> {
                CloudSpawner cloudSpawner = ((StatePlay) panel.delegate).session.tracker.currentWorld().grid.mapData;
                // No range check here: any level is shown, e.g. 30 becomes "30%".
                if (cachedKey != cloudSpawner.currentLevel) {
                    cachedKey = cloudSpawner.currentLevel;
                    cachedText = (cloudSpawner.currentLevel + "%");
                }
                return cachedText;
            }
        }
    }
}
