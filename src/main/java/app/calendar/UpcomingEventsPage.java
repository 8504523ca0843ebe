/*
 * Builds page id 26 as a ColumnLayout of a header followed by two captioned lists of upcoming
 * events, one for near-term and one for long-term. The header is a GameFormController over the
 * ChoiceView from the resolver, and each list is a TranslatorView over the resolver's
 * BasePanel.EMPTY. The constructor wires the header both ways. The choice view's gameState becomes
 * an EventHandler on the header with code 22. The header's payload becomes an EventHandler on this
 * page with code 18. eventsListener stays null here until OfficialEventsPage sets it.
 * createHeaderStyle builds a new label style for each caption.
 */
package app.calendar;

import app.admin.PageProvider;
import app.animation.ScaleEffect;
import app.checkout.GameFormController;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.ui8.TextView;
import app.crash.Diagnostics;
import app.effects.SolidRect;
import app.codec3.Objective;
import app.font.Alignment;
import app.font.FontMetrics;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.advice.IconLabel;
import app.advice.ViewLabel;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.geometry.Insets;
import app.stats.view.TranslatorView;
import transitions.TransitionSpec;
import app.ui13.GameBase;
import widget.Element;

public final class UpcomingEventsPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public final ColumnLayout background;
    public final TranslatorView upcomingList;
    public final TranslatorView upcomingListNext;
    public final GameFormController headerHolder;
    public EventHandler eventsListener;

    @Override
    public final Element getTarget() {
        return this.background;
    }

    public UpcomingEventsPage(final IconLinkResolver iconLinkResolver) {
        super(iconLinkResolver);
        final Object defaults = ColumnLayout.ALIGN_TOP;
        final AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        this.background = new ColumnLayout(Strings.columnStyle(style, style), 4, new TransitionSpec(600, 5));
        this.background.updatePercent();
        final ChoiceView launcher = (ChoiceView)iconLinkResolver.getIcon(ChoiceView.ID);
        this.headerHolder = new GameFormController(launcher, 15);
        launcher.gameState = new EventHandler(this.headerHolder, 22);
        this.headerHolder.payload = new EventHandler(this, 18);
        // The header is placed first. The captions and the near-term list are appended after it,
        // and the long-term list is placed last by the final setChildFlags call.
        this.background.setChildFlags(GameBase.wrap(this.headerHolder), false, true, true);
        this.upcomingList = new TranslatorView((BasePanel)iconLinkResolver.getIcon(BasePanel.EMPTY));
        // The translated label of the NEAR_TERM duration option fills the {0} in the caption.
        this.background.appendChild(new TextView(createHeaderStyle(), GameBase.formatTranslated("UpcomingX[i18n]: Upcoming: {0}", GameBase.translate(Objective.DURATION_OPTIONS.labelOf(Objective.NEAR_TERM)))));
        this.background.appendChild(new PaddedWidget(this.upcomingList, 0, 60));
        this.upcomingListNext = new TranslatorView((BasePanel)iconLinkResolver.getIcon(BasePanel.EMPTY));
        this.background.appendChild(new TextView(createHeaderStyle(), GameBase.formatTranslated("UpcomingX[i18n]: Upcoming: {0}", GameBase.translate(Objective.DURATION_OPTIONS.labelOf(Objective.LONG_TERM)))));
        // The long-term list gets padding of 300, where the near-term list gets 60.
        this.background.setChildFlags(new PaddedWidget(this.upcomingListNext, 0, 300), true, true, false);
    }

    public static IconLabel createHeaderStyle() {
        final ScaleEffect scaleEffect = AbstractStyleParser.linearTransition;
        final FontMetrics gameFontInfo = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        // Insets of 2 on every side, normal text size, and the same alignment on both axes.
        final ViewLabel displayStyle = new ViewLabel(Insets.of(2, 2, 2, 2), gameFontInfo, -16777216, Alignment.POPULAR, Alignment.POPULAR, new SolidRect(-12566464));
        return new IconLabel(displayStyle);
    }

    static {
        TYPE_ID = new PageProvider(26);
    }
}
