/*
 * A scene element whose mode is fixed by the constructor used. Mode 0, built from a StatePlay,
 * shows the host's label, translated and blinking, reports fixed sizes and accepts no touches.
 * Mode 1, built from a SwapHost and a result object, draws a bar from two ThreePartLayouts, sized
 * from the result's u() and v() values, and a status text chosen from the host's state. The
 * variant and data fields change role with the mode.
 */
package app.hud3;

import app.editor3.SwapHost;
import com.android.billingclient.api.d;

import app.boot.StatePlay;
import app.crash.Diagnostics;
import app.editor3.SwapHost;
import app.effects.ThreePartLayout;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.graphics.Batch;
import app.map.MapAction;
import app.math.MathUtil;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui6.GameSceneBase;
import gradient.ConstantValue;

public final class TimerView extends GameSceneBase {
	public final Object source;
	public final ScopedStateNode font;
	public final int mode;
	/**
	 * In mode 0 these hold the translated text and the raw label it came from; in mode 1 they hold
	 * the frame layout and the fill layout.
	 */
	public Object variant;
	public Object data;

	public TimerView(StatePlay source) {
		mode = 0;
		this.source = source;
		ScaledFont base = ScaledFont.ofWidth(((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge(), 24);
		TintSettings s = TintSettings.createDefault();
		s.setHoverColor(0xFF000000);
		s.angleColor = ConstantValue.of(0x80000000);
		s.angle = 2.3561945f;
		s.locked = true;
		this.font = ScopedStateNode.withState(base, s);
		variant = null;
		data = null;
	}

	public TimerView(SwapHost source, d result) {
		mode = 1;
		this.source = result;
		MenuBuilder assets = (MenuBuilder) source.state.resource;
		this.variant = new ThreePartLayout(
					assets.labelS, 0, 17, 60, 78, 0, 26, false, 0);
		assets = (MenuBuilder) source.state.resource;
		this.data = new ThreePartLayout(
				assets.labelS, 16, 18, 60, 52, 31, 47, false, 0);
		this.font = ScopedStateNode.withState(((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge(),
				TintSettings.createDefault());
	}

	@Override
	public int measurePreferredWidth(int h) {
		// Mode 0 reports a fixed width of 400 and a height and left margin of 4000. Mode 1 reports
		// width 0 and takes height and margin from the frame layout's extentSize.
		switch (mode) {
		case 0:
			return 400;
		default:
			return 0;
		}
	}

	@Override
	public int getMarginLeft() {
		switch (mode) {
		case 0:
			return 4000;
		default:
			return ((ThreePartLayout) variant).extentSize;
		}
	}

	@Override
	public int measurePreferredHeight(int w) {
		switch (mode) {
		case 0:
			return 4000;
		default:
			return ((ThreePartLayout) variant).extentSize;
		}
	}

	@Override
	public int getMaxWidth() {
		switch (mode) {
		case 0:
			return 400;
		default:
			return 0;
		}
	}

	@Override
	public boolean containsPoint(int x, int y) {
		// In mode 0 no point is ever inside, so touches pass through.
		switch (mode) {
		case 0:
			return false;
		default:
			return super.containsPoint(x, y);
		}
	}

	@Override
	public void render(Batch g) {
		switch (mode) {
		case 0: {
			String t = ((StatePlay) source).session.host.getLabel();
			if (t != null) {
				// The comparison is by reference, so translation reruns only when the host returns
				// a different String object.
				if ((String) data != t) {
					data = t;
					variant = GameBase
							.translate(t);
				}
				// The text is visible for 1300 ms of every 1500 ms; for example, time 1400 hides
				// it.
				if (MathUtil.mod(g.getTime(), 1500) < 1300) {
					font.drawAligned(g, (String) variant,
							0xFFFFA02F, 0, 0, this.width, this.height,
							Alignment.CENTRED, Alignment.POPULAR);
				}
			}
			break;
		}
		default: {
			{

				final d chrono = (d) source;
				// The bar is drawn only when t() is true; the status text below is drawn either
				// way.
				if (chrono.t()) {
					final int w=this.width;
					final int h=this.height;
					((ThreePartLayout) variant).drawRegion(g, 0, 0, w, h);
					final int padding = 16;
					final int migration=padding*2;
					g.translate(padding, 3);
					// Example: width 200 gives barWidth 168. Then u 0.5 gives amountWidth 84, and
					// v 0.75 gives opWidth 126, which exceeds 84. So displayWidth becomes 84, and
					// lost is true for the first 300 ms of every 1200 ms.
					final int barWidth=w-migration;
					final int amountWidth=MathUtil.roundToInt(chrono.u() * barWidth);
					final int opWidth=MathUtil.roundToInt(chrono.v() * barWidth);
					final int displayWidth;
					boolean lost;
					if (opWidth <= amountWidth) {
						lost = false;
						displayWidth=opWidth;
					} else {
						lost = opWidth > amountWidth && (g.getTime() / 300 % 4) == 0;
						displayWidth=amountWidth;
					}
					// While lost, the fill spans the whole bar in the alternate colour; otherwise
					// it spans only amountWidth.
					final int leftoverFillWidth = lost ? barWidth : amountWidth;
					g.pushColor(lost ? 0xFFFFA800 : 0xFFCF0DE6);
					((ThreePartLayout) data).drawRegion(g, 0, 0, leftoverFillWidth, padding);
					g.popColor();
					if(!lost) {
						// A 120 px translucent sheen sweeps right every 3000 ms, starting 120 px
						// left of the bar; it is drawn only while its left edge is short of
						// amountWidth.
						int ofs = (int) (g.getTime() % 3000) - 120;
						if (ofs < amountWidth) {
							g.clipRect(0, amountWidth, 0, padding);
							g.fillRect(ofs, 0, 120, padding, 0x20ffffff);
							g.popClip();
						}
					}

					if(opWidth>0) {
						int height = padding;
						// When opWidth fits, the overlay runs from amountWidth - opWidth to
						// amountWidth; for example, 84 and 50 give opOffs 34. When opWidth exceeds
						// amountWidth, opOffs is 0.
						int opOffs = amountWidth - displayWidth;
						g.drawLine(opOffs, 0, opOffs, height, 0xc0000000);
						g.fillRect(opOffs, 0, displayWidth, height, 0x30ffffff);
						g.clipRect(opOffs, amountWidth, 0, height);
						g.setBlending(true);
						g.shearTransform(-1);
						// Stripes every 8 px shift one pixel per 100 ms, repeating every 800 ms,
						// under the shear.
						int m = (int) ((g.getTime() / 100) % 8);
						for (int x = m; x <= displayWidth + padding; x += 8) {
							g.fillRect(opOffs + x, 0, 3, height, 0xd0000000);
						}
						// These pops undo the shear, state and clip in reverse order of setup, and
						// the translate is popped after; edits must keep each push paired.
						g.popTransform();
						g.restoreState();
						g.popClip();
					}
					g.popTranslate();


				}


				{
				float v = chrono.v();
				float u = chrono.u();
				SwapHost host = (SwapHost) chrono.c_2;
				CharSequence t;

				// When v exceeds u, the lose text is chosen if t() is true, and the behind text
				// otherwise. Else the current map action picks the text: ordinal 0 open, 1 to 3
				// mid, 4 late; any other value is logged and shows nothing.
				if (v > u) {
					t = chrono.t() ? host.loseText : host.behindText;
				} else {
					MapAction option = host.state.getSettings().selectionState.currentAction;
					if (option == null) {
						t = null;
					} else {
						switch (option.ordinal()) {
						case 0:
							t = host.openText;
							break;
						case 1:
						case 2:
						case 3:
							t = host.midText;
							break;
						case 4:
							t = host.lateText;
							break;
						default:
							Diagnostics.logDebug("Chrono option not implemented: "
									+ option);
							t = null;
						}
					}
				}
				if (t != null) {
					// The text sits higher when the bar is shown. It is drawn twice: first a black
					// copy 1 px right and down as a shadow, then the real text.
					int offs = chrono.t() ? -24 : -6;
					g.pushColor(0xFF000000);
					font.drawNatural(g, t, 0xFFFFFFFF, 16,
							1 + offs, 400, 40);
					g.popColor();
					font.drawNatural(g, t, 0xFFFFFFFF, 15, offs,
							400, 40);
				}

				}

				break;
			}
		}
		}
	}
}
