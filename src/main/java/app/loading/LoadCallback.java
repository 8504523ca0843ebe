package app.loading;

import app.async.Callback;
import app.campaign.CampaignController;
import app.campaign.CampaignScreen;
import app.editor.AbstractFontRenderer;
import game.Scenario;
import game.mission.Mission;

/**
 * Receives a saved game that was read from its file and takes the game to it; kind tells what
 * target is.
 * <ul>
 * <li>24: the save of the campaign's running mission (target: the CampaignController); the
 * mission is started again from the saved scenario.</li>
 * </ul>
 */
public final class LoadCallback extends Callback<Object> {

	public final Object target;
	public final int kind;

	public LoadCallback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		default: {
			// 24
			CampaignScreen screen = ((CampaignController) target).screen;
			Mission mission = screen.session.state.info.stage.source;
			Scenario scenario = (Scenario) Scenario.cloner.deserialize((byte[]) result);
			screen.startGame(mission.factory.create(scenario, false));
			return;
		}
		}
	}

	@Override
	public void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
