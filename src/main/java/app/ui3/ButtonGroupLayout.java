/*
 * Shows a popup menu at the tap point, built from the entries given at construction. onTap creates
 * one NonEmptyCheck of kind 0 per entry, reading its command string through the entry's Invocable.
 * Each item is enabled only when that command is non-null and is bound to the command with tag 6.
 * A new MenuButton holding the group is then placed at the tap's screen position.
 */
package app.ui3;

import app.handlers.Invocable;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.model.TaggedValue;
import widget.Element;

public final class ButtonGroupLayout extends PressDragTool {
	
	public final com.android.billingclient.api.d[] buttons;

	public ButtonGroupLayout(Element state, com.android.billingclient.api.d[] buttons) {
		
		super(state);

		this.buttons = buttons;
	}
	
	@Override
	public final void onTap(Element state, int x, int y) {
		
		// Initialize menu options.		
		ItemGroup f = new ItemGroup(buttons.length);
		
		// An empty array still places a menu, just with no items.
		for (int i = 0; i < buttons.length; i++) {
			
			com.android.billingclient.api.d curritem = buttons[i];
			
			// Menu command.
			final String command = (String) ((Invocable) curritem.c_2).getText();
			
			// Add option to menu.
			MenuItemBase menuopt = 
					new NonEmptyCheck((CharSequence) curritem.b, (char) ((i == 0) ? 16 : 0), command);
			
			menuopt.bind(
					new TaggedValue(command, 6), null);
			
			f.addItem(menuopt);
		}
		
		// Create menu.
		MenuButton menu = new MenuButton();
		menu.setItems(f);
		
		// Place menu at the tap position.
		state.placeChild(menu, state.getScreenX() + x, state.getScreenY() + y);
	}

}
