/*
 * Renders, after the base menu, a shadowed label showing the current actor's position as a
 * duration. The value is (owner turns + the actor's pulse count) times the world span. lastValue
 * and timeText form a one-entry cache: the string is rebuilt only when that product changes.
 */
package app.editor3;

import actor.Actor;
import ai2.InputQueue;
import app.boot.StatePlay;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.ShadowDecorator;
import app.font.TintSettings;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import app.parse.TaskDispatcher;
import app.time.DateFormat;
import game.mission.World;

public final class TurnClockLabel extends GameSettingsMenu {
	
	private long lastValue;
	
	private final TaskDispatcher context;
	
	private final ShadowDecorator label;
	
	private String timeText;
	

	public TurnClockLabel(TaskDispatcher state) {
		super(4, 1);
		
		context = state;
		ScaledFont font = ScaledFont.ofWidth(FormatBase.centerAlign, 14);
		TintSettings tint = TintSettings.createDefault();
		tint.useDefaults = false;
		tint.setBaseAlpha(0xfff0f0f0);
		tint.setHoverColor(0xff400000);
		label = new ShadowDecorator(ScopedStateNode.withState(font, tint), 0x80000000, 1f, 1f);
		
		// Using Long.MIN_VALUE as the first cache key makes the first render format the text,
		// unless the product itself equals that value.
		lastValue = Long.MIN_VALUE;
				
		timeText = null;
	}

	
	@Override
	public void render(Batch batch) {
		
		super.render(batch);
		
		InputQueue statsPanel = ((StatePlay) context.first).session.tracker;
		
		Actor actor = statsPanel.currentActor();
		World state = (World) statsPanel.world;
		long count = state.pulse.getCount(actor);

		long origin = state.state.owner.turns;
		long duration = (origin + count) * state.state.ownerInfo.span;

		// For example, turns 10, count 5 and span 200 give 3000. A later frame with the same
		// product reuses the cached text without calling toDurationString.
		if (duration != lastValue) {
			
			lastValue = duration;
			timeText = DateFormat.toDurationString(duration, true);
		}
		
		// The label is 200 units wide and ends at x = left; it spans from 26 to 2 units above the
		// element's top.
		label.drawBox(batch, timeText, left - 200,-26, 200, 24, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
	}

}
