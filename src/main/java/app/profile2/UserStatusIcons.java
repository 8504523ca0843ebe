/*
 * Cuts status images out of one sheet scaled by a ScaleConfig and registers five of them as markup
 * styles. The flag and watch images come in pairs of equal size placed side by side, the second of
 * each pair wrapped in a PulseNode (1000L for flag and banner, 1500L for watch). Clan and gang
 * icons are layer groups built from a single box.
 */
package app.profile2;

import app.editor.AbstractFontRenderer;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.effects.PulseNode;
import app.scale.ScaleConfig;
import text.markup.MarkupFormatter;

public final class UserStatusIcons {
	public final Box failIcon;
	public final Box clanSlot;
	public final Box warnIcon;
	public final Box joinSlot;
	public final Box friendSlot;
	public final Box bannerBox;
	public final PulseNode flagFade;
	public final Box flagSlot;
	public final NodeGroup gangIcon;
	public final Box flagIcon;
	public final NodeGroup clanIcon;
	public final Box watchSlot;
	public final PulseNode watchFade;
	public final PulseNode bannerFade;
	
	public UserStatusIcons(final ScaleConfig config){
		bannerBox=new Box(0, 0, 100, 100,config);
		bannerFade=new PulseNode(new Box(100, 0, 100, 100,config), 1000L);
		flagSlot=new Box(200, 0, 50, 50,config);
		flagFade=new PulseNode(new Box(250, 0, 50, 50,config), 1000L);
		clanSlot=new Box(300, 0, 50, 50,config);
		friendSlot=new Box(350, 50, 32, 32,config);
		watchSlot = new Box(200, 50, 50, 50, config);
		watchFade = new PulseNode(new Box(250,50,50,50,config), 1500L);
		joinSlot = new Box(300, 50, 50, 50,config);
		flagIcon=new Box(350, 0, 16, 16,config);
		warnIcon=new Box(350, 16, 16, 16,config);
		failIcon=new Box(350, 32, 16, 16,config);
		final Box clanBox=new Box(366, 0, 16, 16,config);
		// Each group layers the box over an inset copy of itself wrapped in IndexedWrapper with
		// Integer.MIN_VALUE; gangIcon repeats this for its own box.
		clanIcon=AbstractFontRenderer.createLayerGroup(new InsetWrapper(new IndexedWrapper(Integer.MIN_VALUE, clanBox),1,-1,1,-1),clanBox);
		final Box gangBox=new Box(366, 16, 16, 16,config);
		gangIcon=AbstractFontRenderer.createLayerGroup(new InsetWrapper(new IndexedWrapper(Integer.MIN_VALUE, gangBox),1,-1,1,-1),gangBox);
		// The tokens become known to MarkupFormatter only when an instance is constructed, since
		// registration happens here.
		MarkupFormatter.newDefaultStyle(":user-fail:", failIcon);
		MarkupFormatter.newDefaultStyle(":user-warn:", warnIcon);
		MarkupFormatter.newDefaultStyle(":user-flag:", flagIcon);
		MarkupFormatter.newDefaultStyle(":user-clan:", clanIcon);
		MarkupFormatter.newDefaultStyle(":user-gang:", gangIcon);
	}
}
