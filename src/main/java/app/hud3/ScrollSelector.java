/*
 * Handles game speed shortcuts for keys that the base menu does not consume. Pause switches
 * between stopped and the last nonzero speed. Increase and decrease step the speed through the
 * seven entries of TimeControls.turnLimitSteps. update records the current speed whenever it is
 * above zero, and that recorded value, which starts at 100, is what pause restores.
 */
package app.hud3;

import app.gameui.GameSettingsMenu;

import app.graphics.Clock;

import app.editor3.SpeedPanel;

import app.shortcuts.KeyCode;

import app.timecontrol.TimeControls;

import ui.ClientProvider;

import app.ui13.GameBase;

import app.ui3.MultiListener;

public final class ScrollSelector extends GameSettingsMenu {
    public final SpeedPanel speedPanel;
    /**
     * Increase does nothing once the current speed is at or above this value, though the key still
     * counts as handled.
     */
    public final int limit;
    public int lastValue;

    public ScrollSelector(SpeedPanel speedPanel, int i11, int[] iArr) {
        super(10, 1);
        this.lastValue = 100;
        this.speedPanel = speedPanel;
        this.limit = i11;
    }

    /**
     * The base menu gets the key first; if it handles the key, this returns true without changing
     * the speed.
     */
    @Override
    public final boolean dispatchEvent(MultiListener multiListener, KeyCode shortcutKey, boolean z11) {
        if (!super.dispatchEvent(multiListener, shortcutKey, z11)) {
            SpeedPanel speedPanel = this.speedPanel;
            // Only acts on key presses while the game speed controls are on; a true flag skips all
            // shortcuts.
            if (ClientProvider.getOptions().speedControl && !z11) {
                // pause toggles between stopped and the last running speed
                if (shortcutKey == GameBase.getShortcut(speedPanel.pauseKey)) {
                    // Any speed above zero counts as running, so pause sets it to 0; otherwise it
                    // restores lastValue.
                    if (speedPanel.getTurnNumber() > 0) {
                        speedPanel.setGameSpeed(0);
                    } else {
                        speedPanel.setGameSpeed(this.lastValue);
                    }
                    return true;
                }
                KeyCode increaseShortcut = GameBase.getShortcut(speedPanel.increaseKey);
                int[] iArr = TimeControls.turnLimitSteps;
                if (shortcutKey == increaseShortcut) {
                    // Scans the steps from index 0 and moves to the first entry larger than the
                    // current speed. If no entry is larger, setGameSpeed receives the unchanged
                    // value.
                    int i11 = speedPanel.getTurnNumber();
                    if (i11 < this.limit) {
                        int i12 = 0;
                        while (true) {
                            if (i12 >= 7) {
                                break;
                            }
                            int i13 = iArr[i12];
                            if (i11 < i13) {
                                i11 = i13;
                                break;
                            }
                            i12++;
                        }
                        speedPanel.setGameSpeed(i11);
                    }
                    return true;
                } else if (shortcutKey == GameBase.getShortcut(speedPanel.decreaseKey)) {
                    int i14 = speedPanel.getTurnNumber();
                    // At zero or below, the decrease key is consumed but nothing changes.
                    if (i14 <= 0) {
                        return true;
                    }
                    // Scans from index 6 down and takes the first entry smaller than the current
                    // speed. If no entry is smaller, the speed is set to its unchanged value.
                    for (int i15 = 6; i15 >= 0; i15--) {
                        int i16 = iArr[i15];
                        if (i14 > i16) {
                            i14 = i16;
                            break;
                        }
                    }
                    speedPanel.setGameSpeed(i14);
                    return true;
                }
            }
            // Keys other than the three speed shortcuts fall through as unhandled. So does any key
            // when speed control is off or the flag is true.
            return false;
        }
        return true;
    }

    @Override
    public final void update(Clock clock) {
        super.update(clock);
        int i11 = this.speedPanel.getTurnNumber();
        // Zero is never recorded, so lastValue stays above zero and pause always restores a
        // running speed.
        if (i11 > 0) {
            this.lastValue = i11;
        }
    }
}
