/*
 * Item button that only forwards its style and type to ItemButton.
 */
package app.ui2;

import app.advice.InputStyleBase;
import app.ui8.ItemButton;

public final class MessageInputField extends ItemButton {
	public MessageInputField(InputStyleBase style,int type){
		super(style,type);
	}
}
