/*
 * Keeps a settings list's selected index in line with a value of the SettingsPanel's document on
 * every update. The mode chooses the value: depth, render scale mode, content type or step size.
 * Index -1 is set when the needed document object is null.
 */
package app.editor6;

import app.editor5.ContentType;
import app.frames.LayerManager;
import app.frames.Movie;
import app.graphics.Clock;
import app.scale.ScaleMode;
import app.advice.LabelLayout;
import app.ui8.ListMenu;

import java.util.Arrays;

public final class SelectionSyncItem extends ListMenu
{
    public final int mode;
    public final SettingsPanel host;

    public SelectionSyncItem(SettingsPanel settingspanel, LabelLayout labellayout, int i)
    {
        super(labellayout, 11);
        mode = i;
        host = settingspanel;
    }

    public SelectionSyncItem(SettingsPanel settingspanel, LabelLayout labellayout, int i, int j)
    {
        super(labellayout, i);
        mode = j;
        host = settingspanel;
    }

    @Override
    public final void update(Clock clock)
    {
        int selected;
        switch (mode)
        {
        case 0: // '\0'
            Movie movie = host.panel.getDocument().view;
            if (movie != null)
            {
                int i = movie.frameDuration;
                // Clamps depth into 1..count-1, but leaves Integer.MAX_VALUE alone, which maps to the
                // last list entry.
                if (i < 1)
                    movie.setDepth(1);
                else
                if (i > getItemCount() - 1 && movie.frameDuration != Integer.MAX_VALUE)
                    movie.setDepth(getItemCount() - 1);
                // Reads frameDuration again so any change made by setDepth above is the one
                // mapped.
                int j = movie.frameDuration;
                // List index n stands for depth n+1, and the last entry stands for Integer.MAX_VALUE.
                if (selectedIndex < getItemCount() - 1)
                    selected = selectedIndex + 1;
                else
                    selected = Integer.MAX_VALUE;
                // setSelectedIndex runs only when the list disagrees. With five entries, a depth
                // of 3 selects index 2 and Integer.MAX_VALUE selects index 4.
                if (selected != j)
                    if (j == Integer.MAX_VALUE)
                        setSelectedIndex(getItemCount() - 1);
                    else
                        setSelectedIndex(j - 1);
            } else
            {
                setSelectedIndex(-1);
            }
            break;

        case 1: // '\001'
            // Modes 1 and 2 use the enum ordinal as the index, so the list entries must follow the
            // enum's declaration order.
            ScaleMode scalemode = host.panel.getDocument().renderMode;
            if (scalemode == null)
                setSelectedIndex(-1);
            else
            if (scalemode.ordinal() != selectedIndex)
                setSelectedIndex(scalemode.ordinal());
            break;

        case 2: // '\002'
            ContentType viewmode = host.panel.getDocument().type;
            if (viewmode == null)
                setSelectedIndex(-1);
            else
            if (viewmode.ordinal() != selectedIndex)
                setSelectedIndex(viewmode.ordinal());
            break;

        default:
            Movie movie1 = host.panel.getDocument().view;
            if (movie1 == null)
            {
                setSelectedIndex(-1);
            } else
            {
                // Arrays.binarySearch needs STEP_SIZES sorted ascending. A step size not in the
                // array gives a negative insertion-point result, which is passed to
                // setSelectedIndex as is.
                int k = movie1.layerMetadata.stepSize;
                setSelectedIndex(Arrays.binarySearch(LayerManager.STEP_SIZES, k));
            }
            break;
        }
    }
}
