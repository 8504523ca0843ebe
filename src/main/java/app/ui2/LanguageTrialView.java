/*
 * Supplies the padded backdrop for the language settings page and static builders for its rows.
 * buildTrialRow makes the general row: an empty spacer, a translated title, an optional subtitle
 * button, and a toggle with an optional note, the toggle part capped at 255 wide. buildSimpleRow
 * and buildTrialNotice are fixed calls into buildTrialRow. buildKeyRow lays out a key binding row
 * in the same shape. The instance methods return the current game and components from this view's
 * resolver.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.scene.Scene;
import app.client.GameSettings;
import app.gameui.GameSettingsMenu;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.shortcuts.KeyCode;
import app.tasks2.ActionRunner;
import app.tasks2.PanelBackdrop;
import app.ui13.GameBase;
import app.ui3.CounterScreen;
import app.ui3.IconPanel;
import app.ui8.SimpleToggle;
import app.ui8.TextButton;
import app.ui8.TextLabel;
import app.editor3.EventHandler;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import widget.Element;

public final class LanguageTrialView extends ViewBase {
	public static final ComponentFactory2 KEY = new ComponentFactory2(2);
	public final InsetWidget insets;
	public final PanelBackdrop backdrop;
	public CachedDelegate content;
	/** The popup that shows this view; its choices close it. */
	public PopupWidget popup;
	/** The list of languages on the page; it is shown again when the language limit changes. */
	public LanguageListPanel languageList;

	public LanguageTrialView() {
		super(Icons.DEFAULT);
		// The backdrop is built with 64 and 1 and padded by 8 on all sides to form the target.
		backdrop = new PanelBackdrop(64, 1);
		insets = GameBase.padAll(8, backdrop);
	}

	public static LinearLayout buildTrialRow(String title, String subtitle, String note, boolean checked, VisibilityListener onChange) {
		SimpleToggle toggle = new SimpleToggle();
		// Toggle changes are routed through an ActionRunner that holds the given listener and the
		// toggle itself, with code 2. The initial state is then written straight to checked.
		toggle.listener = new ActionRunner(onChange, toggle, 2);
		toggle.checked = checked;

		Element main = GameBase.verticalSpacer(0);
		Element labelsRow = GameBase.leftMiddle(new TextLabel(MarkupFormatter.replaceTokens(GameBase.translate(title))));
		// A null subtitle puts an empty spacer in its place, so the outer column always has four
		// children.
		Element detailsRow = GameBase.leftMiddle(subtitle != null ? new TextButton(MarkupFormatter.replaceTokens(GameBase.translate(subtitle))) : GameBase.emptySpacer());
		Element toggleRow = GameBase.leftMiddle(toggle);

		Element extraRow;
		if (note != null) {
			// The note is translated, token-replaced and prefixed with a space. Its wrapper is
			// fitted to the label's item count.
			TextLabel extraLabel = new TextLabel(MarkupFormatter.replaceTokens(" " + GameBase.translate(note)));
			extraRow = GameBase.fitWidth(extraLabel.getItemCount(), extraLabel);
		} else {
			extraRow = GameBase.emptySpacer();
		}

		Element[] col2 = {toggleRow, GameBase.leftMiddle(extraRow)};
		// Each layout string in this class has one character per child: ".-" for two, ".-." for
		// three and ".-.." for four.
		GameSettingsMenu col = new GameSettingsMenu(".-", col2, 0);
		Element maxRow = GameBase.maxWidth(255, col);

		Element[] outer = {main, labelsRow, detailsRow, maxRow};

		return new GameSettingsMenu(".-..", outer, 0);
	}

	public static LinearLayout buildSimpleRow(String title, boolean checked, VisibilityListener onChange) {
		// Passes null for both subtitle and note, so only the title and the toggle carry content.
		return buildTrialRow(title, null, null, checked, onChange);
	}

	public static InsetWidget buildLanguageLabel(String text) {
		CounterScreen screen = (CounterScreen) Icons.DEFAULT.getIcon(CounterScreen.FACTORY);
		// The accent bar shows the text over a counter screen from the default resolver, padded by
		// 0, 0, -2 and 2.
		return GameBase.pad(new AccentBar(screen, text), 0, 0, -2, 2);
	}

	/**
	 * Builds a row for one key binding: the keyboard mapping in the settings replaces the shown
	 * key when it has an entry for this key.
	 */
	public static LinearLayout buildKeyRow(GameSettings settings, KeyCode language, String title, String subtitle) {
		IconPanel icon = (IconPanel) Icons.DEFAULT.getIcon(IconPanel.ICON_CACHE);
		SettingsPanel panel = new SettingsPanel(icon, 19);
		icon.listener = new EventHandler(panel, 21);
		// The icon's fallback image is always the unmapped key, and it is refreshed only when that
		// value changes.
		if (language != icon.fallbackImage) {
			icon.fallbackImage = language;
			icon.updateIcon();
		}

		KeyCode iconValue = language;
		if (settings != null) {
			// The mapping is looked up by the unmapped key. If it maps that key to another, the
			// primary image shows the other key; with no entry, it shows the key itself. Without
			// settings, the primary image is left as the icon already had it.
			KeyCode mappedValue = (KeyCode) settings.keyboardMapping.data.order.get(language);
			if (mappedValue != null) iconValue = mappedValue;
			if (iconValue != icon.primaryImage) {
				icon.primaryImage = iconValue;
				icon.updateIcon();
			}
		}
		// The callback is built with code 10, the settings (which may be null here) and this
		// panel.
		panel.callback = new com.android.billingclient.api.d(10, settings, panel, false);

		Element main = GameBase.verticalSpacer(0);
		Element labelsRow = GameBase.leftMiddle(new TextLabel(GameBase.translate(title)));
		Element detailsRow = GameBase.leftMiddle(panel);
		Element extraRow;
		if (subtitle != null) {
			TextLabel extraLabel = new TextLabel(MarkupFormatter.replaceTokens(" " + subtitle));
			extraRow = GameBase.fitWidth(extraLabel.getItemCount(), extraLabel);
		} else {
			extraRow = GameBase.emptySpacer();
		}

		// Unlike a trial row, a key row puts the binding panel where the toggle would be, ends
		// with a spacer of 10, and has no separate subtitle row.
		Element[] col2 = {detailsRow, GameBase.leftMiddle(extraRow), GameBase.verticalSpacer(10)};
		GameSettingsMenu col = new GameSettingsMenu(".-.", col2, 0);
		Element maxRow = GameBase.maxWidth(255, col);

		Element[] outer = {main, labelsRow, maxRow};

		return new GameSettingsMenu(".-.", outer, 0);
	}

	public static LinearLayout buildTrialNotice(com.android.billingclient.api.d onChange, boolean trialEnabled) {
		// The notice is a trial row with a fixed title key and subtitle key, no note, and the
		// trial flag as the toggle's starting state.
		return buildTrialRow(
			"LanguageTrial[i18n]: Language/Trial",
			"LanguageTrialETC[i18n]: If enabled, translations automatically done via e.g. Google-Translate will also be shown. Please note that translations can be very bad at times.",
			null,
			trialEnabled,
			onChange);
	}

	@Override
	public final Element getTarget() {
		return this.insets;
	}

	/** The game that owns the view; its skin gives the styles of the rows. */
	public final Scene getOwner() {
		// Returns the game held globally in Diagnostics, not one tied to this view instance.
		return Diagnostics.currentGame;
	}

	/** Makes the component registered under the key with this view's resolver, e.g. a slider. */
	public final ForwardingHandle createComponent(AbstractFontRenderer key) {
		// Looks the key up through this view's delegate, which must be an IconLinkResolver for the
		// cast to succeed.
		return ((IconLinkResolver) this.delegate).getIcon(key);
	}

}
