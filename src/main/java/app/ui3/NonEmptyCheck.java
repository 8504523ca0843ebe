/*
 * Menu item whose enabled state depends on the kind chosen at construction. The label-and-code
 * constructor sets kind 0, which is enabled while the code string is non-null; the view
 * constructor takes its kind from the caller. Kinds 2, 3 and 5 require the editor button's first
 * icon to hold a clip, film or toon, and kind 4 requires image data. Kind 1 and the default
 * require a model's left value to differ from the button's first icon.
 */
package app.ui3;

import app.checkout.ImageEditor;
import app.checkout.MapEditor;
import app.checkout.ResourceEditor;
import app.checkout.TextureEditor;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.film.Clip;
import app.film.Film;
import app.film.Toon;
import app.media.ContentPanel;
import app.menu2.MenuItemBase;
import app.ui8.Button;
import app.ui8.PressState2;
import app.view3.ContentPane;
import icons.ViewBase;

public final class NonEmptyCheck extends MenuItemBase {
	
	public final int kind;
	public final Object value;

	public NonEmptyCheck(CharSequence name, char id, String code) {
		
		super(name, id);
		
		kind = 0;
		value = code;
	}
		
	public NonEmptyCheck(ViewBase value, String id, int kind) {
		
		super(id, null);
		
		this.kind = kind;
		this.value = value;
	}
	
	@Override
	public final boolean isEnabled() {
		
		boolean enabled = true;
		Object value = this.value;
		
		switch(kind) {

			case 0: 

				enabled = ((String) value != null);

				break;

				case 1: {

                    Button fcon = ((ContentPanel) value).list;
                    PressState2 state = PressState2.NORM;
                    enabled = ((ContentPanel) value).model.left != fcon.icons[0];

				break;
				}

			case 2: {

				Button fcon = ((ImageEditor) value).model;
				PressState2 state = PressState2.NORM;
				// The first icon must be an AlignedWrapper around a FixedSizeWrapper, or the casts
				// throw instead of returning false.
				enabled = ((Clip) ((FixedSizeWrapper) ((AlignedWrapper) fcon.icons[0]).child).child) != null;
				
				break;	
			}

			case 3: {

				Button fcon = ((TextureEditor) value).model;
				PressState2 state = PressState2.NORM;
				enabled = ((Film) ((FixedSizeWrapper) ((AlignedWrapper) fcon.icons[0]).child).child) != null;
				
				break;								
			}
			
			case 4: 

				enabled = (((ResourceEditor) value).getImageData() != null);

				break;								

			case 5: {

				Button fcon = ((MapEditor) value).model;
				PressState2 state = PressState2.NORM;
				enabled = ((Toon) ((FixedSizeWrapper) ((AlignedWrapper) fcon.icons[0]).child).child) != null;

				break;								
			}

			// Kinds 6 and up, and negative kinds, treat the value as a ContentPane.
			default: {

				Button fcon = ((ContentPane) value).panel;
				PressState2 state = PressState2.NORM;
				enabled = ((ContentPane) value).messages.left != fcon.icons[0];
			}

		} 
		
		return enabled;
	}
	
}
