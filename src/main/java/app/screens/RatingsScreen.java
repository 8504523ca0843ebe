package app.screens;

import app.avatar2.ComponentFactory;
import app.client.UsageTracker;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.pair.RatingSource;
import app.rating.RatingEntry;
import app.skin.AbstractStyleParser;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A player's ratings, one row per rating category: the category, the rating, the rank and the
 * date of the rank. loadingView stands in content while the ratings load.
 */
public final class RatingsScreen extends ViewBase {

    public static final ComponentFactory TYPE = new ComponentFactory(18);

    public final LinearLayout content = GameBase.verticalBox(8);
    public final TextLabel loadingView = label(GameBase.translate("loading[i18n]: loading") + "...");

    public RatingsScreen(IconLinkResolver resolver) {
        super(resolver);
        this.content.addChild(this.loadingView, true);
    }

    /**
     * Replaces the content with the ratings; the three arrays share one index per category, and a
     * category without rank has a null rank and date. Null ratings show that loading failed.
     */
    public final void showRatings(ComponentProvider context, RatingEntry[] ratings, Long[] ranks, DateTime[] dates) {
        this.content.removeAllChildren();
        if (ratings == null) {
            this.content.addChild(label(GameBase.translate("ErrorLoadingRatings[i18n]: Error loading ratings.")), true);
            return;
        }
        RatingSource categories = (RatingSource) ((UsageTracker) context.executorProvider).listener.delegate;
        for (int i = 0; i < ratings.length; i++) {
            LinearLayout row = GameBase.horizontalBox(4);
            row.addChild(label(GameBase.translate(categories.labelOf(ratings[i].category))), true);
            row.addChild(GameBase.withWidth(120, label(ratings[i].rating.label(false))), false);
            row.addChild(GameBase.withWidth(80, label(ranks[i] != null ? "#" + ranks[i] : "-")), false);
            row.addChild(GameBase.withWidth(120, label(dates[i] != null ? dates[i].formatLocal("{YYYY}-{MM}-{DD}") : "-")), false);
            this.content.addChild(row, false);
        }
    }

    private static TextLabel label(String text) {
        TextLabel label = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).label());
        label.setText(text);
        return label;
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.handlePress(this);
    }
}
