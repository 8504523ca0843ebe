/*
 * A widget whose kind is fixed by the constructor used. Kind 0 builds a grid of shortcut buttons,
 * one per scenario branch, kind 1 toggles a second button's visibility from session state, and
 * kinds 2 and 3 paint bar sprites under their children. state and view are untyped and hold
 * different objects per kind, so render and update cast them by kind. For kind 0 they become
 * parallel lists of the RowAction buttons and the PieceDefs those buttons were built for.
 */
package app.editor3;

import actor.Actor;
import app.geometry.Alignment;
import game.sfx.MultiLayerIcon;
import app.bars.BarSprites;
import app.collect.ObjectList;
import app.color.ColorUtils;
import app.gui.column.ComponentWrapper;
import app.effects.Box;
import app.effects.FlaggedWrapper;
import app.effects.InsetWrapper;
import app.font.ScaledFont;
import icons.ViewBase;
import app.game.ui.FormView;
import app.game.ui.InventoryPanel;
import app.game.ui.ListPanel;
import app.game.ui.ToolbarView;
import controller.GameController;
import app.pixel.Canvas;
import atlas.IconEntry;
import app.format.FormatBase;
import app.layout2.CardinalDirection;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import game2.ActorStatus;
import app.map.MapView;
import text.markup.MarkupFormatter;
import app.showcase.MessageUtil;
import app.model5.Model;
import app.model5.PieceDef;
import app.model4.AlignedWidget;
import app.model4.WrapLayout;
import app.graphics.Clock;
import app.graphics.Batch;
import game.Scenario;
import app.setup.GameOptions;
import app.setup.Markers;
import app.shortcuts.KeyCode;
import app.styles.FactoryType;
import app.advice.InputRenderer;
import app.text.KeyNames;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui8.DelayedHoverPane;
import scheduling.SlotId;
import widget.Element;

public final class SwapRow extends AlignedWidget {
	public final int kind;
	public final Object state;
	public final Object view;

	@Override
	public void render(Batch renderer) {
		switch(this.kind) {
		case 2: {
			int w = this.width;
			int h = this.height;
			BarSprites row = (BarSprites) this.state;
			InsetWrapper bat = (InsetWrapper) row.background;
			// The background is drawn first, then the tinted overlay, and popColor ends the tint
			// before the children render.
			bat.drawRegionTimed(renderer, 0, 0, w, h, renderer.getTime());
			// The overlay is drawn in the caption label style's colour darkened to 65%, keeping
			// that colour's opacity.
			renderer.pushColor(ColorUtils.scaleChannels(0.65f, 0.65f, 0.65f, 1.0f,
				((app.advice.TextLayout) ((ToolbarView) ((InventoryPanel)this.view).titleLabel.target).model.owner).color));
			InsetWrapper matrix = (InsetWrapper) row.overlay;
			matrix.drawRegionTimed(renderer, 0, 0, w, h, renderer.getTime());
			renderer.popColor();
			super.render(renderer);
			break;
		}
		case 3: {
			ListPanel band = (ListPanel) this.view;
			Actor m = band.owner.player;
			int w = this.width;
			int h = this.height;
			BarSprites entry = (BarSprites) this.state;
			((InsetWrapper) entry.background).drawRegionTimed(renderer, 0, 0, w, h, renderer.getTime());
			int argb;
			// The overlay tint depends on whether the band owner's player exists and is alive.
			if(m != null && !m.state.isDead()) {
				argb = -2513920;
			} else {
				argb = -10461088;
			}
			renderer.pushColor(argb);
			((InsetWrapper) entry.overlay).drawRegionTimed(renderer, 0, 0, w, h, renderer.getTime());
			renderer.popColor();
			Box sprite = (Box) entry.icon;
			sprite.drawPixmapAt(renderer, 37, 8);
			int n = band.scrollOffset;
			Canvas[] bar = (Canvas[]) entry.levels;
			// one of seven level sprites by percentage; the last one only at 100
			int i = 8 * n / 100 - 1;
			if(i >= 7) {
				i = 6;
			}
			if(i >= 6 && n != 100) {
				i = 5;
			}
			if(i >= 0) {
				bar[i].drawPixmapAt(renderer, 37, 8);
			}
			super.render(renderer);
			break;
		}
		default:
			super.render(renderer);
		}
	}

	@Override
	public void update(Clock clock) {
		switch(this.kind) {
		case 1: {
			super.update(clock);
			SwapHost dialog = (SwapHost) this.view;
			GameController m = dialog.state.session;
			// The second button shows only when the host is ready and the session is not joined,
			// not offline and has no pending join; otherwise it is taken out of layout with
			// INVISIBLE_GONE.
			boolean active = m.host.isReady() && !m.isJoined();
			ComponentWrapper btn =
				(ComponentWrapper) this.state;
			if(active && !dialog.state.session.isOffline() && dialog.state.session.pendingJoin == null) {
				btn.setVisibility(Visibility.VISIBLE);
			} else {
				btn.setVisibility(Visibility.INVISIBLE_GONE);
			}
			break;
		}
		default:
			super.update(clock);
		}
	}


	public SwapRow(SwapHost dialog, ComponentWrapper button,
			ComponentWrapper button2) {
		// The first button becomes the wrapped child, and the second is the one whose visibility
		// update toggles.
		super(button);
		this.kind = 1;
		this.state = button2;
		this.view = dialog;
	}

	public SwapRow(ListPanel band, BarSprites entry) {
		HorizontalFit fit = HorizontalFit.FILL_X;
		VerticalFit align = VerticalFit.MIDDLE;
		super(fit, align);
		this.kind = 3;
		this.state = entry;
		this.view = band;
	}

	public SwapRow(ViewBase snapshot,
			BarSprites entry) {
		HorizontalFit fit = HorizontalFit.FILL_X;
		VerticalFit align = VerticalFit.MIDDLE;
		super(fit, align);
		this.kind = 2;
		this.state = entry;
		this.view = snapshot;
	}

	public SwapRow(GameController scr, CachedDelegate delegateBtn, MapView map) {
		this.kind = 0;
		super();
		Scenario matrix = scr.tracker.currentWorld().scenario;
		int col = matrix.branches.list.size;
		WrapLayout flow = new WrapLayout(col);
		int mapCount = matrix.branches.list.size;
		this.state = new ObjectList(mapCount, true);
		int bombCount = matrix.branches.list.size;
		this.view = new ObjectList(bombCount, true);
		for(int i = 0; i < matrix.branches.list.size; ++i) {
			PieceDef u1 = (PieceDef) matrix.branches.getValue(i);
			// The key follows the branch index, not the number of buttons built, so a branch with
			// no matching model still uses up a key. Branches past f24Key get no key.
			KeyCode authRole = KeyCode.ALL[GameOptions.f1Key.ordinal() + i];
			if(authRole.ordinal() > GameOptions.f24Key.ordinal()) {
				authRole = null;
			}
			int modelCount = matrix.getCount();
			// Because of the break below, only the first generated, build-enabled model of this
			// branch's type produces a button. A branch with no such model adds nothing to either
			// list.
			for(int j = 0; j < modelCount; ++j) {
				Model m = matrix.getModel(j);
				if(!u1.equals(m.type) || !m.isGen || !m.buildInfo.enabled) {
					continue;
				}
				MultiLayerIcon frame = ((IconEntry)scr.icons.store.entries.get(u1.id)).icon;
				InsetWrapper talldef = new InsetWrapper(frame, 10, 4, 4, 4);
				RowAction ibtn = new RowAction(this, map, authRole);
				Alignment axbnt = Alignment.TEXT_L_VIEW_L;
				// The button's own FormView gets left text alignment and a copy of its font scaled
				// to 12 for both normal and highlight text.
				FormView form = (FormView) ibtn.target;
				InputRenderer style = form.model.getContent();
				style.alignment = axbnt;
				ScaledFont font1 = ScaledFont.of(style.font, 12.f);
				InputRenderer renderer = form.model.getContent();
				renderer.font = font1;
				renderer.highlightFont = font1;
				form.model.setText(u1.toString());
				ibtn.setIcon(talldef);
				ibtn.setSubtitle(new FlaggedWrapper(talldef));
				ibtn.setAction(new com.android.billingclient.api.d(14, delegateBtn, u1, false));
				SlotId g = Markers.slot12;
				// The hover text starts with the key name and a space when a key exists. It then
				// has a {LINE} marker, u1.name and the closing marker passed through
				// appendEscaped, and the translated info, with tokens replaced at the end.
				StringBuilder stringBuilder = new StringBuilder();
				String actionHint = (authRole != null)
					? (KeyNames.format(authRole, true) + " ")
					: "";
				stringBuilder.append(actionHint);
				stringBuilder.append("{LINE}");
				MessageUtil.appendEscaped(u1.name, "{/LINE}: ", stringBuilder);
				stringBuilder.append(GameBase.translate(u1.info));
				CharSequence info = MarkupFormatter.replaceTokens(stringBuilder.toString());
				DelayedHoverPane overlay = new DelayedHoverPane(ibtn, info);
				CardinalDirection loc = CardinalDirection.NORTH;
				Element w = FormatBase.createComponent(g, u1.id, 
					overlay, false, loc, 0, 0, null);
				// Each cell is fixed at 261 by 52, and the whole layout at width 261.
				w = GameBase.withSize(w, 261, 52);
				flow.appendChild(w);
				((ObjectList)this.state).add(ibtn);
				((ObjectList)this.view).add(u1);
				break;
			}
		}
		Element panel = GameBase.withWidth(261, flow);
		this.setSingleChild(panel);
	}
}
