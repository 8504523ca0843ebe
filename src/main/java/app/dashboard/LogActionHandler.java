/*
 * Handles presses of the dashboard's two text buttons, chosen by mode. Mode 0 builds a downloading
 * label and asks the page's settings for status, passing a TaskCallback that holds this handler
 * and the label. Any other mode builds a menu of day ranges and places it at the [+] button's
 * screen position.
 */
package app.dashboard;

import app.collect.WeaponValue;
import app.gameui.Label;
import app.gui.column.Strings;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.profile2.TaskCallback;
import app.ui13.GameBase;
import app.ui8.StringListener;
import ui.widget.Widget;

public final class LogActionHandler implements StringListener {
    public final int mode;
    public final DashboardPage page;

    @Override
    public final void onValue(String value) {
        DashboardPage page = this.page;
        switch (mode) {
            case 0: {
                Label label = Strings.formatLabel("downloading[i18n]: downloading", new StringBuilder(), "...", false);
                // Requires page.settings to be assigned; the label travels with the callback.
                page.settings.queryStatus(new TaskCallback(this, label, 12));
                break;
            }
            default: {
                // The table has ten entries, matching the loop bound of 10, so changing the table
                // means changing both.
                int[] days = {3, 7, 10, -1, 30, 60, 90, 120, 180, 360};
                ItemGroup group = new ItemGroup(10);

                int i = 0;
                while (i < 10) {
                    int dayCount = days[i];
                    // A negative entry adds no item and calls clearItems on the group instead.
                    // Every other entry becomes a translated menu item bound to a WeaponValue
                    // carrying its day count. Both branches advance i, so all ten entries are
                    // visited.
                    if (dayCount >= 0) {
                        String text = GameBase.formatTranslated("LogsLastXDays[i18n]: Logs: last {0} Days", dayCount);
                        MenuItemBase item = new MenuItemBase(text, null);
                        item.bind(new WeaponValue(this, dayCount, 10), null);
                        group.addItem(item);
                        i++;
                    } else {
                        group.clearItems();
                        i++;
                    }
                }

                Widget target = page.expandButton;
                MenuButton menu = new MenuButton();
                menu.setItems(group);
                Widget anchor = page.expandButton;
                // The menu is attached to the expand button itself, at that button's own screen
                // coordinates.
                int anchorX = anchor.getScreenX();
                int anchorY = anchor.getScreenY();
                target.placeChild(menu, anchorX, anchorY);
                break;
            }
        }
    }

    public LogActionHandler(DashboardPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }
}
