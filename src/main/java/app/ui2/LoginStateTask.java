/*
 * Callback on a ListMenu for a LanguageTrialView; the mode is fixed by the constructor's argument
 * order. Profile before controller gives mode 0, and controller before profile gives mode 1. Mode
 * 0 stores the selected index as the profile's languageLimitPercentage. Mode 1 maps the selected
 * index to a locale. Both read selectedIndex when the change fires.
 */
package app.ui2;

import app.callbacks.BackgroundTask;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.gameui.Label;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.ui8.Callback;
import app.ui8.ListMenu;
import app.async.Priority;

public final class LoginStateTask implements Callback {
    public final int state;
    public final LanguageTrialView owner;
    public final GameSettings profile;
    public final ListMenu controller;

    public LoginStateTask(LanguageTrialView owner, GameSettings profile, ListMenu controller) {
        this.state = 0;
        this.owner = owner;
        this.profile = profile;
        this.controller = controller;
    }

    public LoginStateTask(LanguageTrialView owner, ListMenu controller, GameSettings profile) {
        this.state = 1;
        this.owner = owner;
        this.controller = controller;
        this.profile = profile;
    }

    @Override
    public final void onChange() {
        switch (this.state) {
            case 0:
                // Saving and re-activating the bundle happen only when the index actually changed;
                // the popup closes either way.
                if (this.controller.selectedIndex != this.profile.languageLimitPercentage) {
                    this.profile.languageLimitPercentage = this.controller.selectedIndex;
                    this.profile.save();
                    ActiveBundle.setActive(ActiveBundle.current, this.profile);
                }

                this.owner.popup.close();
                break;
            default:
                // Index 0, and any index outside 0..4, restores the profile's own language and
                // closes the popup; 1 and 2 set fixed locales.
                switch (this.controller.selectedIndex) {
                    case 0:
                    default:
                        AppLocale.setCurrent(this.profile.language);
                        this.owner.popup.close();
                        break;
                    case 1:
                        AppLocale.setCurrent(AppLocale.CORSICAN_GERMANY);
                        this.owner.popup.close();
                        break;
                    case 2:
                        AppLocale.setCurrent(AppLocale.HUNGARIAN_GEORGIA);
                        this.owner.popup.close();
                        break;
                    case 3:
                    // Indexes 3 and 4 set a locale, then schedule a BackgroundTask with code 3 and
                    // a loading label at standard priority. This path never closes the popup.
                    case 4:
                        if (this.controller.selectedIndex == 3) {
                            AppLocale.setCurrent(AppLocale.LO_NIGERIA);
                        } else {
                            AppLocale.setCurrent(AppLocale.LO_SAO_TOME);
                        }

                        Label label = Strings.labelWithSuffix("loading[i18n]: loading", new StringBuilder(), "...", false);
                        BackgroundTask task = new BackgroundTask(this, label, 3);
                        ConfigReport.getApp().schedule(task, Priority.STD);
                }
        }

    }
}
