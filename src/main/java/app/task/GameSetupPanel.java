package app.task;

import app.ids.IntCode;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ranking2.KeyedEntry;
import setup.SetupData;

/**
 * Panel of a game's setup: the entry and code of the game, the options and rules it is set up
 * with and the setup data the server sent; listener gets the panel's result.
 */
public final class GameSetupPanel extends LinearLayout {
    public final KeyedEntry entry;
    public final Object options;
    public final SetupData setupData;
    public final Object rules;
    public final IntCode code;
    public Object listener;

    public GameSetupPanel(KeyedEntry entry, Object options, SetupData setupData, Object rules, IntCode code) {
        super(Orientation.VERTICAL, 4);
        this.entry = entry;
        this.options = options;
        this.setupData = setupData;
        this.rules = rules;
        this.code = code;
    }
}
