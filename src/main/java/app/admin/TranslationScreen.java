/*
 * Builds the translation header row: a spacer, a translated "App:" label on a coloured background,
 * and a right-aligned status area holding a translate button. The button label is "Translate..."
 * unless the current locale has a non-English language, in which case BackendRegistry localizes
 * that language's name. Pressing the button hands action code 2 to an ActionDispatcher bound to
 * this screen.
 */
package app.admin;

import app.advice.CaptionPainter;
import app.advice.LabelStyle;
import app.backend.BackendRegistry;
import app.checkout.ActionDispatcher;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.locale.Language;
import app.model2.DispatchCallback;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.pending.StampKey;
import app.task.StatusUpdater;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import app.view2.ItemFactory;
import icons.Icons;
import icons.ViewBase;
import locale.AppLocale;
import widget.Element;

public final class TranslationScreen extends ViewBase {
	
	public static final ItemFactory FACTORY = new ItemFactory(23);
	
	public final LinearLayout content;
	
	public DispatchCallback translateButton;
	public ComponentProvider translationSource;
	public StampKey progress;
	
	public TranslationScreen() {
		super(Icons.DEFAULT);
		this.content = GameBase.horizontalBox(4);
		
		app.advice.DefaultLabelFactory g = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		TextLabel nameLabel = new TextLabel(g,
			Strings.joinWith("App[i18n]: App", ":", new StringBuilder())
		);
		
		content.addChild(GameBase.verticalSpacer(8), false);
		content.addChild(GameBase.leftMiddle(GameBase.withBackground(0x80ffffff, nameLabel)), true);
		
		AppLocale c = AppLocale.getCurrent();
		String translate;

		// A null locale, the default locale, English or a missing language all fall back to the
		// English label. This also ensures c.language.name is read only when c and its language
		// are non-null.
		if (c == null || AppLocale.DEFAULT.equals(c) || Language.EN == c.language || c.language == null) {
			translate = "Translate";
		} else {
			AppLocale l = AppLocale.getCurrent();
			translate = BackendRegistry.localize(c.language.name, l);
		}
		
		String label = translate + "...";
		Button tl = new Button(((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle(), label, null, null);
		// Code 2 tells the dispatcher which action this button triggers.
		tl.stateListener = new ActionDispatcher(this, 2);
		
		AbstractStyleParser core = (AbstractStyleParser) Diagnostics.currentGame;
		// The status updater aligns its single child to the top right with padding -5 and caret
		// position 5.
		StatusUpdater su = new StatusUpdater(this, new CaptionPainter(core));
		su.horizontalAlign = HorizontalAlign.RIGHT;
		su.padding = -5;
		su.verticalAlign = VerticalAlign.TOP;
		su.caretPos = 5;
		su.setSingleChild(new PaddedWidget(tl, 140, 0));
		
		content.addChild(su, false);
	}
	
	@Override
	public final Element getTarget() {
		return content;
	}

}
