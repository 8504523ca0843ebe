/*
 * Shows a popup listing pending items in a scrollable vertical box. drawTo centers the popup and
 * empties the box; if a model is set, it adds a TextItem and hands a DispatchCallback to the
 * model's setLocale. populateRows rebuilds the box from a LocaleSession: it copies the items out,
 * sorts them and walks them in order. A group header opens each time the user or the target locale
 * changes between neighbours. It holds an account card, a source-language title, "Approve ALL" and
 * cross buttons, and column headings. Each item then adds a row with its texts, copy buttons, an
 * optional markup diff, a similarity percentage and its own cross-image button.
 */
package app.admin;

import app.advice.InputRenderer;
import app.advice.ButtonStyle;
import app.advice.LabelLayout2;
import app.advice.TextLayout;
import app.text.TextStyle;
import app.account.Account;
import app.account.UserId;
import app.backend.BackendRegistry;
import app.render3.LayoutBoxHandler;
import app.cache.locale.LocaleSession;
import app.cache.locale.LocalizedCache;
import app.collect.ObjectList;
import app.collect.Reporter;
import app.collect.TextBuilder;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.crash.DiffEngine;
import app.editor4.I18nHandler;
import app.effects.ColoredImage;
import app.error2.ArenaException;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.gameui.GameSettingsMenu;
import app.ids.EntryStore;
import app.ids.Suid;
import app.layout2.Orientation;
import app.locale.Country;
import app.locale.Language;
import locale.AppLocale;
import app.math.MathUtil;
import app.menu2.PopupWidget;
import app.model4.AlphaBox;
import app.model4.FixedSizeLayout;
import app.model4.InsetWidget;
import app.model4.LayoutBox;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.pending.PendingSession;
import app.pending.PendingUser;
import app.profile2.AccountCard;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import task.DispatchCallback;
import app.task.MultiComparator;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.ButtonGroupLayout;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui3.TextSource;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextBlock;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.util.ArrayUtils;
import app.view.ActionTask;
import diff.Diff;
import diff.Edit;
import diff.EditOp;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import text.markup2.MarkupTags;
import widget.Element;
import widget.Widget;

import java.util.LinkedList;

public final class ManageSubmissionsPage extends AdminScreen {
    /**
     * Orders the items copied out of the session before rows are built, so it decides which items
     * sit next to each other and therefore which ones share a group header.
     */
    public static final MultiComparator ITEM_COMPARATOR = new MultiComparator(8);
    /**
     * The vertical box inside the scroller; both drawTo and populateRows remove all its children
     * before adding new ones, so it never holds rows from two passes.
     */
    public final LinearLayout content;
    public final PopupWidget toolbar;
    /**
     * One handler shared by every LayoutBox this page creates, in headers, column headings and
     * rows alike.
     */
    public final I18nHandler clickHandler;
    /**
     * While null, drawTo leaves the content box empty and starts no request. populateRows also
     * reads it when an account lookup misses.
     */
    public LocalizedCache model;

    public ManageSubmissionsPage(IconLinkResolver resolver) {
        super(resolver);
        this.clickHandler = new I18nHandler(this, 16);
        this.content = GameBase.verticalBox(1024);
        this.toolbar = new PopupWidget(((AbstractStyleParser)Diagnostics.currentGame).popupStyle(), null, null, null);
        this.toolbar.label = GameBase.translate("ManageSubmissions[i18n]: Manage Submissions");
        AbstractStyleParser skin = (AbstractStyleParser)Diagnostics.currentGame;
        OrientedScrollView scroller = Strings.createScroller(skin, skin);
        // The content box is wrapped in a TouchScroller, which is set as the popup content through
        // GameBase.page with 10, Integer.MAX_VALUE and 0.
        this.toolbar.setContentView(GameBase.page(10, Integer.MAX_VALUE, 0, new TouchScroller((ResettableCounter)scroller, (Element)this.content)));
    }

    @Override
    public final void drawTo(Widget output, int a, int b) {
        output.placeCentered(this.toolbar);
        LinearLayout linearLayout = this.content;
        // Clearing happens on every call, before the model check, so a null model always leaves an
        // empty list.
        linearLayout.removeAllChildren();
        if (this.model != null) {
            linearLayout.addChild(new TextItem(), true);
            // The TextItem is the only child until other code refills the box. The callback is
            // built with this page and 22.
            this.model.setLocale(new DispatchCallback(this, 22), null);
        }
    }

    /**
     * Rebuilds the whole list. When backend.findById returns null, parent.model must be non-null,
     * because the fallback card reads its view's session.
     */
    public static void populateRows(ManageSubmissionsPage parent, LocaleSession source, EntryStore backend) {
        LinearLayout layout = parent.content;
        layout.removeAllChildren();
        // The long size is narrowed to int only as the list's initial capacity; the copy loop
        // below still compares against the long size.
        int count = (int)source.getSize();
        ObjectList list = new ObjectList(count, true);
        int b = 0;
        while ((long)b < source.getSize()) {
            list.add(source.getPage((long)b));
            ++b;
        }
        // Sorting works on the local copy, and it is this sorted list, not the session, that the
        // header buttons receive.
        list.sort(ManageSubmissionsPage.ITEM_COMPARATOR);
        PathBase glyph = Diagnostics.glyph('\u00d7', 16.0f, 16.0f);

        // One cross image is shared by every header cross button and every per-row button built in
        // this pass.
        ColoredImage image = new ColoredImage(glyph, -4144960);

        // The starting user id is only a value for the first comparison. previousLocale starts
        // null, and equals(null) is false under the Object.equals contract, so the first item
        // always opens a header.
        Suid suid = Suid.fromParts(0L, 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE);
        UserId uid = new UserId(suid);
        AppLocale previousLocale = null;
        int j = 0;
        while (j < list.size) {
            Language appLocale;
            Element widget;
            PendingUser item = (PendingUser)list.get(j);
            UserId sameUser = item.resolveLocale();
            AppLocale sameLanguage = item.key.locale();
            // Null-safe comparison with the user of the last header. uid and previousLocale change
            // only inside the header branch, so only adjacent items can share a group.
            boolean bl = ArrayUtils.equalsNullSafe(uid, sameUser);
            I18nHandler clickListener = parent.clickHandler;
            IconLinkResolver owner = (IconLinkResolver)parent.delegate;
            // A new header is emitted whenever the submitting user or the target locale changes
            if (!bl || !sameLanguage.equals(previousLocale)) {
                // A found Account gets a fresh AccountCard in the default mode; otherwise the card
                // is built from the user id and the model's session.
                Account account = (Account)backend.findById(sameUser);
                if (account != null) {
                    AccountCard accountCard = new AccountCard();
                    widget = accountCard;
                    accountCard.setAccount(account);
                    accountCard.mode = AccountCard.DEFAULT_MODE;
                } else {
                    widget = AccountCard.fromUser(parent.model.getView().session, sameUser, null, false);
                }
                InputRenderer buttonStyle = ((AbstractStyleParser)Diagnostics.currentGame).buttonStyle();
                Button btn = new Button(buttonStyle, "Approve ALL", null, null);
                btn.setState(ButtonState.ENABLED_HIGHLIGHTED);
                // Both header buttons get the full sorted list plus this group's user and locale.
                // They differ only in the final argument, 0 for "Approve ALL" and 1 for the cross.
                btn.stateListener = new SubmissionActionTask(parent, list, sameUser, sameLanguage, source, backend, 0);
                InputRenderer crossStyle = ((AbstractStyleParser)Diagnostics.currentGame).buttonStyle();
                Button cross = new Button(crossStyle, null, image, null);
                cross.stateListener = new SubmissionActionTask(parent, list, sameUser, sameLanguage, source, backend, 1);
                PendingSession fallback = item.fallback;
                // Language and country come from the fallback's locale, and either may be null.
                // With no fallback, both are null.
                Language language = fallback != null ? fallback.appLocale.language : null;
                Country country = fallback != null ? fallback.appLocale.country : null;
                // The title is the localized language name, or "<null>" when there is none,
                // followed by " [code]" only when a country is present.
                StringBuilder builder = new StringBuilder().append(language != null ? BackendRegistry.localize(language.name, null) : "<null>");
                String variant = country != null ? " [" + country.formatCode(true) + "]" : "";
                uid = sameUser;
                String title = builder.append(variant).toString();
                app.advice.ParagraphStyle labelStyle = ((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle();
                TextBlock sourceLabel = new TextBlock(labelStyle, title, 0);
                Element translatedAlpha = sourceLabel;
                // appLocale here holds the target locale's language, and the long test compares it
                // and the fallback's language by reference.
                appLocale = sameLanguage.language;
                // Highlight the source language when it is not the target language or one of its regional variants
                if (language != appLocale && (country == null || (appLocale != Language.TL || country != Country.PH) && (appLocale != Language.FR || country != Country.FR) && (appLocale != Language.FR || country != Country.CH) && (appLocale != Language.FR || country != Country.CA) && (appLocale != Language.DE || country != Country.DE) && (appLocale != Language.DE || country != Country.CH) && (appLocale != Language.DE || country != Country.AT) && (appLocale != Language.IT || country != Country.IT) && (appLocale != Language.IT || country != Country.CH) && (appLocale != Language.PT || country != Country.PT) && (appLocale != Language.PT || country != Country.BR) && (appLocale != Language.CA || country != Country.ES) && (appLocale != Language.CA || language != Language.ES) && (appLocale != Language.ES || country != Country.ES) && (appLocale != Language.ES || country != Country.MX) && (appLocale != Language.ES || country != Country.GT) && (appLocale != Language.ES || country != Country.HN) && (appLocale != Language.ES || country != Country.SV) && (appLocale != Language.ES || country != Country.NI) && (appLocale != Language.ES || country != Country.CR) && (appLocale != Language.ES || country != Country.PA) && (appLocale != Language.ES || country != Country.CO) && (appLocale != Language.ES || country != Country.VE) && (appLocale != Language.ES || country != Country.EC) && (appLocale != Language.ES || country != Country.PE) && (appLocale != Language.ES || country != Country.BO) && (appLocale != Language.ES || country != Country.CL) && (appLocale != Language.ES || country != Country.PY) && (appLocale != Language.ES || country != Country.UY) && (appLocale != Language.ES || country != Country.AR) && (appLocale != Language.ES || country != Country.CU) && (appLocale != Language.ES || country != Country.DO) && (appLocale != Language.NL || country != Country.NL) && (appLocale != Language.DA || country != Country.DK) && (appLocale != Language.SV || country != Country.SE) && (appLocale != Language.FI || country != Country.FI) && (appLocale != Language.EL || country != Country.GR) && (appLocale != Language.CS || country != Country.CZ) && (appLocale != Language.SK || country != Country.SK) && (appLocale != Language.SL || country != Country.SI) && (appLocale != Language.LT || country != Country.LT) && (appLocale != Language.LV || country != Country.LV) && (appLocale != Language.HU || country != Country.HU) && (appLocale != Language.TR || country != Country.TR) && (appLocale != Language.KU || country != Country.TR) && (appLocale != Language.HR || country != Country.MK) && (appLocale != Language.HR || country != Country.RS) && (appLocale != Language.SR || country != Country.RS) && (appLocale != Language.SR || country != Country.MK) && (appLocale != Language.SQ || country != Country.AL) && (appLocale != Language.SQ || country != Country.XK) && (appLocale != Language.RO || country != Country.RO) && (appLocale != Language.BE || country != Country.BY) && (appLocale != Language.KA || country != Country.GE) && (appLocale != Language.HE || country != Country.IL) && (appLocale != Language.ID || country != Country.ID) && (appLocale != Language.TH || country != Country.TH) && (appLocale != Language.MS || country != Country.MY) && (appLocale != Language.KO || country != Country.KR) && (appLocale != Language.JA || country != Country.JP) && (appLocale != Language.ZH || country != Country.CN) && (appLocale != Language.ZH || country != Country.HK) && (appLocale != Language.ZH || country != Country.MO) && (appLocale != Language.ZH || country != Country.TW) && (appLocale != Language.ET || country != Country.EE) && (appLocale != Language.RU || country != Country.RU) && (appLocale != Language.AR || country != Country.EG) && (appLocale != Language.AR || country != Country.DZ) && (appLocale != Language.AR || country != Country.SD) && (appLocale != Language.AR || country != Country.IQ) && (appLocale != Language.AR || country != Country.MA) && (appLocale != Language.AR || country != Country.SA) && (appLocale != Language.AR || country != Country.YE) && (appLocale != Language.AR || country != Country.SY) && (appLocale != Language.AR || country != Country.AE) && (appLocale != Language.AR || country != Country.LY) && (appLocale != Language.AR || country != Country.LB) && (appLocale != Language.AR || country != Country.KW) && (appLocale != Language.AR || country != Country.QA) && (appLocale != Language.AR || country != Country.JO) && (appLocale != Language.AR || country != Country.TN) && (appLocale != Language.AR || country != Country.BH) && (appLocale != Language.FA || country != Country.IR) && (appLocale != Language.FA || country != Country.AE) && (appLocale != Language.FA || country != Country.SA) && (appLocale != Language.FA || country != Country.JO) && (appLocale != Language.HI || country != Country.IN) && (appLocale != Language.VI || country != Country.VN) && (appLocale != Language.UK || country != Country.UA))) {
                    ((TextLayout)sourceLabel.owner).color = -40960;
                } else {
                    // Reached when the source language equals the target, or when the (target,
                    // country) pair is listed. For example, target DE with a source country AT
                    // reaches here even for another source language, and the title is dimmed
                    // instead of recoloured.
                    translatedAlpha = GameBase.tinted(-2130706433, translatedAlpha);
                }
                // The first item needs no separator above its header, since nothing was added
                // before it in this pass.
                if (j != 0) {
                    AbstractStyleParser skin4 = (AbstractStyleParser)Diagnostics.currentGame;
                    LabelLayout2 n3 = Strings.createSeparator(skin4, skin4);
                    Orientation orientation = Orientation.HORIZONTAL;
                    layout.addChild(new OrientedBox(n3, orientation), false);
                }
                int n4 = 8;
                Spacer spacer = GameBase.verticalSpacer(n4);
                Object m = LayoutBox.TYPE_ID;
                LayoutBoxHandler boxStyle = ((AbstractStyleParser)Diagnostics.currentGame).boxStyle();
                int r = 14;
                // The card and the source-language title are stacked top-left, padded by 14 and
                // wrapped in a clickable LayoutBox.
                InsetWidget o = GameBase.padded(r, new GameSettingsMenu("..", new Element[]{GameBase.leftTop(widget), GameBase.leftTop(translatedAlpha)}, 1));
                LayoutBox p = new LayoutBox(boxStyle, o, clickListener);
                TextStyle textStyle = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
                String localText = sameLanguage.getDisplayName(null);
                int r2 = 14;
                InsetWidget insetLabel = GameBase.padded(r2, GameBase.leftTop(new TextLabel(textStyle, localText)));
                int fb = 42;

                // Header row: spacer, clickable card box, target display name, empty spacer, the
                // approve button fixed at 145, and the cross aligned at 42.
                Element[] reviewItems = new Element[]{spacer, p, insetLabel, GameBase.emptySpacer(), new FixedSizeLayout(btn, 145, 0), GameBase.withAlign(fb, cross)};
                layout.addChild(GameBase.framed(new GameSettingsMenu("...-..", reviewItems, 0)), false);
                AbstractStyleParser skin6 = (AbstractStyleParser)Diagnostics.currentGame;
                LabelLayout2 n5 = Strings.createSeparator(skin6, skin6);
                Orientation orientation = Orientation.HORIZONTAL;
                layout.addChild(new OrientedBox(n5, orientation), false);
                int n6 = 8;
                Spacer b2 = GameBase.verticalSpacer(n6);
                LayoutBoxHandler headerStyle = ((AbstractStyleParser)Diagnostics.currentGame).boxStyle();
                app.advice.ParagraphStyle skin7 = ((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle();
                // The column headings run Original, Translation, Assistance, Match, matching the
                // order of the cells each item row adds below.
                AlphaBox origLabel = GameBase.tinted(-2130706433, new TextBlock(skin7, "Original", 0));
                LayoutBox origBox = new LayoutBox(headerStyle, origLabel, clickListener);

                app.advice.ParagraphStyle skin8 = ((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle();
                AlphaBox transLabel = GameBase.tinted(-2130706433, new TextBlock(skin8, "Translation", 0));

                app.advice.ParagraphStyle skin9 = ((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle();
                AlphaBox statusLabel = GameBase.tinted(-2130706433, new TextBlock(skin9, "Assistance", 0));

                app.advice.ParagraphStyle skin10 = ((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle();
                int n7 = 48;

                Element[] tableItems = new Element[]{b2, origBox, transLabel, statusLabel, GameBase.withAlign(n7, GameBase.tinted(-2130706433, new TextBlock(skin10, "Match", 0))), GameBase.verticalSpacer(42)};
                layout.addChild(new GameSettingsMenu("..--..", tableItems, 0), false);
                // Recorded only after the header is fully built. Together with uid at the top of
                // the branch, it is what the next item is compared against.
                previousLocale = sameLanguage;
            }
            // Five texts per item: primary text, fallback title, fallback headline, resolved text
            // and fallback tag. Each fallback field is null when there is no fallback.
            String string = item.primary.text;
            PendingSession fallback = item.fallback;
            String string2 = fallback != null ? fallback.title : null;
            String string3 = fallback != null ? fallback.headline : null;
            String string4 = item.resolveText();
            fallback = item.fallback;
            String string5 = fallback != null ? fallback.tag : null;
            Reporter replacements = MarkupTags.replacements;
            // A fallback text turns {WRAP} into line breaks only when the text it sits beside
            // lacks the token, so paired texts keep the same form.
            if (string2 != null && string != null && !string.contains("{WRAP}")) {
                string2 = StringUtils.replaceAll(string2, "{WRAP}", "\n");
            }
            if (string5 != null && string4 != null && !string4.contains("{WRAP}")) {
                string5 = StringUtils.replaceAll(string5, "{WRAP}", "\n");
            }
            SelectionMode mode = SelectionMode.NONE;
            String twiddle = "n/a";
            // Similarity is computed only when a fallback title exists. Otherwise the mode stays
            // NONE and the label reads "n/a".
            if (string2 != null) {
                int dist;
                String instruction = StringUtils.trimNullable(string4);
                String suggestion = string2.trim();
                // With no resolved text, the distance is the title length plus one, so even an
                // empty title counts as one mismatch.
                if (instruction == null) {
                    dist = suggestion == null ? 0 : suggestion.length() + 1;
                } else if (suggestion == null) {
                    dist = instruction.length() + 1;
                } else {
                    // Count mismatching characters, skipping ahead in the longer text to resynchronise
                    String longer = instruction.length() > suggestion.length() ? instruction : suggestion;
                    String shorter = longer == instruction ? suggestion : instruction;
                    // dy is the skip budget. dx - n9 counts skips already used and never exceeds
                    // dy, so dx and every look-ahead index stay below the longer text's length.
                    int dy = longer.length() - shorter.length();
                    int n10 = shorter.length();
                    int dx = 0;
                    dist = 0;
                    int n9 = 0;
                    while (n9 < n10) {
                        char a0;
                        char a1;
                        char a2 = shorter.charAt(n9);
                        char b0 = longer.charAt(dx);
                        char c = StringUtils.normalizeConfusable(a2);
                        char c0 = StringUtils.normalizeConfusable(b0);
                        if (StringUtils.toLowerChar(c) != StringUtils.toLowerChar(c0)) {
                            ++dist;
                            c = StringUtils.toLowerChar(c);
                            // On a mismatch, up to the remaining budget of longer characters are
                            // scanned for the shorter one. A hit moves dx there, and the mismatch
                            // still counts only once.
                            int n12 = dy - (dx - n9);
                            int[] values = MathUtil.VALUES;
                            int n13 = n12 > 0 ? n12 : 0;
                            int n14 = 1;
                            while (n14 <= n13) {
                                int n15 = dx + n14;
                                a1 = StringUtils.normalizeConfusable(longer.charAt(n15));
                                a0 = StringUtils.toLowerChar(a1);
                                if (c == a0) {
                                    dx = n15;
                                    break;
                                }
                                ++n14;
                            }
                        }
                        // Example, "cat" against "cart": c and a match; t meets r, so dist becomes
                        // 1 and the look-ahead finds t at index 3. Extra trailing characters in
                        // the longer text are never counted, so "cat" against "cats" gives 0.
                        ++dx;
                        ++n9;
                    }
                }
                // The divisor is the untrimmed resolved text's length, or 1 when that text is null
                // or one character long. For example, dist 1 with "cart" gives 100 - 100/4 = 75.
                int distDistribution = 100 - dist * 100 / (string4 == null || 1 >= string4.length() ? 1 : string4.length());
                // Only scores strictly between 3 and 91 keep NONE. Identical texts (100) and
                // almost wholly different ones (3 or below) both get MODE_NEGATIVE.
                if (distDistribution > 3 && distDistribution < 91) {
                    mode = SelectionMode.NONE;
                } else {
                    mode = SelectionMode.MODE_NEGATIVE;
                }
                twiddle = distDistribution + "%";
            }
            TextLabel tag = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory(), string);
            String dest = GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard");
            TextSource text = new TextSource(tag);
            com.android.billingclient.api.d[] targetButtons = new com.android.billingclient.api.d[]{new com.android.billingclient.api.d(dest, text)};
            ButtonGroupLayout group = new ButtonGroupLayout(tag, targetButtons);
            TextStyle skin13 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            TextLabel diffTag = new TextLabel(skin13, string2);
            TextStyle skin14 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            TextLabel locTag = new TextLabel(skin14, string4);
            String c = GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard");
            TextSource d = new TextSource(locTag);
            com.android.billingclient.api.d[] locButtons = new com.android.billingclient.api.d[]{new com.android.billingclient.api.d(c, d)};
            ButtonGroupLayout locGroup = new ButtonGroupLayout(locTag, locButtons);
            TextBlock translationLabel;
            if (string3 != null) {
                // Diffs the fallback headline against the resolved text, passing the current time
                // plus 1000. Without a headline, no diff label is made.
                LinkedList<Diff> differences = DiffEngine.diff(System.currentTimeMillis() + (long)1000.0f, string3, string4, true);
                ObjectList diff = new ObjectList(differences.size(), true);
                for (Diff d2 : differences) {
                    EditOp editOp;
                    mapOp: {
                        // The labeled block lets cases 0 and 1 skip the EQUAL assignment after the
                        // switch; case 2 falls out to it. Any other operation throws and aborts
                        // the whole rebuild.
                        switch (d2.op.ordinal()) {
                            default: {
                                throw new ArenaException("Operation not implemented: ".concat(Strings.describeOp(d2.op)), 0);
                            }
                            case 0: {
                                editOp = EditOp.FIXUP_DEL;
                                break mapOp;
                            }
                            case 1: {
                                editOp = EditOp.FIXUP_ADD;
                                break mapOp;
                            }
                            case 2: 
                        }
                        editOp = EditOp.EQUAL;
                    }
                    Edit edit = new Edit();
                    edit.op = editOp;
                    edit.text = d2.text;
                    diff.add(edit);
                }
                translationLabel = new TextBlock(((AbstractStyleParser)Diagnostics.currentGame).createParagraphStyle());
                int n16 = 0;
                TextBuilder sb = new TextBuilder(diff.size);
                // Dispatches on the EditOp ordinal: 0 is appended as cleaned text, 1 is wrapped in
                // a fill tag, 2 in fill and kill tags, and anything else throws.
                while (n16 < diff.size) {
                    Edit edit = (Edit)diff.get(n16);
                    String editText = MarkupFormatter.cleanup(edit.text);
                    switch (edit.op.ordinal()) {
                        default: {
                            throw new ArenaException("Type not implemented: " + edit.op, 0);
                        }
                        case 0: {
                            sb.append(editText);
                            break;
                        }
                        case 1: {
                            sb.append("{FILL:a000ff00}" + editText + "{/FILL}");
                            break;
                        }
                        case 2: {
                            sb.append("{FILL:a0ff6000}{KILL}" + editText + "{/KILL}{/FILL}");
                        }
                    }
                    ++n16;
                }
                // Tokens are replaced once over the joined markup, after every piece has been
                // cleaned.
                translationLabel.setText(MarkupFormatter.replaceTokens(sb.toString()));
            } else {
                translationLabel = null;
            }
            TextStyle skin16 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            TextLabel translationTag = new TextLabel(skin16, string5);
            MenuScreen statusIcon = (MenuScreen)owner.getIcon(MenuScreen.FACTORY);
            MainPanel status = new MainPanel(statusIcon, mode, twiddle);
            Button publishButton = new Button(((AbstractStyleParser)Diagnostics.currentGame).buttonStyle(), null, image, null);
            // Unlike the header buttons, this per-row button targets only this item, using mode 2.
            publishButton.stateListener = new ActionTask(parent, source, backend, item, 2);
            AbstractStyleParser skin18 = (AbstractStyleParser)Diagnostics.currentGame;
            LabelLayout2 n18 = Strings.createSeparator(skin18, skin18);
            Orientation orientation = Orientation.HORIZONTAL;
            // A separator goes above every item row, including the first row after a header.
            layout.addChild(new OrientedBox(n18, orientation), false);
            int n19 = 8;
            Spacer verticalSpacer = GameBase.verticalSpacer(n19);
            Object typeId = LayoutBox.TYPE_ID;
            LayoutBoxHandler rowStyle = ((AbstractStyleParser)Diagnostics.currentGame).boxStyle();
            InsetWidget insetInset = GameBase.padded(GameBase.fillXTop(GameBase.tinted(-2130706433, group)), 0, 5, 11, 10);
            LayoutBox sourceBox = new LayoutBox(rowStyle, insetInset, clickListener);
            // The empty spacer takes the diff label's place when there is no headline, so the
            // middle column always has four children.
            Element[] middleItems = new Element[]{GameBase.fillXTop(locGroup), translationLabel != null ? GameBase.sized(5, GameBase.fillXTop(GameBase.tinted(-2130706433, translationLabel))) : GameBase.emptySpacer(), GameBase.horizontalSpacer(5), GameBase.fillXTop(GameBase.tinted(-2130706433, translationTag))};
            InsetWidget contentInset = GameBase.padded(new GameSettingsMenu("-...", middleItems, 1), 0, 5, 10, 10);
            Element[] trailingItems = new Element[]{GameBase.fillXTop(GameBase.tinted(-1056964609, diffTag))};
            int n20 = 48;
            int n21 = 42;

            // The row cells follow the heading order: primary text with its copy button, resolved
            // text with diff and tag, fallback title, similarity status at 48, and the per-row
            // button at 42.
            Element[] rowItems = new Element[]{verticalSpacer, sourceBox, contentInset, GameBase.padded(new GameSettingsMenu(".", trailingItems, 1), 0, 5, 11, 10), GameBase.withAlign(n20, GameBase.padded(status, 0, 0, 4, 5)), GameBase.withAlign(n21, publishButton)};
            layout.addChild(new GameSettingsMenu("..--..", rowItems, 0), false);
            // Only the last item adds a closing separator, styled from the parent's own parser
            // instead of the global current game.
            if (j >= list.size - 1) {
                AbstractStyleParser n22 = parent.getStyleParser();
                LabelLayout2 closing = Strings.createSeparator(n22, n22);
                layout.addChild(new OrientedBox(closing, orientation), false);
            }
            ++j;
        }
    }
}
