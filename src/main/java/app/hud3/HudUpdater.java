/*
 * Drives the play screen's overlay each frame. It hides the HUD while a review is pending, while
 * in game, or while the map view is not visible, then advances the session. On every change of
 * entry phase it hides all panel animations, shows the set for the new phase and swaps background
 * music between the entry phase and the rest. Start, hints, objectives and stage panels are each
 * toggled by comparing a wanted flag with a visibility flag stored on StatePlay, so show and hide
 * fire only on change. It also fades a second music track, periodically accepts the world portal,
 * centres the summary once when the match ends and keeps the inset widget's bottom in step with
 * the settings layout.
 */
package app.hud3;

import app.backend2.GoogleSignInProvider;
import app.boot.StatePlay;
import app.editor3.TargetFinder;
import app.codec5.Play;
import app.codec7.LateJoinType;
import app.daemon.ShowMode;
import app.error2.ArenaException;
import app.graphics.Clock;
import app.state.GameRegistry;
import app.mapview.MapScreen;
import app.model4.InsetWidget;
import app.model4.OverlayLayout;
import app.server.EntryState;
import app.ui2.GameMenuView;
import galvorio.VectorPath;
import media.discovery.GameSession;
import music.BackgroundMusic;

public final class HudUpdater extends OverlayLayout {
	public final StatePlay state;

	/**
	 * Null means no phase has been handled yet, so the first update always runs the phase setup
	 * and music selection.
	 */
	public EntryState lastState = null;
	/**
	 * Long.MIN_VALUE lets the first 30000-frame gap check pass immediately.
	 */
	public long lastAlertTime = Long.MIN_VALUE;
	/**
	 * True once the match is over and its end badge (victory or defeat) was shown.
	 */
	public boolean endShown;

	public HudUpdater(StatePlay state, GoogleSignInProvider backend) {
		super(8);
		this.state = state;

	}

	@Override
	public void update(Clock clock) {
		state.session.host.setHudHidden(state.reviewPending || state.inGame
				|| ((MapScreen) state.mapRenderer.target).view.getVisibility() != app.ui.state.Visibility.VISIBLE);
		// The session is updated before its phase is read, so the comparison below sees this
		// frame's phase.
		state.session.update();

		if (lastState == null || lastState != state.session.phase) {
			// All five panel animations are hidden first, so only the new phase's panels end up
			// shown.
			state.rootAnim.hide();
			state.disjoinAnim.hide();
			state.leftMenuAnim.hide();
			state.leftPanelAnim.hide();
			state.settingsAnim.hide();

			// Ordinal 0 shows the root layout; 1 and 2 show the left menu, map and settings; 3
			// shows the disjoin layout; any other ordinal throws.
			switch (state.session.phase.ordinal()) {
			case 0:
				state.rootAnim.show(state.rootLayout);
				break;
			case 1:
			case 2:
				state.leftMenuAnim.show(state.leftMenuLayout);
				state.leftPanelAnim.show(state.mapLayout);
				state.settingsAnim.show(state.settingsLayout);
				break;
			case 3:
				state.disjoinAnim.show(state.disjoinLayout);
				break;
			default:
				throw new ArenaException("State not implemented: " + state.session.phase, 0);
			}

			// music only changes when switching between the entry screen and the rest
			if (lastState == null || (lastState == EntryState.ENTRY) != (state.session.phase == EntryState.ENTRY)) {
				// Both tracks are paused and dropped before new ones are created, so no earlier
				// playback keeps running alongside them.
				if (state.updateTimer != null) {
					state.updateTimer.pause();
					state.updateTimer = null;
				}
				if (state.pollTimer != null) {
					state.pollTimer.pause();
					state.pollTimer = null;
				}
				if (state.session.phase == EntryState.ENTRY) {
					state.updateTimer = BackgroundMusic.create(state.capitalIcons, false);
					state.updateTimer.shuffle();
					state.updateTimer.enableLoop();
					state.updateTimer.play();
					// The second track exists only when unitIcons is non-empty. It starts at
					// volume 0 with fadeAlpha 0 and becomes audible only through the fade below.
					if (state.unitIcons != null && state.unitIcons.length > 0) {
						state.pollTimer = BackgroundMusic.create(state.unitIcons, false);
						state.pollTimer.shuffle();
						state.pollTimer.enableLoop();
						state.fadeAlpha = 0;
						state.pollTimer.setVolume(0);
						state.pollTimer.play();
					}
				} else {
					// Outside the entry phase only one track plays; pollTimer stays null, so the
					// fade block is skipped.
					state.updateTimer = BackgroundMusic.create(state.resourceIcons, false);
					state.updateTimer.shuffle();
					state.updateTimer.enableLoop();
					state.updateTimer.play();
				}
			}
			// Recorded after setup, so the panel checks below use the phase just applied.
			lastState = state.session.phase;
		}

		// The start panel is considered only while the world is running; otherwise it is forced
		// hidden.
		if (state.session.tracker.currentWorld().status.flags.isRunning()) {
			boolean allowStart = false;
			if (state.session.host.getContext() != null) {
				GameSession session = state.session.host.getContext();
				Play req = session.parent.match;
				// Start shows only for this rule type when the loaded session belongs to the
				// request owner, or the room can still start (seats left, rules visible).
				if (req.rules.type() == LateJoinType.TYPE && ((session.ready && session.match.owner.equals(req.owner))
						|| session.parent.isReadyToStart()))
					allowStart = true;
			} else if (state.session.host.getPendingSession() != null) {
				// A pending session with no loaded context also allows start.
				allowStart = true;
			}
			// The animation is driven only when the flag flips, so show is not restarted every
			// frame.
			if (allowStart != state.startVisible) {
				state.startVisible = allowStart;
				if (state.startVisible) {
					state.startAnim.show(state.startLayout);
				} else {
					state.startAnim.hide();
				}
			}
		} else if (state.startVisible) {
			state.startVisible = false;
			state.startAnim.hide();
		}

		// In the entry phase, hints appear only when the hints panel has a path with at least one
		// segment.
		if (lastState == EntryState.ENTRY) {
			boolean showHints = false;
			VectorPath path = state.hintsPanel.getPath();
			if (path != null && path.segments.size > 0)
				showHints = true;

			if (showHints != state.hintsVisible) {
				state.hintsVisible = showHints;
				if (state.hintsVisible) {
					state.hintsAnim.show(state.hintsLayout);
				} else {
					state.hintsAnim.hide();
				}
			}
		} else if (state.hintsVisible) {
			state.hintsVisible = false;
			state.hintsAnim.hide();
		}

		// Objectives are considered in the entry phase, or in WATCH while offline with the world
		// not running; the panel's own shown flag decides.
		if (lastState == EntryState.ENTRY || (lastState == EntryState.WATCH && state.session.isOffline()
				&& !state.session.tracker.currentWorld().status.flags.isRunning())) {
			boolean showObjectives = state.objectivesPanel.getObjectives().shown;
			if (showObjectives != state.objectivesVisible) {
				state.objectivesVisible = showObjectives;
				if (state.objectivesVisible) {
					state.objectivesAnim.show(state.objectivesLayout);
				} else {
					state.objectivesAnim.hide();
				}
			}
		} else if (state.objectivesVisible) {
			state.objectivesVisible = false;
			state.objectivesAnim.hide();
		}

		// In WATCH, the stage panel is shown whenever the world is not running.
		if (lastState == EntryState.WATCH) {
			boolean showStage = false;
			if (!state.session.tracker.currentWorld().status.flags.isRunning())
				showStage = true;

			if (showStage != state.stageVisible) {
				state.stageVisible = showStage;
				if (!state.stageVisible) {
					state.stageAnim.hide();
				} else {
					state.stageAnim.show(state.stageLayout);
				}
			}
		} else if (state.stageVisible) {
			state.stageVisible = false;
			state.stageAnim.hide();
		}

		// Each frame moves fadeAlpha 0.01 toward 1 or 0 and clamps it, so a full fade takes 100
		// updates; for example, 0.995 + 0.01 clamps to 1.0. The fade rises only with a positive
		// world count, SHOW_ALL mode and fading enabled.
		if (state.pollTimer != null) {
			boolean highlight = false;
			if (state.session.tracker.currentWorld().getCount() > 0
					&& state.getSettings().mapOptions.showMode.mode == ShowMode.SHOW_ALL
					&& state.getSettings().mapOptions.fadeEnabled)
				highlight = true;
			if (highlight) {
				if (state.fadeAlpha < 1.0f) {
					state.fadeAlpha += 0.01f;
					if (state.fadeAlpha > 1.0f)
						state.fadeAlpha = 1.0f;
					state.pollTimer.setVolume(state.fadeAlpha);
				}
			} else {
				if (state.fadeAlpha > 0.0f) {
					state.fadeAlpha -= 0.01f;
					if (state.fadeAlpha < 0.0f)
						state.fadeAlpha = 0.0f;
					state.pollTimer.setVolume(state.fadeAlpha);
				}
			}
		}

		// While joined and the world is ready, the portal is accepted at most once per 30000
		// frames.
		if (state.session.isJoined() && state.session.tracker.currentWorld().status.flags.isReady()
				&& lastAlertTime < clock.getFrameCount() - 30000) {
			state.session.tracker.acceptWorldPortal(state.session.getSettings());
			lastAlertTime = clock.getFrameCount();
		}

		// once the match is over, the mission's end badge says victory or defeat; a touch on it
		// opens the final results
		if (!endShown && state.session.tracker.currentWorld().state.owner.isOver()) {
			// The flag is set before the action, so the summary view is centred only once for this
			// updater.
			endShown = true;
			new TargetFinder(state.summary, 0).createAction(true).centerView();
		}

		final InsetWidget insetWidget = ((GameMenuView) GameRegistry.context.getPanel().target)
				.insetWidget;
		// The inset bottom follows the settings layout offset plus 298; a relayout is requested
		// only when that value changes.
		int topBorder = state.settingsLayout.offset + 298;
		if (topBorder != insetWidget.bottom) {
			insetWidget.bottom = topBorder;
			insetWidget.requestLayout();
		}

		// The base overlay update runs after all of this frame's show and hide calls.
		super.update(clock);
	}

}
