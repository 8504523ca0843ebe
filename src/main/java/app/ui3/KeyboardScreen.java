/*
 * Builds a screen that shows a typing keyboard inside a DropdownMenu. The constructor builds or
 * reuses four 36-key layouts kept in static GameBase state and attaches them to a KeyboardView
 * with every modifier cleared. It wraps that view in a SettingsPanel and stacks it after a
 * DelegatingEditor in a PanelBackdrop, which becomes the menu's content under fixed styling.
 * drawTo places the menu relative to GameBase.headerPanel and then refreshes the editor. Because
 * the layouts are static, every later screen reuses the first one's keys for as long as the
 * GameBase flags stay true.
 */
package app.ui3;

import app.animation.ScaleEffect;
import app.callbacks.DelegatingEditor;
import app.callbacks.SettingsPanel;
import app.editor3.EventHandler;
import app.effects.NineSliceLayout;
import app.geometry.Insets;
import app.geometry2.Size;
import app.input.KeyStroke;
import app.input.KnobKind;
import app.layout.HeaderSection;
import app.layout.SummarySection;
import app.menu2.DropdownMenu;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.tasks2.PanelBackdrop;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui8.EditorBase;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Widget;

/**
 * All public final fields are assigned once in the constructor; drawTo only reads keyboardPane and
 * renderer.
 */
public final class KeyboardScreen extends ViewBase {
	/**
	 * Wraps the KeyboardView. It is the second child of the backdrop, the keyboard's listener
	 * points back to it, and its callback points back to this screen.
	 */
	public final SettingsPanel keyboardView;

	public static final ComponentFactory LAYOUT_CONFIG = new ComponentFactory(4);

	/**
	 * The menu whose content is the backdrop holding renderer and keyboardView; drawTo places it
	 * on the widget each time it runs.
	 */
	public final DropdownMenu keyboardPane;
	/**
	 * Created around this screen, added to the backdrop before keyboardView, and refreshed after
	 * every placement in drawTo.
	 */
	public final DelegatingEditor renderer;
	public EventHandler keyRows;
	public EditorBase touchHandler;

	@Override
	public final void drawTo(Widget widget, int widget_x, int widget_y) {
		// The widget_x and widget_y arguments are not used here; the position comes only from
		// GameBase.headerPanel. Integer division rounds down, so a width of 301 gives 150.
		widget.placeChild(this.keyboardPane, GameBase.headerPanel.width / 2/* halfWidth */, GameBase.headerPanel.height);
		// Runs after the pane is placed, so each draw refreshes the editor once, after placement.
		this.renderer.refresh();
	}

	/**
	 * The order of steps matters: the shared key cache must exist before keyboard.keyboardLayout
	 * is set, and the layout and modifiers must be set before refreshKeys is called.
	 */
	public KeyboardScreen(IconLinkResolver icons, PanelBuilder resources) {
		super(icons);

		// Child order follows the addChild calls: renderer first, then keyboardView.
		PanelBackdrop keyboardLayout = new PanelBackdrop(8, 2);
		this.renderer = new DelegatingEditor(this);
		keyboardLayout.addChild(this.renderer, false);

		// The cast throws ClassCastException if the icon stored under KeyboardView.SPEC is of
		// another type.
		final KeyboardView keyboard = (KeyboardView) Icons.DEFAULT.getIcon(KeyboardView.SPEC);

		// the four key layouts are built once and shared through GameBase
		EventHandler cache = GameBase.keyCache;
		// The cache is rebuilt when it is null or when any one of the three GameBase flags is not
		// true. Otherwise the existing layouts are reused unchanged.
		if (cache == null || true != GameBase.keyCacheReady || true != GameBase.keyCacheValid || true != GameBase.keyCacheBuilt) {
			// The chained assignment stores the new handler in both the local cache and
			// GameBase.keyCache, so the code below can index through either one.
			cache = (GameBase.keyCache = new EventHandler(new com.android.billingclient.api.d[4], 4));
			// All three flags are set before any key is built, so the next constructor skips the
			// rebuild branch.
			GameBase.keyCacheReady = true;
			GameBase.keyCacheValid = true;
			GameBase.keyCacheBuilt = true;
			// Each of the four rows gets its own 36-slot array and its own copies of the control
			// keys. The slots are split as follows: this block fills indices 20 and 28 to 35 (nine
			// keys), and each layout block below fills 0 to 19 and 21 to 27 (27 keys), so all 36
			// are set.
			for (int row = 0; row < 4; ++row) {
				// create the row and the control keys shared by every layout
				{
					KeyStroke[] keys = new KeyStroke[36];
					// The new row is stored in the cache's target array and also passed as the
					// owner of every key made for this row. The code relies on target holding an
					// array of at least four of these rows.
					com.android.billingclient.api.d rowContent = ((com.android.billingclient.api.d[]) GameBase.keyCache.target)[row] = new com.android.billingclient.api.d(18, GameBase.keyCache, keys, false);

					// The control keys with no key code pass character 0 and a null KeyCode. Only
					// the keys that type something carry a KeyCode and its character.
					keys[33] = new KeyStroke(rowContent, KnobKind.ELECT, true, (char) 0, null, 12, 6, 2);
					keys[34] = new KeyStroke(rowContent, KnobKind.CLOSE, true, (char) 0, null, 14, 6,
							3);
					keys[35] = new KeyStroke(rowContent, KnobKind.INPUT, true, KeyCode.ENTER.character,
							KeyCode.ENTER, 17, 6, 3);

					keys[20] = new KeyStroke(rowContent, KnobKind.SHIFT, true, (char) 0, null, 0, 4, 3);
					keys[28] = new KeyStroke(rowContent, KnobKind.INPUT, true, KeyCode.BACKSPACE.character,
							KeyCode.BACKSPACE, 17, 4, 3);
					keys[29] = new KeyStroke(rowContent, KnobKind.ALTER, true, (char) 0, null, 0, 6, 3);

					keys[30] = new KeyStroke(rowContent, KnobKind.INPUT, true, KeyCode.ARROW_LEFT.character,
							KeyCode.ARROW_LEFT, 3, 6, 2);
					// Unlike the other shared keys, the space key passes false for its boolean
					// argument.
					keys[31] = new KeyStroke(rowContent, KnobKind.INPUT, false, KeyCode.SPACE.character,
							KeyCode.SPACE, 5, 6, 5);
					keys[32] = new KeyStroke(rowContent, KnobKind.INPUT, true, KeyCode.ARROW_RIGHT.character,
							KeyCode.ARROW_RIGHT, 10, 6, 2);
				}
			}

			// layout 0: letter keys
			{
				// Layout blocks index the cache directly, so they depend on the loop above having
				// filled slot 0 to 3 first.
				com.android.billingclient.api.d row0 = ((com.android.billingclient.api.d[]) GameBase.keyCache.target)[0];
				// Only slots left empty by the shared block are written here, so no control key is
				// overwritten.
				KeyStroke[] row0Keys = (KeyStroke[]) row0.c_2;
				// The last two int arguments step by 2 within a group. Example: the first group
				// runs (0,0) to (18,0), the second (0,2) to (18,2), and the third starts at 3,
				// running (3,4) to (15,4).
				row0Keys[0] = new KeyStroke(row0, KeyCode.Q.character,
						KeyCode.Q, 0, 0);
				row0Keys[1] = new KeyStroke(row0, KeyCode.W.character,
						KeyCode.W, 2, 0);
				row0Keys[2] = new KeyStroke(row0, KeyCode.E.character,
						KeyCode.E, 4, 0);
				row0Keys[3] = new KeyStroke(row0, KeyCode.R.character,
						KeyCode.R, 6, 0);
				row0Keys[4] = new KeyStroke(row0, KeyCode.T.character,
						KeyCode.T, 8, 0);
				row0Keys[5] = new KeyStroke(row0, KeyCode.Y.character,
						KeyCode.Y, 10, 0);
				row0Keys[6] = new KeyStroke(row0, KeyCode.U.character,
						KeyCode.U, 12, 0);
				row0Keys[7] = new KeyStroke(row0,
						KeyCode.I.characterFor(true), KeyCode.I, 14, 0);
				row0Keys[8] = new KeyStroke(row0,
						KeyCode.O.characterFor(true), KeyCode.O, 16, 0);
				row0Keys[9] = new KeyStroke(row0,
						KeyCode.P.characterFor(true), KeyCode.P, 18, 0);
				row0Keys[10] = new KeyStroke(row0,
						KeyCode.A.characterFor(true), KeyCode.A, 0, 2);
				row0Keys[11] = new KeyStroke(row0,
						KeyCode.S.characterFor(true), KeyCode.S, 2, 2);
				row0Keys[12] = new KeyStroke(row0,
						KeyCode.D.characterFor(true), KeyCode.D, 4, 2);
				row0Keys[13] = new KeyStroke(row0,
						KeyCode.F.characterFor(true), KeyCode.F, 6, 2);
				row0Keys[14] = new KeyStroke(row0,
						KeyCode.G.characterFor(true), KeyCode.G, 8, 2);
				row0Keys[15] = new KeyStroke(row0,
						KeyCode.H.characterFor(true), KeyCode.H, 10, 2);
				row0Keys[16] = new KeyStroke(row0,
						KeyCode.J.characterFor(true), KeyCode.J, 12, 2);
				row0Keys[17] = new KeyStroke(row0,
						KeyCode.K.characterFor(true), KeyCode.K, 14, 2);
				row0Keys[18] = new KeyStroke(row0,
						KeyCode.L.characterFor(true), KeyCode.L, 16, 2);
				// Slot 19 is the one letter-grid slot that differs between layout 0 and layout 1:
				// PERIOD here, COMMA in layout 1.
				row0Keys[19] = new KeyStroke(row0,
						KeyCode.PERIOD.character, KeyCode.PERIOD, 18, 2);
				row0Keys[21] = new KeyStroke(row0,
						KeyCode.Z.characterFor(true), KeyCode.Z, 3, 4);
				row0Keys[22] = new KeyStroke(row0,
						KeyCode.X.characterFor(true), KeyCode.X, 5, 4);
				row0Keys[23] = new KeyStroke(row0,
						KeyCode.C.characterFor(true), KeyCode.C, 7, 4);
				row0Keys[24] = new KeyStroke(row0,
						KeyCode.V.characterFor(true), KeyCode.V, 9, 4);
				row0Keys[25] = new KeyStroke(row0,
						KeyCode.B.characterFor(true), KeyCode.B, 11, 4);
				row0Keys[26] = new KeyStroke(row0,
						KeyCode.N.characterFor(true), KeyCode.N, 13, 4);
				row0Keys[27] = new KeyStroke(row0,
						KeyCode.M.characterFor(true), KeyCode.M, 15, 4);
			}

			// layout 1: letter keys using characterFor(false)
			{
				com.android.billingclient.api.d row1 = ((com.android.billingclient.api.d[]) GameBase.keyCache.target)[1];
				KeyStroke[] row1Keys = (KeyStroke[]) row1.c_2;
				// Every letter here uses characterFor(false), in the same slots and positions as
				// layout 0.
				row1Keys[0] = new KeyStroke(row1,
						KeyCode.Q.characterFor(false), KeyCode.Q, 0, 0);
				row1Keys[1] = new KeyStroke(row1,
						KeyCode.W.characterFor(false), KeyCode.W, 2, 0);
				row1Keys[2] = new KeyStroke(row1,
						KeyCode.E.characterFor(false), KeyCode.E, 4, 0);
				row1Keys[3] = new KeyStroke(row1,
						KeyCode.R.characterFor(false), KeyCode.R, 6, 0);
				row1Keys[4] = new KeyStroke(row1,
						KeyCode.T.characterFor(false), KeyCode.T, 8, 0);
				row1Keys[5] = new KeyStroke(row1,
						KeyCode.Y.characterFor(false), KeyCode.Y, 10, 0);
				row1Keys[6] = new KeyStroke(row1,
						KeyCode.U.characterFor(false), KeyCode.U, 12, 0);
				row1Keys[7] = new KeyStroke(row1,
						KeyCode.I.characterFor(false), KeyCode.I, 14, 0);
				row1Keys[8] = new KeyStroke(row1,
						KeyCode.O.characterFor(false), KeyCode.O, 16, 0);
				row1Keys[9] = new KeyStroke(row1,
						KeyCode.P.characterFor(false), KeyCode.P, 18, 0);
				row1Keys[10] = new KeyStroke(row1,
						KeyCode.A.characterFor(false), KeyCode.A, 0, 2);
				row1Keys[11] = new KeyStroke(row1,
						KeyCode.S.characterFor(false), KeyCode.S, 2, 2);
				row1Keys[12] = new KeyStroke(row1,
						KeyCode.D.characterFor(false), KeyCode.D, 4, 2);
				row1Keys[13] = new KeyStroke(row1,
						KeyCode.F.characterFor(false), KeyCode.F, 6, 2);
				row1Keys[14] = new KeyStroke(row1,
						KeyCode.G.characterFor(false), KeyCode.G, 8, 2);
				row1Keys[15] = new KeyStroke(row1,
						KeyCode.H.characterFor(false), KeyCode.H, 10, 2);
				row1Keys[16] = new KeyStroke(row1,
						KeyCode.J.characterFor(false), KeyCode.J, 12, 2);
				row1Keys[17] = new KeyStroke(row1,
						KeyCode.K.characterFor(false), KeyCode.K, 14, 2);
				row1Keys[18] = new KeyStroke(row1,
						KeyCode.L.characterFor(false), KeyCode.L, 16, 2);
				// COMMA takes defaultCharacter() rather than characterFor, just like the symbol
				// keys in layouts 2 and 3.
				row1Keys[19] = new KeyStroke(row1,
						KeyCode.COMMA.defaultCharacter(), KeyCode.COMMA, 18, 2);
				row1Keys[21] = new KeyStroke(row1,
						KeyCode.Z.characterFor(false), KeyCode.Z, 3, 4);
				row1Keys[22] = new KeyStroke(row1,
						KeyCode.X.characterFor(false), KeyCode.X, 5, 4);
				row1Keys[23] = new KeyStroke(row1,
						KeyCode.C.characterFor(false), KeyCode.C, 7, 4);
				row1Keys[24] = new KeyStroke(row1,
						KeyCode.V.characterFor(false), KeyCode.V, 9, 4);
				row1Keys[25] = new KeyStroke(row1,
						KeyCode.B.characterFor(false), KeyCode.B, 11, 4);
				row1Keys[26] = new KeyStroke(row1,
						KeyCode.N.characterFor(false), KeyCode.N, 13, 4);
				row1Keys[27] = new KeyStroke(row1,
						KeyCode.M.characterFor(false), KeyCode.M, 15, 4);
			}

			// layout 2: digits and symbol keys
			{
				com.android.billingclient.api.d row2 = ((com.android.billingclient.api.d[]) GameBase.keyCache.target)[2];
				KeyStroke[] row2Keys = (KeyStroke[]) row2.c_2;
				// Digit keys occupy the top group, slots 0 to 9, in the same positions as Q to P
				// in the letter layouts.
				row2Keys[0] = new KeyStroke(row2, KeyCode.N1.defaultCharacter(),
						KeyCode.N1, 0, 0);
				row2Keys[1] = new KeyStroke(row2, KeyCode.N2.defaultCharacter(), KeyCode.N2,
						2, 0);
				row2Keys[2] = new KeyStroke(row2, KeyCode.N3.defaultCharacter(), KeyCode.N3,
						4, 0);
				row2Keys[3] = new KeyStroke(row2, KeyCode.N4.defaultCharacter(), KeyCode.N4,
						6, 0);
				row2Keys[4] = new KeyStroke(row2, KeyCode.N5.defaultCharacter(), KeyCode.N5,
						8, 0);
				row2Keys[5] = new KeyStroke(row2, KeyCode.N6.defaultCharacter(), KeyCode.N6,
						10, 0);
				row2Keys[6] = new KeyStroke(row2, KeyCode.N7.defaultCharacter(), KeyCode.N7,
						12, 0);
				row2Keys[7] = new KeyStroke(row2, KeyCode.N8.defaultCharacter(), KeyCode.N8,
						14, 0);
				row2Keys[8] = new KeyStroke(row2, KeyCode.N9.defaultCharacter(), KeyCode.N9,
						16, 0);
				row2Keys[9] = new KeyStroke(row2, KeyCode.N0.defaultCharacter(), KeyCode.N0,
						18, 0);

				// Slots 10 to 19 and 21 to 27 hold symbols, each one carrying its own KeyCode and
				// that code's defaultCharacter().
				row2Keys[10] = new KeyStroke(row2, KeyCode.AT_MARK.defaultCharacter(),
						KeyCode.AT_MARK, 0, 2);
				row2Keys[11] = new KeyStroke(row2, KeyCode.POUND.defaultCharacter(),
						KeyCode.POUND, 2, 2);
				row2Keys[12] = new KeyStroke(row2, KeyCode.DOLLAR.defaultCharacter(),
						KeyCode.DOLLAR, 4, 2);
				row2Keys[13] = new KeyStroke(row2, KeyCode.PERCENT.defaultCharacter(),
						KeyCode.PERCENT, 6, 2);
				row2Keys[14] = new KeyStroke(row2, KeyCode.AMPERSAND.defaultCharacter(),
						KeyCode.AMPERSAND, 8, 2);
				row2Keys[15] = new KeyStroke(row2, KeyCode.STAR.defaultCharacter(),
						KeyCode.STAR, 10, 2);
				row2Keys[16] = new KeyStroke(row2, KeyCode.LEFT_PAREN.defaultCharacter(),
						KeyCode.LEFT_PAREN, 12, 2);
				row2Keys[17] = new KeyStroke(row2, KeyCode.RIGHT_PAREN.defaultCharacter(),
						KeyCode.RIGHT_PAREN, 14, 2);
				row2Keys[18] = new KeyStroke(row2, KeyCode.PLUS.defaultCharacter(),
						KeyCode.PLUS, 16, 2);
				row2Keys[19] = new KeyStroke(row2, KeyCode.MINUS.defaultCharacter(),
						KeyCode.MINUS, 18, 2);

				row2Keys[21] = new KeyStroke(row2, KeyCode.EXCLAMATION.defaultCharacter(),
						KeyCode.EXCLAMATION, 3, 4);
				row2Keys[22] = new KeyStroke(row2, KeyCode.DOUBLE_QUOTE.defaultCharacter(),
						KeyCode.DOUBLE_QUOTE, 5, 4);
				row2Keys[23] = new KeyStroke(row2, KeyCode.QUOTE.defaultCharacter(),
						KeyCode.QUOTE, 7, 4);
				row2Keys[24] = new KeyStroke(row2, KeyCode.COLON.defaultCharacter(),
						KeyCode.COLON, 9, 4);
				row2Keys[25] = new KeyStroke(row2, KeyCode.SEMICOLON.defaultCharacter(),
						KeyCode.SEMICOLON, 11, 4);
				row2Keys[26] = new KeyStroke(row2, KeyCode.SLASH.defaultCharacter(),
						KeyCode.SLASH, 13, 4);
				row2Keys[27] = new KeyStroke(row2, KeyCode.QUESTION_MARK.defaultCharacter(),
						KeyCode.QUESTION_MARK, 15, 4);
			}

			// layout 3: further symbols, partly without a key code
			{
				com.android.billingclient.api.d row3 = ((com.android.billingclient.api.d[]) GameBase.keyCache.target)[3];
				KeyStroke[] row3Keys = (KeyStroke[]) row3.c_2;
				// This layout mixes keys that have a KeyCode with literal characters tagged
				// UNKNOWN, so code that handles a key press cannot rely on the KeyCode alone for
				// this row.
				row3Keys[0] = new KeyStroke(row3, KeyCode.TILDE.defaultCharacter(),
						KeyCode.TILDE, 0, 0);
				// A character with no matching KeyCode is given UNKNOWN as its key code. The
				// literal character is then the only thing this key carries.
				row3Keys[1] = new KeyStroke(row3, '\u00B0', KeyCode.UNKNOWN, 2, 0);
				row3Keys[2] = new KeyStroke(row3, KeyCode.GRAVE.defaultCharacter(),
						KeyCode.GRAVE, 4, 0);
				row3Keys[3] = new KeyStroke(row3, KeyCode.APOSTROPHE.defaultCharacter(),
						KeyCode.APOSTROPHE, 6, 0);
				row3Keys[4] = new KeyStroke(row3, '\u00D7', KeyCode.UNKNOWN, 8, 0);
				row3Keys[5] = new KeyStroke(row3, KeyCode.LESS.defaultCharacter(),
						KeyCode.LESS, 10, 0);
				row3Keys[6] = new KeyStroke(row3, KeyCode.GREATER.defaultCharacter(),
						KeyCode.GREATER, 12, 0);
				row3Keys[7] = new KeyStroke(row3, KeyCode.LEFT_BRACKET.defaultCharacter(),
						KeyCode.LEFT_BRACKET, 14, 0);
				row3Keys[8] = new KeyStroke(row3, KeyCode.UNDERSCORE.defaultCharacter(),
						KeyCode.UNDERSCORE, 16, 0);
				row3Keys[9] = new KeyStroke(row3, KeyCode.RIGHT_BRACKET.defaultCharacter(),
						KeyCode.RIGHT_BRACKET, 18, 0);

				// Slots 10 to 14 are all UNKNOWN keys, while slots 15 to 19 go back to real key
				// codes.
				row3Keys[10] = new KeyStroke(row3, '\u221E', KeyCode.UNKNOWN, 0, 2);
				row3Keys[11] = new KeyStroke(row3, '\u2264', KeyCode.UNKNOWN, 2, 2);
				row3Keys[12] = new KeyStroke(row3, '\u2260', KeyCode.UNKNOWN, 4, 2);
				row3Keys[13] = new KeyStroke(row3, '\u2265', KeyCode.UNKNOWN, 6, 2);
				row3Keys[14] = new KeyStroke(row3, '\u00F7', KeyCode.UNKNOWN, 8, 2);
				row3Keys[15] = new KeyStroke(row3, KeyCode.VERTICAL_BAR.defaultCharacter(),
						KeyCode.VERTICAL_BAR, 10, 2);
				row3Keys[16] = new KeyStroke(row3, KeyCode.BACKSLASH.defaultCharacter(),
						KeyCode.BACKSLASH, 12, 2);
				row3Keys[17] = new KeyStroke(row3, KeyCode.LEFT_CURLY.defaultCharacter(),
						KeyCode.LEFT_CURLY, 14, 2);
				row3Keys[18] = new KeyStroke(row3, KeyCode.EQUAL.defaultCharacter(),
						KeyCode.EQUAL, 16, 2);
				row3Keys[19] = new KeyStroke(row3, KeyCode.RIGHT_CURLY.defaultCharacter(),
						KeyCode.RIGHT_CURLY, 18, 2);

				// All of slots 21 to 27 in this layout are UNKNOWN keys, unlike layouts 0 to 2,
				// where every one of these slots has a key code.
				row3Keys[21] = new KeyStroke(row3, '\u20AC', KeyCode.UNKNOWN, 3, 4);
				row3Keys[22] = new KeyStroke(row3, '\u00A3', KeyCode.UNKNOWN, 5, 4);
				row3Keys[23] = new KeyStroke(row3, '\u00A5', KeyCode.UNKNOWN, 7, 4);
				row3Keys[24] = new KeyStroke(row3, '\u20A9', KeyCode.UNKNOWN, 9, 4);
				row3Keys[25] = new KeyStroke(row3, '\u00A2', KeyCode.UNKNOWN, 11, 4);
				row3Keys[26] = new KeyStroke(row3, '\u2642', KeyCode.UNKNOWN, 13, 4);
				row3Keys[27] = new KeyStroke(row3, '\u2640', KeyCode.UNKNOWN, 15, 4);
			}
		}
		// This runs whether the cache was rebuilt or reused, so each screen gets its own panel and
		// listener over the shared layouts.
		this.keyboardView = new SettingsPanel(keyboard, 18);
		keyboard.keyboardListener = new EventHandler(this.keyboardView, 18);
		// Assigns the cache object itself, whether freshly built or reused, so every keyboard
		// shares the same layouts.
		keyboard.keyboardLayout = cache;
		{
			// A fresh MultiListener is created with both Alt keys, Shift and Caps Lock set to
			// false, so each new screen starts with no modifier held.
			keyboard.modifiers = new MultiListener();
			keyboard.modifiers.setKeyState(KeyCode.ALT_LEFT, false);
			keyboard.modifiers.setKeyState(KeyCode.ALT_RIGHT, false);
			keyboard.modifiers.setShiftState(false);
			keyboard.modifiers.setKeyState(KeyCode.CAPS_LOCK, false);
			// Called only after keyboardLayout and modifiers are both assigned.
			keyboard.refreshKeys();
		}
		// This links the panel back to the screen; it is set after the keyboard's own listener has
		// been wired.
		this.keyboardView.callback = new EventHandler(this, 20);
		keyboardLayout.addChild(this.keyboardView, false);

		Object headerType = HeaderSection.HEADER_TYPE;
		ScaleEffect openEffect = AbstractStyleParser.popperTransition;
		ScaleEffect closeEffect = AbstractStyleParser.linearTransition;
		// The background takes its owner from the PanelBuilder passed in; the remaining numbers
		// are fixed in code.
		NineSliceLayout background = new NineSliceLayout(resources.owner, 0, 33, 34, 72, 0, 36, 37, 40);
		Insets padding = Insets.of(8, 16, 22, 6);
		Size minSize = Size.of(0, 0), maxSize = Size.ZERO;
		// The open and close effects are shared static transitions from AbstractStyleParser, so
		// every screen uses the same instances.
		SummarySection looks = new SummarySection(openEffect, closeEffect, background, padding, minSize, maxSize);
		HeaderSection typeIcon = new HeaderSection(looks);
		// The menu is made with no second argument. Its content is set right after, to the
		// backdrop that holds renderer and keyboardView.
		this.keyboardPane = new DropdownMenu(typeIcon, null);
		this.keyboardPane.setContentView(keyboardLayout);
	}
}
