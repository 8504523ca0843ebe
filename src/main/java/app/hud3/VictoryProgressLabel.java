package app.hud3;

import app.config.ConfigReport;
import app.editor3.TargetFinder;
import app.graphics.Clock;
import app.system.Platform;
import app.system.Platform2;
import app.time.DateTime;
import app.translate.ServiceInfo2;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import goal.TargetEntry;

/**
 * Hover text stating the progress to victory and the progress of the next
 * forthcoming enemy, taken from {@link #source}.
 */
public final class VictoryProgressLabel extends DelayedHoverPane {
    public final TargetFinder source;

    /** Cached hover text; rebuilt when null. */
    public String text3;
    /** Time after which the cached text is rebuilt on desktop. */
    public long expiry;

    public VictoryProgressLabel(final GaugeView source, final TargetFinder finder) {
        super(source);
        this.source = finder;
    }

    @Override
    public final CharSequence getText() {
        // A null cache means the text must be built; update clears it when the hover ends or, on
        // desktop, when it expires.
        if (text3 == null) {
            final TargetFinder finder = source;
            final TargetEntry bestTarget = finder.findBest(true);
            final CharSequence playerProgress = bestTarget != null ? bestTarget.getLabel() : GameBase.translate("na[i18n]: n/a");
            final TargetEntry neutralTarget = finder.findBest(false);
            text3 = GameBase.formatTranslated("ProgressTowardsVictoryXETC[i18n]: Progress to victory is {0}. Progress for the next forthcoming enemy is at {1}.",
                    playerProgress, neutralTarget != null ? neutralTarget.getLabel() : GameBase.translate("na[i18n]: n/a"));
            // The cache lives one second, limiting how often the translated text is formatted.
            expiry = DateTime.currentMillis() + 1000L;
        }
        return text3;
    }

    @Override
    public final void update(final Clock clock) {
        // The text is kept only while pinned, or while hovered without a mouse button pressed;
        // otherwise it is rebuilt on the next hover.
        final boolean valid = sticky || armed && !pinned;
        if (!valid) {
            text3 = null;
        } else {
            // on desktop the text is refreshed at most once per second
            final ServiceInfo2 details = ConfigReport.getApp().getPlatformInfo();
            final Platform platform = details != null ? details.platform :
                    Platform.UNKNOWN;
            // On other platforms the text is not refreshed by time while shown.
            if (platform.type == Platform2.DESKTOP) {
                final long now = DateTime.currentMillis();
                if (now >= expiry) {
                    text3 = null;
                }
            }
        }
        super.update(clock);
    }

}
