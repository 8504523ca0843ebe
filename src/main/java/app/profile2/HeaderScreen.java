/*
 * Screen whose getTarget returns the public view field; the constructor leaves that field null
 * until a caller assigns it.
 */
package app.profile2;

import app.model4.ContentView;
import icons.ViewBase;
import widget.Element;

public final class HeaderScreen extends ViewBase {
	public static final PageKey TITLE_STYLE=new PageKey(17);
	public ContentView view;

	public HeaderScreen(Object source) {	
		super(source);
	}

	@Override
	public final Element getTarget(){
		return view;
	}
}
