/*
 * Maps an integer id to a shared type object. getType switches on typeId, which the constructor
 * sets once, and returns the static type constant of a panel or screen class for ids 0 to 28. Any
 * other id, negative or above 28, falls back to ErrorScreen.TYPE_ID instead of failing. getType is
 * final, so subclasses choose only the id.
 */
package app.ui3;

import app.checkout.ErrorScreen;
import app.checkout.ImageEditor;
import app.checkout.ModalImageEditor;
import app.checkout.PagedScreen;
import app.checkout.ReceiptScreen;
import app.checkout.ResourceEditor;
import app.checkout.TextureEditor;
import app.checkout.UploadPanel;
import app.editor.AbstractFontRenderer;
import app.media.ContentPanel;
import app.media.ListPanel;
import app.media.Slider;
import app.ui4.ChessBoardController;
import app.ui4.ControlPanel;
import chessui.ChessScreen;
import app.view2.CatalogPanel;
import app.view2.HeaderPanel;
import app.view2.NotificationPanel;
import icons.IconFactory;

public abstract class PanelType implements IconFactory {
	/**
	 * Set once, so an instance always reports the same type.
	 */
	public final int typeId;

	public PanelType(int id) {
		this.typeId = id;
	}

	@Override
	public final AbstractFontRenderer getType() {
		// Ids run from 0 to 28 without gaps, so a new mapping takes id 29 and a case here; any id
		// left without a case returns the ErrorScreen type.
		switch (this.typeId) {
		case 0:
			return Clock.TYPE_ID;
		case 1:
			return FileListPanel.TYPE_ID;
		case 2:
			return FileSelectorScreen.FACTORY;
		case 3:
			return SwatchScreen.FACTORY;
		case 4:
			return KeyboardView.SPEC;
		case 5:
			return KeyboardScreen.LAYOUT_CONFIG;
		case 6:
			return IconPanel.ICON_CACHE;
		case 7:
			return QuadPanel.TYPE_ID;
		case 8:
			return EditorScreen.FACTORY;
		case 9:
			return ImageCapturePanel.CACHE;
		case 10:
			return BoardScreen.FACTORY;
		case 11:
			return DrawerPanel.typeKey;
		case 12:
			return ChessScreen.KEY;
		case 13:
			return ChessBoardController.defaultFontSpec;
		case 14:
			return ControlPanel.defaultFont;
		case 15:
			return ContentPanel.DESCRIPTOR;
		case 16:
			return ListPanel.DESCRIPTOR;
		case 17:
			return Slider.DESCRIPTOR;
		case 18:
			return CatalogPanel.key;
		case 19:
			return HeaderPanel.key;
		case 20:
			return NotificationPanel.ITEM_FACTORY;
		case 21:
			return ImageEditor.toolType;
		case 22:
			return ModalImageEditor.typeOne;
		case 23:
			return TextureEditor.toolType;
		case 24:
			return ModalImageEditor.typeTwo;
		case 25:
			return ResourceEditor.toolType;
		case 26:
			return UploadPanel.toolType;
		case 27:
			return PagedScreen.PADDING;
		case 28:
			return ReceiptScreen.TYPE_ID;
		}
		return ErrorScreen.TYPE_ID;
	}

}
