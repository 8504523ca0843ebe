/*
 * Polls the host editor's palette map on every update and selects this toggle button whenever that
 * map reference differs from the one it last stored, then stores the new one.
 */
package app.editor2;

import app.effects.ColoredImage;
import game.assets.Campaign;
import app.graphics.Clock;
import app.ui8.ToggleButton;

/**
 * Selects the button whenever the host's settings object is replaced.
 */
public final class SettingsWatcher extends ToggleButton {

    public Campaign  settings;
    public final MapEditor  host;

    public SettingsWatcher(MapEditor context, ColoredImage notSelected, ColoredImage selected) {
        super(notSelected, selected);
        host=  context;
    }

    @Override
    public final void update(Clock time) {
        Campaign  frontendSettings=  host.getPalette().map;
        // The comparison is by reference, not contents. Because settings starts null, the first
        // update selects the button unless the palette map is null too.
        if  (this.settings != frontendSettings) {
            this.settings  =  frontendSettings;
            setSelected(true);
        }
    }
}
