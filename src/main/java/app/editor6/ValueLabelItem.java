/*
 * Shows one number from the settings document's timeline as button text, chosen by mode, and
 * enables or disables the button to match. The base update runs after every mode.
 */
package app.editor6;

import app.frames.Timeline;
import app.graphics.Clock;
import app.advice.LabelWidget;
import app.ui.state.ButtonState;
import app.ui8.ImageButton;

public final class ValueLabelItem extends ImageButton
{
    public final int mode;
    public final SettingsPanel host;
    /**
     * Caches the last number written so setText runs only when it changes. -1 marks the absence of
     * a timeline and forces the next value to be written.
     */
    public int lastValue = -1;

    public ValueLabelItem(SettingsPanel settingspanel, LabelWidget buttonlayout, int i)
    {
        super(buttonlayout);
        mode = i;
        host = settingspanel;
    }

    @Override
    public final void update(Clock clock)
    {
        switch (mode)
        {
        // Mode 0 shows baseTime and stays enabled whenever a timeline exists. A baseTime that
        // moves from 12 to 15 rewrites the text once, as "15".
        case 0: // '\0'
            Timeline timeline = host.panel.getDocument().view;
            if (timeline != null)
            {
                setState(ButtonState.ENABLED);
                int i = timeline.baseTime;
                if (i != lastValue)
                {
                    lastValue = i;
                    setText((new StringBuilder()).append("").append(i).toString());
                }
            } else
            {
                // Without a timeline the text is cleared and the cache reset, so the value is
                // written again when a timeline returns.
                setState(ButtonState.DISABLED);
                setText(null);
                lastValue = -1;
            }
            break;

        case 1: // '\001'
            Timeline timeline1 = host.panel.getDocument().view;
            if (timeline1 != null)
            {
                ButtonState buttonstate;
                // A depth of Integer.MAX_VALUE disables the loops field.
                if (timeline1.frameDuration == Integer.MAX_VALUE)
                    buttonstate = ButtonState.DISABLED;
                else
                    buttonstate = ButtonState.ENABLED;
                setState(buttonstate);
                // The value is still shown while the field is disabled.
                int j = timeline1.baseOffset;
                if (j != lastValue)
                {
                    lastValue = j;
                    setText((new StringBuilder()).append("").append(j).toString());
                }
            } else
            {
                setState(ButtonState.DISABLED);
                setText(null);
                lastValue = -1;
            }
            break;

        default:
            Timeline timeline2 = host.panel.getDocument().view;
            if (timeline2 != null)
            {
                ButtonState buttonstate1;
                // The text comes from getFrameCount, but enabling depends on cachedFrameCount
                // being nonzero.
                if (timeline2.cachedFrameCount != 0)
                    buttonstate1 = ButtonState.ENABLED;
                else
                    buttonstate1 = ButtonState.DISABLED;
                setState(buttonstate1);
                int k = timeline2.getFrameCount();
                if (k != lastValue)
                {
                    lastValue = k;
                    setText((new StringBuilder()).append("").append(k).toString());
                }
            } else
            {
                setState(ButtonState.DISABLED);
                setText(null);
                lastValue = -1;
            }
            break;
        }
        super.update(clock);
    }
}
