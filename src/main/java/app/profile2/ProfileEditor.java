package app.profile2;

import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.dialogs.ButtonListener;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.icons.ScreenHolder;
import app.menu2.SwipeBase;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The profile editor page: the profile form (holder), with a button to save the edits and one to
 * cancel. Saving hands the editor to the listener, which reads the form; either button closes the
 * page. The save button starts disabled until the opener allows it.
 */
public final class ProfileEditor extends ViewBase {
	public static final ViewFactory SPEC = new ViewFactory(31);
	public final ScreenHolder holder;
	public final DialogPanel buttons;
	public ProfileCallback listener;
	public ComponentProvider context;

	public ProfileEditor(IconLinkResolver resolver) {
		super(resolver);
		ProfileForm form = new ProfileForm(resolver);
		this.holder = new ScreenHolder(form);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("EditProfile[i18n]: Edit Profile");
		this.buttons.setContentView(GameBase.sized(form.getTarget(), 440, 400));
		// Button order matters: index 0 saves, index 1 cancels.
		this.buttons.setItemTitles(new CharSequence[]{GameBase.translate("Save[i18n]: Save"), GameBase.translate("Cancel[i18n]: Cancel")});
		final ProfileEditor editor = this;
		this.buttons.buttonListener = new ButtonListener() {
			@Override
			public void onButton(int index) {
				if (index == 0 && editor.listener != null) {
					editor.listener.onSuccess(editor);
				}
				editor.close();
			}

			@Override
			public void onCancel() {
				editor.close();
			}
		};
	}

	/** Takes the page's panel off the screen; the screen drops it on its next update. */
	final void close() {
		Element target = this.getTarget();
		if (target instanceof SwipeBase) {
			((SwipeBase) target).idle = true;
		}
	}

	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		target.placeCentered(this.buttons);
	}
}
