/*
 * refreshInfo copies the services and the linked objective into the target row and builds its
 * title by filling the {ITER} and {YEAR} placeholders. It then picks the active or inactive icon
 * from the region feature flag, tints the title with the objective's colour, and sets the date
 * text according to how close the next occurrence is. services and context must be set before
 * refreshInfo runs, and the target must be a ScheduleInfoPage.
 */
package app.calendar;

import app.ui13.GameBase;
import app.daemon.ComponentProvider;
import app.ui12.LayoutCells;
import app.codec3.Objective;
import app.codec3.ObjectiveLink;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.model4.ContentView;
import app.prefs.Features;
import app.prefs.Preferences;
import app.time.DateTime;
import icons.ForwardingView;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

/**
 * Fills a ScheduleInfoPage from the linked objective's next occurrence.
 */
public final class EventStatusModel extends ForwardingView {
    public ComponentProvider services;
    public DateTime nextTime;
    public DateTime lastTime;
    public ObjectiveLink context;

    public final void refreshInfo() {
        Objective objective = this.context.objective;
        // The next occurrence after the objective's start. It can be null, which shows as the
        // translated n/a in both the title and the date.
        DateTime occurrence = objective.schedule.nextAfter(objective.start);
        lastTime = occurrence;
        ObjectiveLink context = this.context;
        Objective current = context.objective;
        // lastTime receives the computed occurrence. nextTime receives the objective's own start.
        this.nextTime = current.start;
        ScheduleInfoPage row = (ScheduleInfoPage) target;
        row.background = services;
        row.game = context;
        // The iteration is shown one-based: a stored iteration of 2 prints as 3.
        long iteration = current.iteration + 1L;
        // For example, a name "Cup {ITER}" with iteration 2 becomes "Cup 3". {YEAR} is replaced by
        // the occurrence's year, or by the translated n/a when there is no occurrence.
        row.title = StringUtils.replaceAll(StringUtils.replaceAll(GameBase.translateName(current.name), "{ITER}", String.valueOf(iteration)), "{YEAR}",
                occurrence != null ? String.valueOf(occurrence.getYear()) : GameBase.tr("na[i18n]: n/a"));
        Preferences preferences = context.group.settings.preferences;
        // The feature flag is read here for the icon and read again for the date check below.
        boolean enabled = Features.get(preferences.region).isEnabled();
        ContentView icon = row.gameCards;
        LayoutCells icons = row.searchHandler;
        if (enabled) {
            icon.setCanvas(icons.activeIcon);
        } else {
            icon.setCanvas(icons.inactiveIcon);
        }
        PushButton titleLabel = row.cardsPanel;
        // The stored title is translated again, and markup tokens are replaced before it is shown.
        // The button's content must be a TextLabelRenderer for the colour cast.
        titleLabel.setText(MarkupFormatter.replaceTokens(GameBase.tr(row.title)));
        ((app.advice.TextLabelRenderer) titleLabel.getContent()).setBaseColor(context.objective.color);
        TextLabel dateLabel = row.listView;
        if (occurrence == null) {
            dateLabel.setText(GameBase.tr("na[i18n]: n/a"));
        } else {
            long now = DateTime.currentMillis();
            // Once the occurrence time has been reached, the date label shows the translated
            // "preparing..." text instead of a date.
            if (now >= occurrence.millis) {
                dateLabel.setText(GameBase.tr("preparing[i18n]: preparing") + "...");
            } else if (Features.get(preferences.region).isEnabled() && now >= occurrence.millis - 15120000000L) {
                // less than 25 weeks ahead: show weekday and time
                dateLabel.setText(occurrence.format("{W}, {MMM} {D} @ {hh}:{mm}"));
            } else {
                // The date-only format is used for later occurrences and whenever the region
                // feature is disabled, whatever the distance.
                dateLabel.setText(occurrence.format("{MMM} {D}, {YYYY}"));
            }
        }
        row.descriptionLabel.setValue(context.objective.description);
    }

    public EventStatusModel(ViewBase view) {
        super(view);
    }
}
