/*
 * PresenterFactory picks which factory createLayout returns, based on the int type fixed at
 * construction. Most types yield a ScreenFactory with a per-type argument. Types 1 and 3 yield a
 * GameTypeSelectorFactory, 7 yields a PanelFactory and 21 yields a MenuFactory. The constructor
 * always passes 10 to the superclass.
 */
package app.review;

import app.callbacks.PanelFactory;
import app.admin.ScreenFactory;

import app.factory.Factory2;

import app.menu.MenuFactory;

import app.room.GameTypeSelectorFactory;
import app.room.ObjectFactory;

import icons.IconFactory;

public final class PresenterFactory extends Factory2 {

	/**
	 * Set once in the constructor, so every call to createLayout takes the same branch.
	 */
	public final int type;

	public PresenterFactory(final int type) {
		super(10);
		this.type = type;
	}

	/** Creates the presenter selected by this factory's type. */
	@Override
	public final IconFactory createLayout() {
		// Each call builds a new instance rather than reusing an earlier one.
		switch (this.type) {
		case 0:
			return new ScreenFactory(17);
		case 1:
			return new GameTypeSelectorFactory(13);
		case 2:
			return new ScreenFactory(18);
		case 3:
			return new GameTypeSelectorFactory(14);
		case 4:
			return new ScreenFactory(19);
		case 5:
			return new ScreenFactory(20);
		case 6:
			return new ScreenFactory(21);
		case 7:
			return new PanelFactory(15);
		case 8:
			return new ScreenFactory(22);
		case 9:
			return new ScreenFactory(23);
		case 10:
			return new ScreenFactory(24);
		case 11:
			return new ScreenFactory(25);
		case 12:
			return new ScreenFactory(26);
		case 13:
			return new ScreenFactory(27);
		case 14:
			return new ScreenFactory(28);
		case 15:
			return new ScreenFactory(29);
		case 16:
			return new ScreenFactory(0);
		case 17:
			return new ScreenFactory(1);
		case 18:
			return new ScreenFactory(2);
		case 19:
			return new ScreenFactory(3);
		case 20:
			return new ScreenFactory(4);
		case 21:
			return new MenuFactory(16);
		case 22:
			return new ScreenFactory(5);
		case 23:
			return new ScreenFactory(6);
		case 24:
			return new ScreenFactory(7);
		case 25:
			return new ScreenFactory(8);
		case 26:
			return new ScreenFactory(9);
		case 27:
			return new ScreenFactory(10);
		case 28:
			return new ScreenFactory(11);
		// Any type outside 0..28, including negative values, ends here. For example, 29 and -1
		// both give ScreenFactory(12).
		default:
			return new ScreenFactory(12);
		}
	}
}
