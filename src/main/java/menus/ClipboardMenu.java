/*
 * On a tap, takes the text of the tapped widget and opens a context menu at the tap point with
 * copy entries and one translation entry for each service. Link widgets give their page rendered
 * as plain text, plus the raw paragraph text when the page is one paragraph; labelled widgets give
 * their label. A widget with neither logs a debug message and no menu appears.
 */
package menus;

import app.backend.BackendRegistry;
import app.crash.Diagnostics;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.model.TaggedValue;
import app.text.markup.ParagraphBlock;
import app.translate.ServiceInfo2;
import app.translate.TranslationService;
import app.ui13.GameBase;
import app.ui3.PressDragTool;
import app.ui8.LinkWidget;
import locale.AppLocale;
import markup.TextBuilder;
import rtf.TextFormat;
import ui.widget.Labelled;
import widget.Element;

public final class ClipboardMenu extends PressDragTool {
	@Override
	public final void onTap (Element element, int x, int y) {
		String copyText = null;
		String escapedCopyText = null;
		if (element instanceof LinkWidget) {
			LinkWidget markupWidget = (LinkWidget)element;
			// Plain-text rendering in the current locale is the main copy text; the raw text is
			// offered only when the page is a single paragraph block.
			copyText = markupWidget.page.render(TextFormat.TEXT, AppLocale.getCurrent());
			TextBuilder textBuilder = markupWidget.page;
			if (textBuilder.children.size == 1 && textBuilder.getAt(0) instanceof ParagraphBlock) {
				escapedCopyText = ((ParagraphBlock)textBuilder.getAt(0)).text;
			}
		} else if (element instanceof Labelled) {
			// The string concatenation turns a null label into text, so any Labelled widget yields
			// copy text.
			copyText = "" + ((Labelled)element).getText();
		}

		if (copyText != null) {
			ItemGroup group = new ItemGroup(10);
			String copyLabel = GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard");
			MenuItemBase copyItem = new MenuItemBase(copyLabel, '\u0010');
			copyItem.bind(new TaggedValue(copyText, 9), null);
			group.addItem(copyItem);
			if (escapedCopyText != null) {
				String codeLabel = GameBase.translate("CopyToClipboardWithCode[i18n]: Copy to Clipboard (with Code)");
				MenuItemBase codeItem = new MenuItemBase(codeLabel, null);
				codeItem.bind(new TaggedValue(escapedCopyText, 10), null);
				group.addItem(codeItem);
			}

			// Appends a null entry: a separator row between the copy items and the translation
			// entries.
			group.clearItems();

			// Each service gets an item carrying the service and the plain copy text, in the order
			// getServices returns them.
			for (int i = 0; i < TranslationService.getServices().length; ++i) {
				ServiceInfo2 service = TranslationService.getServices()[i];
				String serviceName = GameBase.formatTranslated("TranslateX[i18n]: Translate: {0}", service.toString());
				MenuItemBase serviceItem = new MenuItemBase(serviceName, null);
				serviceItem.bind(new BackendRegistry(3, service, copyText, false), null);
				group.addItem(serviceItem);
			}

			MenuButton menuButton = new MenuButton();
			menuButton.setItems(group);
			// The tap offsets are relative to the element, so its screen position is added to
			// place the menu where the tap happened.
			element.placeChild(menuButton, element.getScreenX() + x, element.getScreenY() + y);
		} else {
			Diagnostics.logDebug("Cannot obtain text from GUI component \"" + element + "\".");
		}

	}

	public ClipboardMenu (Element element) {
		super(element);
	}
}
