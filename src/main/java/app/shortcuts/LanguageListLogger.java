/*
 * Receives an asynchronously loaded Localizer, makes it the active bundle, and builds one text
 * report with a framed heading and the release-info rendering for each of its locales. The whole
 * report is then handed to TextShare as a single string.
 */
package app.shortcuts;

import app.i18n.ActiveBundle;

import app.i18n.Localizer;

import app.time.DateTime;

import app.release.ReleaseInfoWriter;

import app.info.AppUtils;

import locale.AppLocale;

import text.markup.StringUtils;

import app.crash.Diagnostics;

import share.TextShare;

import app.async.Callback;

public final class LanguageListLogger extends Callback {
    @Override
    public final void onError(Exception e) {
        Diagnostics.logSevere("Error loading translator with all languages.", e);
    }

    @Override
    public final void onSuccess(Object _obj) {
        Localizer newLz = (Localizer) _obj;
        // Activation has to come first because the loop reads its locales from
        // ActiveBundle.current rather than from newLz.
        ActiveBundle.setActive(newLz, null);

        ReleaseInfoWriter ri = AppUtils.gameSettings;

        String dateStr = DateTime.now().format("{MMM} {D}, {YYYY}");
        String report = "";
        for (int i = 0; i < ActiveBundle.current.localeCount(); i = i + 1) {
            AppLocale file = ActiveBundle.current.localeAt(i);

            String code = StringUtils.toUpperString(file.getCode());

            String isoName = file.getDisplayName(null);

            String title = code + " - " + isoName;
            report += "****************************************************************************************************\n";
            report += "* " + title + StringUtils.repeatChar(' ', 98 - title.length() - dateStr.length() - 2) + dateStr + " *\n";
            report += "****************************************************************************************************\n";

            report += "\n";
            report += ri.render(file);
            report += "\n";
            report += "\n";
            report += "\n";
            report += "\n";
        }

        TextShare.share(report);
    }
}
