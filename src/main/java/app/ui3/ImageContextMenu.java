/*
 * Opens a context menu where an element is tapped, offering ways to export image data. Kind 0
 * takes a Canvas from the supplier and delegates to AbstractFontRenderer.showExportMenu together
 * with the extra actions. Every other kind takes raw bytes and builds its own menu with a
 * copy-to-clipboard item and a save-as item. Each of those items is bound to an ExportTask over
 * the same byte array, with mode 0 for copy and 1 for save.
 */
package app.ui3;

import app.editor.AbstractFontRenderer;
import app.gui.column.Strings;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.pixel.Canvas;
import app.ui13.GameBase;
import app.provider.ObjectSupplier;
import widget.Element;

public final class ImageContextMenu extends PressDragTool {
	public final int kind;
	/**
	 * Must yield a Canvas when kind is 0 and a byte array otherwise, or the cast in onTap throws
	 * ClassCastException.
	 */
	public final ObjectSupplier bytesSupplier;
	public final MenuItemBase[] actions;

	public ImageContextMenu(Element target, ObjectSupplier bytesSupplier, MenuItemBase[] actions, int kind) {
		super(target);
		this.kind = kind;
		this.bytesSupplier = bytesSupplier;
		this.actions = actions;
	}

	@Override
	public final void onTap(Element target, int x, int y) {
		switch(kind) {
		default:{
			byte[] bytes = (byte[]) bytesSupplier.get();
			ItemGroup group = new ItemGroup(10);
			MenuItemBase[] items = actions;
			if(items.length > 0){
				for(int index = 0; index < items.length; ++index){
					MenuItemBase item = items[index];
					group.addItem(item);
				}
				group.clearItems();
			}
			// Both menu items and both tasks share the one array fetched above, so the copy and
			// save actions work on identical data.
			MenuItemBase copyItem = new ByteMessage(1, GameBase.translate("CopyToClipboard[i18n]: Copy to Clipboard"), bytes);
			ExportTask copyTask = new ExportTask(bytes, 0);
			copyItem.bind(copyTask, null);
			group.addItem(copyItem);
			MenuItemBase saveItem = new ByteMessage(0, Strings.join("SaveAs[i18n]: Save As", " ...", new StringBuilder()), bytes);
			ExportTask saveTask = new ExportTask(bytes, 1);
			saveItem.bind(saveTask, null);
			group.addItem(saveItem);
			MenuButton menuButton = new MenuButton();
			menuButton.setItems(group);
			// Tap coordinates are relative to the target, so its screen position is added to place
			// the menu at the tapped point; a tap at (10, 4) on a target at (200, 300) opens at
			// (210, 304).
			target.placeChild(menuButton, target.getScreenX() + x, target.getScreenY() + y);
			break;
		}
		case 0:
			Canvas canvas = (Canvas) bytesSupplier.get();
			AbstractFontRenderer.showExportMenu(target, x, y, canvas, actions);
		}
	}
}
