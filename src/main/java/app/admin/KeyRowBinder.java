/*
 * Copies the key selected in a KeyListScreen into the translation panel of the options screen
 * reached through the screen's item listener. When the key differs from the panel's current
 * phrase, it resets the panel's labels, badges, cost row and translate button and requests a user
 * for the fallback locale; then the translator view is shown and the select-key label hidden.
 */
package app.admin;

import app.cache.locale.LocaleSession;
import app.client.ClientHolder;
import app.crash.BinderBase;
import app.network.NetworkManager;
import app.pending.PendingUser;
import task.DispatchCallback;
import app.task.ViewBinder;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import icons.ForwardingView;
import text.markup.StringUtils;
import ui.widget.ViewGroup;

public final class KeyRowBinder extends BinderBase {
	public final KeyListScreen screen;
	public KeyRowBinder(KeyListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void bind() {
		KeyListScreen kls = screen;
		int index = kls.listView.findSelectedIndex();
		// A negative index means no row is selected, so the panel is left as it is.
		if(index >= 0) {
			PendingUser key = (PendingUser)kls.keyList.get(index);
			OwnerSizing ks = (OwnerSizing)((ViewBinder)kls.itemListener.owner).sizeProvider;
			// Nothing changes when the provider is null.
			if(ks != null) {
				OptionsScreen kp = ks.owner;
				ForwardingView kv = kp.translatorView;
				LocaleSession session = (LocaleSession)kp.binder.boundData;
				TranslatePanel tp = (TranslatePanel)kv.target;
				tp.translator = kp.keyboardState;
				tp.translationApi = session;
				// Fields reset only when the selection changes, so binding the same key again
				// keeps the panel's state.
				if(key != tp.phrase) {
					tp.phrase = key;
					tp.translation = key != null && key.fallback != null ? new translations.Translation(new translations.Author(key.fallback.locale)) : null;
					if(key != null) {
						tp.phraseLabel.setText(key.primary.text);
						tp.translatedLabel.setText(key.fallback != null ? key.fallback.tag : null);
						// Hint text falls back from the resolved text to the fallback text, then
						// to an empty string.
						tp.hintLabel.replaceText(key.resolveText() != null ? key.resolveText() : key.fallback != null && key.fallback.text != null ? key.fallback.text : "");
						tp.hintLabel.updateLayout();
						tp.headerRow.setVisibility(Visibility.INVISIBLE_GONE);
						if(key.fallback != null && key.fallback.locale != null) ((NetworkManager)tp.translator.contextProvider).session.getUser(new DispatchCallback(tp, 23), key.fallback.locale);
						ViewGroup bg;
						// The cost row shows only for a per-word rate above 0; a rate of 5 on an
						// untranslated three-word text shows 15.
						if(((ClientHolder)tp.translator.clockProvider).getInventory().translationPerWord > 0L) {
							bg = tp.coinsRow;
							bg.setVisibility(Visibility.VISIBLE);
							// cost is the rate per word, or the rate alone once translated
							tp.coinsLabel.setText(String.valueOf(((ClientHolder)tp.translator.clockProvider).getInventory().translationPerWord * (key.hasText() ? 1 : StringUtils.countWords(key.primary.text))));
						} else {
							bg = tp.coinsRow;
							bg.setVisibility(Visibility.INVISIBLE_GONE);
						}

						tp.bannedBadge.setVisibility(Visibility.INVISIBLE_GONE);
						tp.lockingBadge.setVisibility(Visibility.VISIBLE);
						tp.lockedBadge.setVisibility(Visibility.INVISIBLE_GONE);
						tp.submitButton.setVisibility(Visibility.INVISIBLE_GONE);
						// Translate is enabled only when the fallback has no tag.
						ButtonState state = (key.fallback != null ? key.fallback.tag : null) == null ? ButtonState.ENABLED : ButtonState.DISABLED;
						tp.translateButton.setState(state);
					}
				}

				kv.setVisibility(Visibility.VISIBLE);
				kp.selectKeyLabel.setVisibility(Visibility.INVISIBLE_GONE);
			}
		}
	}
}
