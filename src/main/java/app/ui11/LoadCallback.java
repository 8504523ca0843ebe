/*
 * Receives the result of loading report groups for an InvestigationFilterPage and turns it into
 * that page's relations panel. Progress updates rewrite the page's status label with a percentage.
 * A failure replaces the panel with its naField and shows the error. A successful load stores the
 * GroupBuilder on the page, which ToggleRow reads to enable itself, and builds one bordered box
 * per report group. Each box has a header and one row of badges and buttons per member, drawn from
 * the builder's stores and from pairwise scores and name matches inside the group.
 */
package app.ui11;

import app.account.Account;
import app.account.AccountFlag;
import app.account.AccountTier;
import app.account.UserId;
import app.advice.DefaultLabelFactory;
import app.advice.TextLabelRenderer;
import app.advice.TooltipRenderer;
import app.async.Callback;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.error2.ArenaException;
import app.font.TextUtils2;
import app.render.SpacerRenderer;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.ui13.GameBase;
import app.locale.Country;
import app.math.MathUtil;
import app.model4.LinearLayout;
import app.model4.InsetWidget;
import app.report.GroupBuilder;
import app.report.NameMatcher;
import app.report.ReasonType;
import app.report.ReportGroup;
import app.report.ReportNode;
import app.report.ScoreTracker;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import app.showcase.MessageUtil;
import app.ui.MainPanel;
import app.ui.state.Visibility;
import app.ui2.ComponentFactory2;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui8.DelayedHoverPane;
import app.ui8.PushButton;
import app.screens.StatusLabel;
import app.ui8.TextLabel;
import cli.spinner.Spinner;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import widget.Element;

public final class LoadCallback extends Callback {
    public final InvestigationFilterPage host;
    public final ComponentProvider session;
    /**
     * Starts at -1 so the first progress call with any other value updates the label.
     */
    public float progress;

    public LoadCallback(InvestigationFilterPage investigationFilterPage, ComponentProvider componentProvider) {
        this.host = investigationFilterPage;
        this.session = componentProvider;
        this.progress = -1.0f;
    }

    @Override
    public final void onFailure(Exception exc) {
        InvestigationFilterPage investigationFilterPage = this.host;
        // Old rows are removed before naField is added, so stale content never sits next to the
        // error popup.
        investigationFilterPage.relationsPanel.removeAllChildren();
        investigationFilterPage.relationsPanel.addChild(investigationFilterPage.naField, true);
        AbstractFontRenderer.showThrowablePopup(exc, null);
    }

    @Override
    public final void onLoaded(Object obj) {
        GroupBuilder groupBuilder = (GroupBuilder) obj;
        InvestigationFilterPage investigationFilterPage = this.host;
        // Stored before any widget is built, so ToggleRow sees the builder even if building the
        // rows below throws.
        investigationFilterPage.builder = groupBuilder;
        LinearLayout linearLayout = investigationFilterPage.relationsPanel;
        linearLayout.removeAllChildren();
        Object defaults = ColumnLayout.ALIGN_TOP;
        IconLinkResolver icons = (IconLinkResolver) investigationFilterPage.delegate;
        AbstractStyleParser styleParser = (AbstractStyleParser) Diagnostics.currentGame;
        SpacerRenderer font = Strings.defaultFont(styleParser, styleParser);
        ColumnLayout column = new ColumnLayout(font, groupBuilder.groups.size * 5, new SpacingPolicy(600, 5));
        // The column is attached before the group count is checked; with zero groups it is removed
        // again and naField shown instead.
        linearLayout.addChild(GameBase.scroll(column), true);
        if (groupBuilder.groups.size <= 0) {
            linearLayout.removeAllChildren();
            linearLayout.addChild(investigationFilterPage.naField, true);
            return;
        }
        for (int i2 = 0; i2 < groupBuilder.groups.size; i2++) {
            ReportGroup reportGroup = (ReportGroup) groupBuilder.groups.get(i2);
            LinearLayout vBox = GameBase.verticalBox(reportGroup.size() + 4);
            InsetWidget inner = GameBase.inset(vBox, 4, 4, 2, 2);
            // Group box nesting: the member list in an inset, inside a mode 0 BarDrawable, inside
            // an outer 1, 1, 2, 2 inset.
            BarDrawable barDrawable = new BarDrawable(inner, 150994943, 0);
            InsetWidget j0 = GameBase.inset(barDrawable, 1, 1, 2, 2);
            ReasonType reasonType = reportGroup.type;
            int ordinal = reasonType.ordinal();
            // Ordinals 0 and 1 go through setChildFlags rather than appendChild, ordinal 2 is
            // appended, and any other reason type aborts the whole load with ArenaException.
            if (ordinal == 0 || ordinal == 1) {
                column.setChildFlags(j0, false, false, false);
            } else if (ordinal != 2) {
                throw new ArenaException("Type not implemented: " + reasonType, 0);
            } else {
                column.appendChild(j0);
            }
            DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelFactory();
            String[] frames = StringUtils.toStringArray(Spinner.BOUNCE_FRAMES);
            IconLinkResolver registry = MarkupFormatter.codec;
            // The spinner cycles the bounce frames through a loop tag with period argument 100.
            // Its label starts hidden and only a qualifying member below makes it visible.
            CharSequence spinnerText = MarkupFormatter.replaceTokens("[" + Diagnostics.loopTag(frames, 100L) + "]");
            TextLabel textLabel = new TextLabel(labelFactory, spinnerText);
            vBox.addChild(new GameSettingsMenu(".-.", new Element[]{new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFactory(), reportGroup.toString()), GameBase.separator(), GameBase.background(-2130706433, textLabel)}, 0), false);
            vBox.addChild(GameBase.verticalSpacer(2), false);
            textLabel.setVisibility(Visibility.INVISIBLE_GONE);
            int i5 = 0;
            // one badge row per account of the group
            while (i5 < reportGroup.size()) {
                UserId member = reportGroup.getMember(i5);
                Account account = (Account) groupBuilder.groupStore.order.get(member);
                // Per-account lookups use the account key: the NameMatcher from rootStore and the
                // ReportNode from rootIndex. Either may be null and is checked before use.
                NameMatcher nameMatcher = (NameMatcher) groupBuilder.rootStore.order.get(account.key);
                ReportNode reportNode = (ReportNode) groupBuilder.rootIndex.order.get(account.key);
                boolean b = account.flags.hasFlag(AccountFlag.GANG);
                boolean b2 = groupBuilder.groupIndex.order.containsKey(account.key);
                // z is true when the account is in groupIndex or has the GANG flag. It keeps the
                // account from showing the spinner and turns its tag badge positive.
                boolean z = b2 || b;
                int i6 = 0;
                int i7 = 0;
                // highest count and score between this account and the other members, both directions
                for (int i8 = 0; i8 < reportGroup.size(); i8++) {
                    // Skips the account itself. For every other member it reads this account's
                    // tracker of them and their tracker of this account, so i6 and i7 end as the
                    // highest count and score in either direction; scores of 30 one way and 55 the
                    // other give i7 = 55.
                    if (!account.key.equals(reportGroup.getMember(i8))) {
                        if (reportNode != null) {
                            ScoreTracker scoreTracker = (ScoreTracker) reportNode.link.stats.order.get(reportGroup.getMember(i8));
                            if (scoreTracker != null) {
                                int count = scoreTracker.getCount(false);
                                if (i6 < count) {
                                    i6 = count;
                                }
                                int score = scoreTracker.getScore();
                                if (i7 < score) {
                                    i7 = score;
                                }
                            }
                        }
                        ReportNode reportNode3 = (ReportNode) groupBuilder.rootIndex.order.get(reportGroup.getMember(i8));
                        if (reportNode3 != null) {
                            ScoreTracker scoreTracker2 = (ScoreTracker) reportNode3.link.stats.order.get(account.key);
                            if (scoreTracker2 != null) {
                                int count2 = scoreTracker2.getCount(false);
                                if (i6 < count2) {
                                    i6 = count2;
                                }
                                int score2 = scoreTracker2.getScore();
                                if (i7 < score2) {
                                    i7 = score2;
                                }
                            }
                        }
                    }
                }
                int i9 = 0;
                int i10 = 0;
                // i9 and i10 become 1 when any other member shares a name or an alias with this
                // account. Both sides are checked because either matcher may be null.
                for (int i11 = 0; i11 < reportGroup.size(); i11++) {
                    if (!account.key.equals(reportGroup.getMember(i11))) {
                        NameMatcher nameMatcher2 = (NameMatcher) groupBuilder.rootStore.order.get(reportGroup.getMember(i11));
                        if (nameMatcher != null) {
                            if (nameMatcher.sharesName(nameMatcher2)) {
                                i9 = 1;
                            }
                            if (nameMatcher.sharesAlias(nameMatcher2)) {
                                i10 = 1;
                            }
                        }
                        if (nameMatcher2 != null) {
                            if (nameMatcher2.sharesName(nameMatcher)) {
                                i9 = 1;
                            }
                            if (nameMatcher2.sharesAlias(nameMatcher)) {
                                i10 = 1;
                            }
                        }
                    }
                }
                // An account without z whose top score reaches 42 shows the group spinner; nothing
                // hides it again while that group is built.
                if (!z && i7 >= 42) {
                    textLabel.setVisibility(Visibility.VISIBLE);
                }
                ComponentFactory2 componentFactory2 = MenuScreen.FACTORY;
                AccountTier accountTier = account.tier;
                accountTier.getClass();
                // Mode badge is negative when the mode is disabled, and plain when enabled unless
                // the tier is UNVERIFIED; its text is the numeric mode code.
                MainPanel mainPanel = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), account.mode.isEnabled() ? accountTier != AccountTier.UNVERIFIED ? SelectionMode.MODE : SelectionMode.NONE : SelectionMode.MODE_NEGATIVE, String.valueOf(account.mode.code));
                // Any of the low three flag bits (mask 7) turns the F badge partly negative.
                MainPanel mainPanel2 = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), (account.flags.flags & 7) != 0 ? SelectionMode.MODE_NEGATIVE_PART : SelectionMode.NONE, "F");
                new MainPanel((MenuScreen) icons.getIcon(componentFactory2), nameMatcher != null && nameMatcher.flagged ? SelectionMode.MODE_NEGATIVE_PART : SelectionMode.NONE, "X");
                MainPanel mainPanel4 = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), groupBuilder.profiles.index.contains(account.key) ? SelectionMode.MODE_POSITIVE : SelectionMode.NONE, "$");
                SelectionMode selectionMode = z ? SelectionMode.MODE_POSITIVE : SelectionMode.NONE;
                // Tag badge letter is Y for groupIndex plus GANG, C for groupIndex only, T for
                // GANG only and L otherwise; it is positive whenever z holds.
                MainPanel mainPanel5 = (b2 && b) ? new MainPanel((MenuScreen) icons.getIcon(componentFactory2), selectionMode, "Y") : b2 ? new MainPanel((MenuScreen) icons.getIcon(componentFactory2), selectionMode, "C") : b ? new MainPanel((MenuScreen) icons.getIcon(componentFactory2), selectionMode, "T") : new MainPanel((MenuScreen) icons.getIcon(componentFactory2), selectionMode, "L");
                MainPanel levelPanel;
                // Level badge uses the top score first, then the top count. A score of 69 or more
                // gives H, 42 to 68 gives L, otherwise a positive count is shown capped at 9
                // (count 12 shows 9), and zero shows 0.
                if (i7 >= 69) {
                    levelPanel = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.MODE_NEGATIVE, "H");
                } else if (i7 >= 42) {
                    levelPanel = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.MODE_NEGATIVE_PART, "L");
                } else if (i6 > 0) {
                    MenuScreen menuScreen = (MenuScreen) icons.getIcon(componentFactory2);
                    SelectionMode selectionMode2 = SelectionMode.MODE;
                    StringBuilder builder = new StringBuilder("");
                    if (9 <= i6) {
                        i6 = 9;
                    }
                    String obj2 = builder.append(i6).toString();
                    levelPanel = new MainPanel(menuScreen, selectionMode2, obj2);
                } else {
                    levelPanel = new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.NONE, "0");
                }
                Country country = nameMatcher != null ? nameMatcher.country : null;
                // Badge text is the country code, or ?? when the matcher or its country is
                // missing; the hover tooltip shows the capitalized country name.
                String g = country != null ? country.getCode(true) : "??";
                String name = GameBase.capitalize(country != null ? country.getName() : "unknown[i18n]: unknown");
                // A shared name outranks a shared alias: a name match makes the badge negative, an
                // alias match only partly negative.
                MainPanel mainPanel6 = i9 != 0 ? new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.MODE_NEGATIVE, g) : i10 != 0 ? new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.MODE_NEGATIVE_PART, g) : new MainPanel((MenuScreen) icons.getIcon(componentFactory2), SelectionMode.NONE, g);
                AbstractStyleParser tooltipStyle = (AbstractStyleParser) Diagnostics.currentGame;
                TooltipRenderer tooltipRenderer = Strings.tooltipRenderer(tooltipStyle, tooltipStyle);
                DelayedHoverPane delayedHoverPane = new DelayedHoverPane(tooltipRenderer, mainPanel6, name);
                Object buttonStyle = PushButton.DEFAULT_TARGET;
                final PushButton text = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(), TextUtils2.visualizeSpaces(account.title), account.key.shortCode(), 0);
                // The title button filters the page by this account (kind 0); REL opens relations
                // (kind 1) and I/O opens the selector (kind 2).
                text.listener = new ClickAction(this, account, 0);
                final PushButton pushButton = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(), "REL");
                ((TextLabelRenderer) pushButton.owner).setBaseColor(reportGroup.type == ReasonType.RELATION ? -4144960 : -9408400);
                pushButton.listener = new ClickAction(this, account, 1);
                final PushButton pushButton2 = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(), "I/O");
                ((TextLabelRenderer) pushButton2.owner).setBaseColor(reportGroup.type != ReasonType.RELATION ? -4144960 : -9408400);
                pushButton2.listener = new ClickAction(this, account, 2);
                // Each badge gets a fixed width of 20 (the country pane 30). The account title
                // fills the remaining space, clipped, ahead of the two buttons.
                vBox.addChild(new GameSettingsMenu("..........-....", new Element[]{GameBase.weighted(1, GameBase.fixedWidth(20, mainPanel)), GameBase.weighted(1, GameBase.fixedWidth(20, mainPanel2)), GameBase.separator(), GameBase.spacer(5),
                        GameBase.weighted(1, GameBase.fixedWidth(20, mainPanel4)), GameBase.weighted(1, GameBase.fixedWidth(20, mainPanel5)), GameBase.spacer(5),
                        GameBase.weighted(1, GameBase.fixedWidth(20, levelPanel)), GameBase.weighted(1, GameBase.fixedWidth(30, delayedHoverPane)), GameBase.spacer(5), GameBase.clip(GameBase.fill(text)),
                        GameBase.spacer(5), pushButton, GameBase.spacer(5), pushButton2}, 0), false);
                i5++;
            }
        }
    }

    @Override
    public final void progress(float f) {
        // Repeated values are ignored, so the label is rebuilt only when progress actually
        // changes.
        if (f != this.progress) {
            this.progress = f;
            InvestigationFilterPage investigationFilterPage = this.host;
            StringBuilder sb = new StringBuilder();
            MessageUtil.appendEscaped("loading[i18n]: loading", "... ", sb);
            DecoratedFormat format = PercentFormat.PERCENT;
            // The fraction is scaled by 10000, rounded and formatted together with 100; f = 0.25
            // gives 2500.
            long percent = MathUtil.round(f * 10000.0f);
            String status = sb.append(format.decorate(format.delegate, percent, 100L)).toString();
            StatusLabel statusLabel = investigationFilterPage.statusLabel;
            CharSequence previous = statusLabel.text;
            boolean changed;
            // The same reference means unchanged; otherwise equals decides when both are non-null,
            // and a null on only one side counts as changed.
            if (previous != status) {
                changed = true;
                if (previous != null && status != null) {
                    changed = !previous.equals(status);
                }
            } else {
                changed = false;
            }
            // Text is always assigned, but layout is requested only when it differs, so identical
            // strings cause no relayout.
            statusLabel.text = status;
            if (changed) {
                statusLabel.requestLayout();
            }
        }
    }
}
