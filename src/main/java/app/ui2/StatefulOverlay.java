/*
 * Overlay whose drawing and per-frame update switch on a fixed mode, with state and host holding
 * mode-specific objects cast on each call. The view constructor serves modes 0 and 1 (a home
 * screen with a layout, or a dashboard page with a one-element long array); the panel constructor
 * fixes mode 2 with a structure list panel and a game controller. Any other mode just defers to
 * the parent.
 */
package app.ui2;

import app.collect.ObjectList;
import app.config.ConfigReport;
import app.dashboard.DashboardPage;
import app.effects.ThreePartLayout;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model5.Model;
import app.model5.Piece;
import app.serverlist.StructureListPanel;
import app.ui.state.Visibility;
import actor.Actor;
import controller.GameController;
import game.mission.World;
import icons.ViewBase;
import widget.Element;

public final class StatefulOverlay extends GameSettingsMenu {
	public final int mode;
	public final Object state;
	public final Object host;

	public StatefulOverlay(ViewBase view,Object host,int mode){
		super(8,0);
		this.host = host;
		this.state = view;
		this.mode = mode;
	}

	public StatefulOverlay(StructureListPanel panel,GameController controller){
		super(16,0);
		this.mode = 2;
		this.state = panel;
		this.host = controller;
	}

	@Override
	public void render(Batch batch){
		switch (mode) {
		case 0:
			{
				HomeScreen screen = ((HomeScreen) this.state);
				// Nothing, not even the children, is drawn until games or clan data has loaded.
				if(screen.hasLoadedGames || screen.hasLoadedClan) {
					int width = this.width;
					ThreePartLayout layout = ((ThreePartLayout) this.host);
					int extent = layout.extentSize;
					layout.drawRegion(batch, 0, 0, width, extent);
					super.render(batch);
				}
				return;
			}
		case 2:
			{
				int width = this.width;
				int height = this.height;
				// The fill reaches 5 units past each edge and two outlines sit 3 and 2 units out,
				// framing what super draws.
				batch.fillRect(-5f, -5f, width + 10, height + 10, -14671840);
				batch.drawRect(-3f, -3f, width + 6, height + 6, -3092272);
				batch.drawRect(-2f, -2f, width + 4, height + 4, -3092272);
				super.render(batch);
				return;
			}
		default:
			super.render(batch);
			return;
		}
	}

	@Override
	public void update(Clock clock){
		switch(this.mode) {
		case 1:
			{
				super.update(clock);
				// host[0] is a time in ms; within the last 60000 ms (one minute) play is hidden
				// and close shown, otherwise the reverse, e.g. a time 30 s ago shows close.
				long lastTime = ((long[]) this.host)[0];
				long threshold = (ConfigReport.getApp().getTime()) - 60000L;
				DashboardPage page = ((DashboardPage) this.state);
				Visibility visibility;
				if(lastTime > threshold) {
					visibility = Visibility.INVISIBLE_GONE;
					page.playButton.setVisibility(visibility);
					visibility = Visibility.VISIBLE;
					page.closeButton.setVisibility(visibility);
				} else {
					visibility = Visibility.VISIBLE;
					page.playButton.setVisibility(visibility);
					visibility = Visibility.INVISIBLE_GONE;
					page.closeButton.setVisibility(visibility);
				}
				return;
			}
		case 2:
			{
				StructureListPanel panel = ((StructureListPanel) this.state);
				int rowCount = panel.items.size;
				int index = 0;
				ObjectList rows;
				// All rows are hidden first; rows is set at the top of each pass so it holds
				// panel.items even with zero rows, since the buff loop below reads it.
				while(true) {
					rows = panel.items;
					if(index >= rowCount) {
						break;
					}
					((Element) rows.get(index)).setVisibility(Visibility.INVISIBLE_GONE);
					index++;
				}
				GameController controller = ((GameController) this.host);
				World world = controller.tracker.getWorld();
				Actor actor = controller.getSettings();
				if(actor != null) {
					ObjectList buffs = actor.buffs;
					int buffCount = buffs.size;
					for(int buffIndex = 0; buffIndex < buffCount; buffIndex++) {
						Piece piece = (Piece) buffs.items[buffIndex];
						if(piece.enabled && piece.rules.matchesWorld(world)) {
							Model model = piece.model;
							// Rows pair with models by position, so each enabled buff matching the
							// current world reveals the row at its model's index in panel.models.
							Element row = (Element) rows.get(panel.models.indexOf(model, false));
							Visibility visible = Visibility.VISIBLE;
							row.setVisibility(visible);
						}
					}
				}
				super.update(clock);
				return;
			}
		default:
			super.update(clock);
			return;
		}
	}
}
