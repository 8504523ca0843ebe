package app.options;

import app.async.Completion;
import app.dialogs.ButtonListener;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.menu2.SwipeBase;
import app.rpc.MapActions;
import app.ui11.PageFactory;
import icons.ViewBase;
import wallet.Currency;
import widget.Element;

/**
 * An action of the option and purchase pages that PageFactory opens, chosen by kind:
 * <ul>
 * <li>3: the button listener of the game options page (owner: the page). Button 0 writes the
 * toggles to the page's copy of the options and hands it to the opener's OptionsCallback, unless
 * the page is read-only; every button and a cancel close the page.</li>
 * <li>9: the reply to the lookup of a currency by id (owner: the callback that goes on with the
 * purchase). A leading true means success, then a flag and the currency's code (no currency when
 * the flag is false); else the error follows.</li>
 * </ul>
 */
public final class OptionAction implements ButtonListener, MapActions {
	public final Object owner;
	public final int kind;

	public OptionAction(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public final void onButton(int index) {
		PageFactory page = (PageFactory) this.owner;
		OptionsScreen screen = (OptionsScreen) page.getContent();
		if (index == 0 && !screen.readOnly) {
			screen.apply();
			if (page.callback instanceof OptionsCallback) {
				((OptionsCallback) page.callback).onOptions(screen.options);
			}
		}
		close(page);
	}

	/** The page was dismissed without a button: it closes, and the opener hears nothing. */
	@Override
	public final void onCancel() {
		close((PageFactory) this.owner);
	}

	@Override
	public final void onResponse(FlowControlReader reader) {
		Completion callback = (Completion) this.owner;
		if (!reader.readBoolean()) {
			callback.onError((Exception) LevelError.CODEC.readValue(reader));
			return;
		}
		Currency currency = reader.readBoolean() ? new Currency(reader.readString()) : null;
		callback.onSuccess(currency);
	}

	@Override
	public final void onError(Exception ex) {
		((Completion) this.owner).onError(ex);
	}

	/** Takes the page's panel off the screen; the screen drops it on its next update. */
	private static void close(PageFactory page) {
		Element target = ((ViewBase) (Object) page.content).getTarget();
		if (target instanceof SwipeBase) {
			((SwipeBase) target).idle = true;
		}
	}
}
