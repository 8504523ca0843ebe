/*
 * Chooses which layout factory to build from the kind24 number fixed at construction.
 */
package app.ui11;

import app.state.SecondaryScreenFactory;
import app.state.ListScreenFactory;
import app.state.HelpScreenFactory;
import app.state.ModeCampaignListFactory;

import app.awards.AwardsScreenFactory;

import app.room.ObjectFactory;

import app.ui12.ScreenFactory2;
import app.ui12.ScreenFactory3;

import app.state.SaNodeFactory;

import icons.IconFactory;

import app.editor.AbstractFontRenderer;

public final class ComponentFactory extends AbstractFontRenderer {
	
	public final int kind24;
	
	public ComponentFactory(int num) {
		super(10);
		kind24 = num;
	}

	@Override
	public final IconFactory createLayout() {
		// Kinds 0 to 13 map to ObjectFactory(kind + 13), so kind 7 gives ObjectFactory(20), and
		// kinds 15, 18 and 19 continue that series with 27, 28 and 29. Kind 14 gives the awards
		// screen; kinds 20 to 22, 27, 28 and 30 give ScreenFactory2 variants, and 16, 17 and 23 to
		// 26 get their own factories. Any number not listed, such as 29 or a negative one, reaches
		// the default and gets ScreenFactory2(5), so a new kind needs its own case here.
		switch (kind24) {
			case 0:
				return new ObjectFactory(13);
			case 1:
				return new ObjectFactory(14);
			case 2:
				return new ObjectFactory(15);
			case 3:
				return new ObjectFactory(16);
			case 4:
				return new ObjectFactory(17);
			case 5:
				return new ObjectFactory(18);
			case 6:
				return new ObjectFactory(19);
			case 7:
				return new ObjectFactory(20);
			case 8:
				return new ObjectFactory(21);
			case 9:
				return new ObjectFactory(22);
			case 10:
				return new ObjectFactory(23);
			case 11:
				return new ObjectFactory(24);
			case 12:
				return new ObjectFactory(25);
			case 13:
				return new ObjectFactory(26);
			case 15:
				return new ObjectFactory(27);
			case 18:
				return new ObjectFactory(28);
			case 19:
				return new ObjectFactory(29);
			case 20:
				return new ScreenFactory2(0);
			default:
				return new ScreenFactory2(5);
			case 21:
				return new ScreenFactory2(1);
			case 22:
				return new ScreenFactory2(2);
			case 27:
				return new ScreenFactory2(3);
			case 28:
				return new ScreenFactory2(4);
			case 23:
				return new ScreenFactory3(20);
			case 24:
				return new SaNodeFactory(1);
			case 14:
				return new AwardsScreenFactory(17);
			case 17:
				return new ListScreenFactory(1);
			case 16:
				return new SecondaryScreenFactory(1);
			case 26:
				return new ModeCampaignListFactory(1);
			case 25:
				return new HelpScreenFactory(1);
			case 30:
				return new ScreenFactory2(30);
		}
	}

}
