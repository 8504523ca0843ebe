/*
 * Completion callback that, once its three holders are filled, registers a Border and a panel
 * factory, then reports to a TaskListener. Mode 0 builds a PopupMenuStyle and registers
 * PanelFactoryA; any other mode builds a PanelLayout2 and registers PanelFactoryC. Progress and
 * failure go straight to the listener in every mode.
 */
package app.ui10;

import app.advice.PopupMenuStyle;
import app.animation.ScaleEffect;
import app.asset.Holder;
import app.collect.Config;
import app.crash.Diagnostics;
import appearance.Appearance;
import app.layout.PanelLayout2;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.state.ResourceCache;
import app.pixel.Canvas;
import batch.request.DispatchingCallback;
import app.error2.ArenaException;
import icons.Icons;
import app.async.ResultCallback;
import tasks.TaskListener;

public final class AsyncLoadTask extends ResultCallback {
	public final TaskListener callback;
	public final Holder firstRef;
	public final Holder secondRef;
	public final Holder thirdRef;
	/**
	 * Selects the branch in execute: 0 takes the first case, and every other value, negative
	 * included, falls to default.
	 */
	public final int mode;

	public AsyncLoadTask(TaskListener callback, Holder first, Holder second, Holder third, int mode) {
		this.mode = mode;
		this.callback = callback;
		this.firstRef = first;
		this.secondRef = second;
		this.thirdRef = third;
	}

	@Override
	public final void execute() {
		switch (this.mode) {
			case 0: {
				Border border = new Border(1);
				// firstRef and secondRef must hold ScaleConfig values and thirdRef a Config, or
				// these casts throw ClassCastException.
				border.firstConfig = (ScaleConfig) this.firstRef.value;
				border.secondConfig = (ScaleConfig) this.secondRef.value;
				ResourceCache.register(border);
				Config config = (Config) this.thirdRef.value;
				ScaleEffect linearTransition = AbstractStyleParser.linearTransition;
				Canvas[] layers = ((AbstractStyleParser) Diagnostics.currentGame).getLayers();
				ScaleConfig secondScale = (ScaleConfig) this.secondRef.value;
				ScaleConfig firstScale = (ScaleConfig) this.firstRef.value;
				Appearance appearance = Diagnostics.currentGame;
				// Without an AbstractStyleParser as the current game the task throws
				// ArenaException, so no style, dispatcher or factory is built and onDone is not
				// called.
				if(!(appearance instanceof AbstractStyleParser))
					throw new ArenaException("No valid appearance.", 0);
				// The scales go in second then first here, while PanelLayout2.create in the
				// default branch takes first then second.
				PopupMenuStyle popupStyle = PopupMenuStyle.fromAttributes((AbstractStyleParser) appearance, config, layers, secondScale, firstScale);
				DispatchingCallback dispatcher = new DispatchingCallback(popupStyle, 20);
				Icons.DEFAULT.register(new PanelFactoryA(dispatcher));
				// onDone is called only after the factory has been registered with Icons.DEFAULT.
				this.callback.onDone();
				break;
			}
			default: {
				Border border = new Border(2);
				border.firstConfig = (ScaleConfig) this.firstRef.value;
				border.secondConfig = (ScaleConfig) this.secondRef.value;
				ResourceCache.register(border);
				Config config = (Config) this.thirdRef.value;
				ScaleConfig firstScale = (ScaleConfig) this.firstRef.value;
				ScaleConfig secondScale = (ScaleConfig) this.secondRef.value;
				Appearance appearance = Diagnostics.currentGame;
				if(!(appearance instanceof AbstractStyleParser))
					throw new ArenaException("No valid appearance.", 0);
				PanelLayout2 layout = PanelLayout2.create((AbstractStyleParser) appearance, config, firstScale, secondScale);
				DispatchingCallback dispatcher = new DispatchingCallback(layout, 22);
				Icons.DEFAULT.register(new PanelFactoryC(dispatcher));
				this.callback.onDone();
			}
		}

	}

	@Override
	public final void onProgress(float progress) {
		// Passes the progress value through unchanged; both branches do the same.
		switch (this.mode) {
			case 0:
				this.callback.onProgress(progress);
				break;
			default:
				this.callback.onProgress(progress);
		}

	}

	@Override
	public final void onFailure(Exception e) {
		switch (this.mode) {
			case 0:
				this.callback.onFailure(e);
				break;
			default:
				this.callback.onFailure(e);
		}

	}

}
