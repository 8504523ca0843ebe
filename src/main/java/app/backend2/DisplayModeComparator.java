/*
 * Orders a monitor's display modes with its current mode, the first entry of its mode list, ahead
 * of all others, and the rest ascending by width, height, bits per pixel and refresh rate.
 * MonitorDisplay sorts its list with it right after building that list.
 */
package app.backend2;

import java.util.Comparator;

public final class DisplayModeComparator implements Comparator {

    /**
     * Its modes.get(0) is read on every comparison, so the list's first element decides which mode
     * sorts first.
     */
    public final MonitorDisplay owner;

    public DisplayModeComparator(final MonitorDisplay owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        final DisplayModeItem leftMode = (DisplayModeItem) lhs;
        final DisplayModeItem rightMode = (DisplayModeItem) rhs;

        // The current mode (first entry) always sorts first.
        if (leftMode == this.owner.modes.get(0)) {
            return -1;
        }
        if (rightMode == this.owner.modes.get(0)) {
            return 1;
        }

        // Ties fall through one field at a time: 1280x720 sorts before 1280x1024 on height, and at
        // equal size and depth 60 Hz sorts before 75 Hz.
        if (leftMode.mode.width < rightMode.mode.width) {
            return -1;
        }
        else if (leftMode.mode.width > rightMode.mode.width) {
            return 1;
        }
        else {
            if (leftMode.mode.height < rightMode.mode.height) {
                return -1;
            }
            else if (leftMode.mode.height > rightMode.mode.height) {
                return 1;
            }
            else {
                if (leftMode.mode.bitsPerPixel < rightMode.mode.bitsPerPixel) {
                    return -1;
                }
                else if (leftMode.mode.bitsPerPixel > rightMode.mode.bitsPerPixel) {
                    return 1;
                }
                else {
                    if (leftMode.mode.refreshRate < rightMode.mode.refreshRate) {
                        return -1;
                    }
                    else if (leftMode.mode.refreshRate > rightMode.mode.refreshRate) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }
            }
        }
    }

}
