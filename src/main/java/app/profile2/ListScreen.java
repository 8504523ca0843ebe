/*
 * Screen built on the default icon cache whose target is a column layout created once in the
 * constructor, so getTarget always returns the same final listView.
 */
package app.profile2;

import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import spacing.SpacingPolicy;
import app.skin.Skin;
import app.action2.ScreenType;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public class ListScreen extends ViewBase {
	public static final ScreenType TITLE_STYLE=new ScreenType(23);

	public ComponentProvider sessionRef;
	public final ColumnLayout listView;

	public ListScreen(){
		super(Icons.DEFAULT);
		// Diagnostics.currentGame is cast to Skin for both style arguments, so it must be a Skin
		// when the screen is constructed or the cast throws ClassCastException.
		listView = new ColumnLayout(Strings.columnStyle((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame), 4, new SpacingPolicy(600, 5));
	}
	
	@Override
	public final Element getTarget(){
		return listView;
	}
}
