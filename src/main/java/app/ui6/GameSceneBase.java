/*
 * Abstract widget base whose owner and content are NullLayer instances, and whose rendering and
 * update do nothing. getSpec and getContent both return the owner cast to NullLayer, so the owner
 * must stay a NullLayer or the cast throws.
 */
package app.ui6;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.layer.NullLayer;
import app.layer.TypeProvider;
import app.skin.AbstractStyleParser;
import ui.widget.Widget;

public abstract class GameSceneBase extends Widget {

	@Override
	public final Listener getSpec() {
		return (NullLayer) owner;
	}

	@Override
	public void renderContent(Batch batch) {
	}

	@Override
	public void update(Clock clock) {
	}
	public GameSceneBase() {
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		TypeProvider typeProvider = (TypeProvider) game.lookup(NullLayer.typeKey);
		super(new NullLayer());
	}

	@Override
	public final void attachTo(EventSink parent) {
		// parent must be an AbstractStyleParser. The content is replaced with a fresh NullLayer on
		// every attach.
		TypeProvider typeProvider = (TypeProvider) ((AbstractStyleParser) parent).lookup(NullLayer.typeKey);
		setContent(new NullLayer());
	}

	@Override
	public final PairPredicate getContent() {
		return (NullLayer) owner;
	}

}
