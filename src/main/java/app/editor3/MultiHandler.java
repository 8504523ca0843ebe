/*
 * Acts as one shared callback object for many unrelated interfaces. The final kind field picks
 * which branch each method runs, so one instance per role may answer margin, size, color-blend,
 * click, menu-action and task-completion calls. Several layout methods read the static
 * GameBase.screen and its session viewport, so a screen must be set before they are called. The
 * help action builds a rich-text translation guide and hands it straight to its callback. The
 * completion and failure hooks forward errors to the shared ErrorReporting reporter. Kinds not
 * named in a switch fall to its default branch.
 */
package app.editor3;

import app.color.BlendFilter;
import app.color.ColorUtils;
import app.config.ConfigReport;
import app.info.AppUtils;
import app.menu2.ActionCallback;
import app.menu2.ClickListener;
import app.model4.LayoutBox;
import app.model4.MarginWidget;
import app.model4.SizeProvider;
import app.model4.SizeProvider2;
import app.model4.Sized;
import app.profile.Gender;
import app.render2.FixedInsets;
import task.DispatchCallback;
import app.ui13.GameBase;
import app.ui8.StringListener;
import chess.engine.NullSearch;
import chess.engine.Searcher;
import chess.engine.SearcherHolder;
import app.events.Pausable;
import app.daemon.ComponentProvider;
import app.state.GameRegistry;
import app.network.NetworkManager;
import app.account.Account;
import app.account.AccountMode;
import app.client.GameSettings;
import app.callbacks.ScreenLauncher;
import app.screens.MeetupActions;
import app.editor.AbstractFontRenderer;
import app.awards.ScreenController;
import app.ui.MainPanel;
import com.google.android.gms.tasks.OnCompleteListener;
import app.handlers.FailureHandler;
import app.error2.ArenaException;
import com.google.android.gms.tasks.Task;
import app.gameui.GameHudView;
import app.errors.ErrorExtractor;
import text.markup2.MarkupTags;
import app.report.ErrorReporter;
import app.report.ErrorReporting;
import icons.IconLinkResolver;
import markup.TextBuilder;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import plural.rules.PluralCategory;
import ui.widget.TimeFormatter;
import widget.AbstractContainer;

public final class MultiHandler implements ClickListener, SizeProvider, SizeProvider2, BlendFilter, TimeFormatter, ActionCallback, app.ui3.ActionCallback, Sized, StringListener, FailureHandler, OnCompleteListener {

	/**
	 * Chooses the branch in every switch below. Values 4, 5, 6 to 9, 16, 17, 20 and 23 have their
	 * own cases in one or more methods, and any other value runs the default paths.
	 */
	public final int kind;

	public MultiHandler(int kind) {
		this.kind = kind;
	}

	/**
	 * Returns zero for every kind; the named cases change nothing here.
	 */
	@Override
	public final int topOf(final MarginWidget margin) {
		int kind = this.kind;
		switch (kind) {
		case 5:
			return 0;
		case 23:
			return 0;
		default:
			return 0;
		}
	}

	@Override
	public final int leftOf(final MarginWidget margin) {
		int kind = this.kind;
		switch (kind) {
		case 5:
			return 0;
		case 23:
			return 0;
		default:
			// In landscape or square screens the left inset is zero; in portrait it takes the
			// session's left inset.
			GameHudView screen = GameBase.screen;
			if(screen.width >= screen.height) 
				return 0;
			// The cast assumes the session viewport is a FixedInsets; any other viewport type
			// throws ClassCastException.
			FixedInsets insets = (FixedInsets) screen.session.getViewport();
			return insets.left;
		}
	}

	/**
	 * Builds the whole guide synchronously and reports it only through onSuccess, with no failure
	 * path. The title uses heading level 1 and each section level 2. The rule lists pass 1 as the
	 * first list argument, and the one-line syntax samples pass 0.
	 */
	@Override
	public final void onAction(final DispatchCallback callback) {
		TextBuilder builder = TextBuilder.createWithText(8, null);
		builder.appendHeading(1, "Translation Guide");
		builder.appendText("Thank you for helping out with translations. To translate, (a) select your language in the dropdown list, then (b) choose a phrase and (c) enter your translation in the input field. Once you are done, (d) click [Submit] to send it for approval. Pending coins will be applied to your account once approved.");
		builder.appendText("You are encouraged to both do the following:");
		builder.appendList(1, new String[]{"{BOLD}Untranslated{/BOLD}: Please translate missing texts.", "{BOLD}Fix Existing{/BOLD}: Fix existing translations, even if just a period '{CODE}.{/CODE}' is missing. Please note that making the translation worse by simply adding or removing periods for example will get you banned from translations."}, 0);
		builder.appendHeading(2, "Formatting");
		builder.appendText("Please follow the following formatting rules when translating.");
		IconLinkResolver codec = MarkupFormatter.codec;
		// The sample tags go through MarkupTags.escape before concatenation, while the BOLD and
		// CODE tokens around them stay as ordinary markup for the builder.
		builder.appendList(1, new String[]{"{BOLD}Parameters{/BOLD}: {CODE}{0}{/CODE}, {CODE}{1}{/CODE}, etc. are used for parameters. Those can be numbers or names. Preserve them when you are translating.", "{BOLD}Markup{/BOLD}: Please preserve markup for texts enclosed in {CODE}" + MarkupTags.escape("{TAG}") + "{/CODE} and {CODE}" + MarkupTags.escape("{/TAG}") + "{/CODE}. Do {LINE}not{/LINE} translate the tag. Also make sure the curly brackets are the regular characters, not some specific unicode alternative forms.", "{BOLD}Uppercase/Lowercase{/BOLD}: Please preserver capitalization (if your language supports it. For example \"eat\" ≠ \"Eat\".", "{BOLD}Keep it Short{/BOLD}: Some UI components such as buttons don't look nice with long texts. Use short texts if possible, i.e. \"Info\" rather than \"Information\".", "{BOLD}Punctuations{/BOLD}: Don't forget the punctuation. If a sentence ends in a question mark '{CODE}?{/CODE}', make sure your translation does so too (unless you language doesn't have them.", "{BOLD}Spaces{/BOLD}: Don't add unnecessary spaces or line breaks. "}, 0);
		builder.appendHeading(2, "Characters");
		builder.appendText("Please take note of the following characters.");
		builder.appendList(1, new String[]{"␣ = Character cannot be rendered. Please contact us to have the character added. If this is a rarely used character try to replace it with something more common.", "⌀ = Do not use that character. This is a special character that we won't support.", "\u2348 = Marker for LTR text.", "\u2347 = Marker for RTL text.", "\u2344 = Embedded LTR text start (push).", "\u2343 = Embedded RTL text start (push).", "\u2341 = Embedded LTR or RTL text end (pop)."}, 0);
		builder.appendText("Please note that the above characters are only rendered during text input and won't appear in the final output.");
		builder.appendHeading(2, "Plural Forms");
		builder.appendText("Plural forms are supported for all types of numbers and languages. Rather than writing \"You finished 3 game(s).\", the text can be encoded into both \"You finished 3 games.\" or \"You finished 1 game.\" In order to do so, the text has to be written as follows:");
		builder.appendList(0, new String[]{"You finished ^[{CODE}0{/CODE}, {CODE}plural{/CODE}, {CODE}one{/CODE}{{CODE}#{/CODE} game} {CODE}other{/CODE}{{CODE}#{/CODE} games}^]."}, 0);
		builder.appendText("The first part with '{CODE}0{/CODE}' indicates the argument, i.e. the inputted number. The '{CODE}#{/CODE}' parameter is the place where the number is written to. {CODE}plural{/CODE} indicates it's a plural text. Please take care to properly format the string. The following plural forms are supported:");
		// Each entry embeds a PluralCategory constant by string concatenation, so translators see
		// that constant's string form inside the code span.
		builder.appendList(1, new String[]{"{CODE}" + PluralCategory.OTHER + "{/CODE} = General plural form. ALWAYS add to the list.", "{CODE}" + PluralCategory.ZERO + "{/CODE} = Zero.", "{CODE}" + PluralCategory.ONE + "{/CODE} = One (or Singular).", "{CODE}" + PluralCategory.TWO + "{/CODE} = Two (or Dual).", "{CODE}" + PluralCategory.FEW + "{/CODE} = Few (or Paucal).", "{CODE}" + PluralCategory.MANY + "{/CODE} = Many (also used for fractions, e.g. {CODE}3.1415{/CODE})."}, 0);
		builder.appendText("You can lookup the plural forms available for your language via Unicode's {LINK:http://cldr.unicode.org/index/cldr-spec/plural-rules}Plural Rules Table{/LINK}.");
		builder.appendText("IMPORTANT: do {LINE}not{/LINE} translate {CODE}plural{/CODE}, {CODE}" + PluralCategory.OTHER + "{/CODE}, {CODE}" + PluralCategory.ONE + "{/CODE} and such. Those are special markers that have to stay untranslated in English exactly as written above.");
		builder.appendHeading(2, "Genders");
		builder.appendText("Genders are implemented to make a text valid for e.g. both male and female forms. It allows encoding a text into e.g. both \"He plays games.\" or \"She plays games.\". In order to do so, the text has to be written as follows:");
		builder.appendList(0, new String[]{"^[{CODE}0{/CODE}, {CODE}select{/CODE}, {CODE}male{/CODE}" + MarkupTags.escape("{He}") + " {CODE}female{/CODE}" + MarkupTags.escape("{She}") + " {CODE}other{/CODE}" + MarkupTags.escape("{It}") + "^] plays games."}, 0);
		builder.appendText("The first part with '{CODE}0{/CODE}' indicates the argument, i.e. if male or female. {CODE}select{/CODE} indicates it's a text with gender-specific input. Please take care to properly format the string. The following gender forms are supported:");
		// As with the plural list, the gender codes shown are the string forms of Gender.O,
		// Gender.M and Gender.F.
		builder.appendList(1, new String[]{"{CODE}" + Gender.O + "{/CODE} = Neutral/Unspecified form. ALWAYS add to the list.", "{CODE}" + Gender.M + "{/CODE} = Male form.", "{CODE}" + Gender.F + "{/CODE} = Female form."}, 0);
		builder.appendText("IMPORTANT: gender forms only work if the original string that you are translating has the gender forms! Do {LINE}not{/LINE} use gender formatting if the original string does not have them.");
		builder.appendHeading(2, "Code Sections");
		builder.appendText("Code sections enclosed in {CODE}^[CODE^]{/CODE} ... {CODE}^[/CODE^]{/CODE} should generally not be translated. They indicate specific values that should stay as written.");
		builder.appendHeading(2, "Auto Translation");
		builder.appendText("If you need assistance, the system offers help via {LINE}[Translate...]{/LINE} button. It will generate an automatic translation via e.g. Google Translate API or MyMemory API. Please note that the auto-translated texts can be wrong/very different from the actual meaning. Please use only for reference.");
		builder.appendText("The auto translation APIs might also break all the formatting rules described in the previous section, i.e. parameters missing, markup wrong, punctuations wrong etc. Use carefully.");
		builder.appendHeading(2, "Translation Keys");
		builder.appendText("If you are not sure where the various keys are used when you are translating, the game allows displaying the translation keys in the interface. To enable (1) go to the game's settings and (2) enable the checkbox for \"Translation Keys\".");
		builder.appendText("Translation keys generally have the following ending.");
		builder.appendList(1, new String[]{"{CODE}ETC{/CODE}: Usually a sentence ending in a period '{CODE}.{/CODE}'.", "{CODE}TIP{/CODE}: Usually a tooltip.", "{CODE}ABB{/CODE}: Usually an abbreviation."}, 0);
		builder.appendHeading(2, "Approval & Rejection");
		builder.appendText("Please don't translate for languages which you are not fluent in. We'll reject if we find your texts to be deficient. You will not receive any coins and we might just ban you from the game. Please discuss with the moderator team beforehand if you are in doubt. Accepted translations will have the corresponding pending coins applied to the user's account.");
		builder.appendText("The following behaviors will get you banned from translating and/or the game (depending on severity). Please use common sense when submitting translations. You are not doing the translation for us or for yourself, you are doing it for other players. It's quality over quantity.");
		builder.appendList(1, new String[]{"Submitting obviously bogus texts such as \"sdf\" or the like.", "Making existing translations worse by e.g. appending random texts.", "Using any type of automatic translation systems such as Google Translate.", "Using AI to generate texts.", "Non-native speakers trying to translate a language they don't understand.", "Submitting low quality translations (punctuation wrong, formatting problems, etc.).", "Other submissions with malicious intent."}, 0);
		builder.appendText("Please note, although your translations are accepted, they will not be available in the game until a new update has been released. Sorry for the delay.");
		builder.appendHeading(2, "Troubleshooting");
		builder.appendText("If you cannot find your language, contact the developer/moderators and they will add it to the system.");
		builder.appendText("It is possible that some or even all glyphs for your language are missing/not rendering. We can fix that. Send us the list of characters that don't display. Message us also if your language is not rendering correctly. Arabic/Hebrew are rendered from right-to-left which might not work correctly on all screens. Please contact us as follows.");
		// The mail link fills its subject with the upper-cased package name of the build,
		// so the address and subject come from configuration, not from this text.
		builder.appendList(1, new String[]{"Email: {LINK:mailto:" + AppUtils.gameSettings.info.support + "?subject=Translate:%20" + StringUtils.toUpperString(ConfigReport.getApp().loader.appPack) + "}" + AppUtils.gameSettings.info.support + "{/LINK}"}, 0);
		builder.appendText("Feel free to contact us also for general inquiries about the translation system.");
		// Hands over the built guide once, after every section has been appended.
		callback.onSuccess(builder);
	}

	@Override
	public final void onClick() {
		// Switches the active engine search to the shared null search, pausing the previous
		// searcher before it is dropped. The comparison is by identity, so a second click does
		// nothing when the null search is already active.
		NullSearch nullSearch = Searcher.nullSearch;
		Pausable current = SearcherHolder.searcher;
		if(nullSearch != current) {
			current.pause();
			SearcherHolder.searcher = nullSearch;
		}
	}

	/**
	 * Reports zero width for every kind; getHeight does the same.
	 */
	@Override
	public final int getWidth() {
		return 0;
	}

	/**
	 * A successful task returns with nothing reported. Only a failed task has its error pulled out
	 * by ErrorExtractor and passed to the reporter.
	 */
	@Override
	public final void onComplete(final Task result) {
		boolean successful = result.isSuccessful();
		ErrorReporter reporter = ErrorReporting.reporter;
		if(successful) {
			return;
		}
		// The extracted value is cast to Exception, so the extractor must yield an Exception for a
		// failed task.
		reporter.report((Exception) ErrorExtractor.INSTANCE.extract(result));
	}

	/**
	 * Kind 5 reserves the height of the screen owner's overlay and kind 23 reserves nothing. Other
	 * kinds mirror leftOf: zero when the screen is at least as wide as tall, otherwise the
	 * viewport's bottom inset.
	 */
	@Override
	public final int bottomOf(final MarginWidget margin) {
		int kind = this.kind;
		switch (kind) {
		case 5:
			return GameBase.screen.getOwner().overlay.getHeight();
		case 23:
			return 0;
		default:
			GameHudView screen = GameBase.screen;
			if(screen.width >= screen.height) 
				return 0;
			FixedInsets insets = (FixedInsets) screen.session.getViewport();
			return insets.bottom;
		}
	}

	@Override
	public final int getHeight() {
		return 0;
	}

	@Override
	public final void onFailure(final Exception error) {
		ErrorReporting.reporter.report(error);
	}

	/**
	 * Zero for every kind, as in topOf.
	 */
	@Override
	public final int rightOf(final MarginWidget margin) {
		int kind = this.kind;
		switch (kind) {
		case 5:
			return 0;
		case 23:
			return 0;
		default:
			return 0;
		}
	}

	/**
	 * Writes the raw number in decimal with no unit or time formatting, so 90 becomes "90" and a
	 * negative value keeps its minus sign.
	 */
	@Override
	public final CharSequence formatTime(final long value) {
		return String.valueOf(value);
	}

	/**
	 * Kind 4 scales from the panel's size, kind 20 picks a fixed value by screen width, and every
	 * other kind uses the full screen width.
	 */
	@Override
	public final int getMinSize(final LayoutBox box) {
		int kind = this.kind;
		switch (kind) {
		case 4: {
			// A null panel skips the scaling and keeps the base of 180.
			AbstractContainer context = box.getPanel();
			int size = 180;
			if(context != null) {
				int width = context.width;
				int height = context.height;
				// The bounds depend on orientation: 1280 to 1920 when the panel is wider than
				// tall, and 520 to 720 otherwise, including a square panel.
				int lower = width > height ? 1280 : 520;
				int upper = width > height ? 1920 : 720;
				// Widths at or past the upper bound keep 180. Narrower widths are raised to the
				// lower bound first, so the result falls linearly from 180 down to 130 across the
				// range.
				if(width < upper) {
					if(width < lower) {
						width = lower;
					}

					// Landscape width 1600 gives (1920 - 1600) * -50 / 640 = -16000 / 640 = -25,
					// so the size is 155. Width 1280 or less gives -50, so the size is 130.
					// Integer division truncates toward zero, so width 1900 gives -1000 / 640 = -1
					// and a size of 179.
					size = 180 + (upper - width) * -50 / (upper - lower);
				}
			}

			return size;
		}
		case 20: {
			GameHudView screen = GameBase.screen;
			// A screen width of 800 or more gives a minimum of 740; anything narrower gives 520.
			return screen.width >= 800 ? 740 : 520;
		}
		}

		GameHudView screen = GameBase.screen;
		return screen.width;
	}

	/**
	 * Ignores the entered text and only redraws the current screen.
	 */
	@Override
	public final void onValue(final String text) {
		GameBase.refresh(GameBase.screen);
	}

	/**
	 * Kind 4 caps at 47. Kind 20 caps at 420 on screens 800 or wider and 600 below that. Every
	 * other kind caps at the screen height.
	 */
	@Override
	public final int getMaxSize(final LayoutBox box) {
		int kind = this.kind;
		switch (kind) {
		case 4: {
			return 47;
		}
		case 20: {
			GameHudView screen = GameBase.screen;
			return screen.width >= 800 ? 420 : 600;
		}
		}

		GameHudView screen = GameBase.screen;
		return screen.height;
	}

	/**
	 * Kind 16 opens the pack-files panel for a root account, kind 17 creates the main screen, and
	 * any other kind opens the chess window.
	 */
	@Override
	public final void onAction() {
		int kind = this.kind;
		switch (kind) {
		case 16: {
			ComponentProvider api = GameRegistry.context;
			NetworkManager gameHttp = (NetworkManager) api.contextProvider;
			Account account = gameHttp.session.currentUser;
			// A missing user and any mode other than ENABLED_ROOT both take the error branch, so
			// the panel opens only for a logged-in root account.
			if(account != null && account.mode == AccountMode.ENABLED_ROOT) {
				// The casts assume the registry's context provider is a NetworkManager and its
				// settings provider a GameSettings. The panel gets the "pack-files" location
				// resolved from that storage.
				ScreenLauncher.openDisabledPanel(new MeetupActions(api, false), ((GameSettings) GameRegistry.context.settingsProvider).storage.resolve("pack-files"));
			}
			else {
				// The error is shown as a popup, with null as the second argument, instead of
				// being thrown, so the action still ends normally.
				ArenaException ex = new ArenaException("Not logged in as ROOT user.", 0);
				AbstractFontRenderer.showThrowablePopup(ex, null);
			}

			return;
		}
		case 17: {
			ScreenController.createMainScreen();
			return;
		}
		}

		MainPanel.openChessWindow();
	}

	/**
	 * Combines two packed ints whose top byte is alpha. Kind 6 composites color over other, 7
	 * returns color unchanged, 8 adds the two, and 9 multiplies them and adds other again. Any
	 * other kind uses the alpha-weighted mix below.
	 */
	@Override
	public final int blend(final int color, final int other) {
		int result = color;
		int kind = this.kind;
		switch (kind) {
		case 6: {
			return ColorUtils.compositeOver(result, other);
		}
		case 7: {
			break;
		}
		case 8: {
			result = ColorUtils.addColors(result, other);
			break;
		}
		case 9: {
			return ColorUtils.addColors(ColorUtils.multiplyColors(result, other), other);
		}
		default: {
			// inverse of the first color's alpha, as a fraction
			float inverseAlpha = 1f - ((float) (result >>> 24)) / 255f;
			// Alpha 255 gives an inverse of 0 and alpha 0 gives 1, so the more opaque color is,
			// the less of other is scaled into the sum. Alpha 128 gives 1 - 128/255, about 0.498.
			return ColorUtils.addColors(ColorUtils.multiplyColors(result, other), ColorUtils.scaleChannels(inverseAlpha, inverseAlpha, inverseAlpha, inverseAlpha, other));
		}
		}
		// Reached only by kinds 7 and 8, which break out of the switch.
		return result;
	}

	/**
	 * Behaves like the one-argument constructor; the first argument is neither stored nor read.
	 */
	public MultiHandler(Object ignored, int kind) {
		this.kind = kind;
	}
}
