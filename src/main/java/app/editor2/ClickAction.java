/*
 * A state listener that opens one editor screen when toggled off, chosen by the fixed action code
 * given at construction and sharing the same bundle. Codes 2, 3 and anything above 4 open
 * EditListDialog as factions, alliances or triggers. Code 4 opens the game config, and codes 0 and
 * 1 go to the mission editor, range picker or settings.
 */
package app.editor2;

import app.ui13.GameBase;
import app.editor7.MapValidatedBundle;
import app.callbacks.SettingsPanel;
import app.ui8.StateListenerAdapter;

public final class ClickAction extends StateListenerAdapter
{
    @Override
    public final void onToggleOff()
    {
        switch (this.action)
        {
            case 0:
                MapValidatedBundle bundle = this.bundle;

                // In campaign mode the mission editor opens with mode 2. Otherwise the range
                // picker is seeded with the director's current rangeStart and rangeEnd and reports
                // back through Runnable2 with code 4.
                if (bundle.getGameData().settings.isCampaignMode())
                {
                    GameBase.screens.show(new EditorDialog(bundle, 2));
                }
                else
                {
                    SettingsPanel.showRange(new Runnable2(this, 4), bundle.getGameData().director.rangeStart, bundle.getGameData().director.rangeEnd);
                }

                break;
            case 1:
                SettingsPanel.showSettings(new Runnable2(this, 5));
                break;
            case 2:
                GameBase.screens.show(new EditListDialog(this.bundle, 3));
                break;
            case 3:
                GameBase.screens.show(new EditListDialog(this.bundle, 2));
                break;
            case 4:
                GameBase.screens.show(new GameConfigDialog(this.bundle));
                break;
            // Any code other than 0 to 4, such as 5 or -1, lands here and opens the trigger list
            // (type 1).
            default:
                GameBase.screens.show(new EditListDialog(this.bundle, 1));
        }
    }

    public ClickAction(MapValidatedBundle a_, int b_)
    {
        this.action = b_;
        this.bundle = a_;
    }

    public final MapValidatedBundle bundle;
    public final int action;
}
