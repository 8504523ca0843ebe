/*
 * Shows details of one selection, either a unit (Piece) or a bare target Model, as a horizontal
 * layout. When canSkin is true the layout starts with an inspector canvas column, then a vertical
 * menu holding a name label, eleven sections and a bottom details row. Each section wraps one
 * sub-panel and starts gone. setUnit and setTarget each make their argument the only selection,
 * clearing the other reference, and act only when it differs from the current one. For each
 * sub-panel they set its binding fields, decide its visibility, refresh it if shown, and copy that
 * visibility onto the enclosing section.
 */
package app.serverlist;

import app.codec.Movement;
import app.combat.MovementConfig;
import app.serverlist.ChoicePanel;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.MapView;
import app.rota.ManagerDelegate;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.widget.DefaultWidget;
import app.ui8.OrientedBox;
import app.widget.LinkedWidget;
import app.widget.ValueHolder;
import actor.Actor;
import controller.GameController;
import app.render3.BlockHandlerV;
import text.markup.MarkupFormatter;
import ui.widget.ViewGroup;
import widget.Element;
import widget3.CanvasWidget;

public final class UnitDetailsPanel extends LinearLayout {

	/**
	 * Null when canSkin is false; setUnit and setTarget check for that before using it.
	 */
	public final CanvasWidget		inspector;

	public final ValueHolder detailsLabel;

	/**
	 * Each sub-panel field is paired with the section field after it, which wraps it and mirrors
	 * its visibility.
	 */
	public final ChoicePanel	unitPanel;
	public final GameSettingsMenu				unitSection;

	public final ActionPanel	      actionPanel;
	public final GameSettingsMenu		  combatSection;

	public final DefensePanel							upgradePanel;
	public final GameSettingsMenu					   upgradeSection;

	public final SecondaryInfoPanel secondaryPanel;
	public final GameSettingsMenu				  secondarySection;

	public final ArmamentPanel			armamentPanel;
	public final GameSettingsMenu				  armamentSection;

	public final ActionPanel			     extraPanel;
	public final GameSettingsMenu					  extraSection;

	public final MovementPanel						  supplyPanel;
	public final GameSettingsMenu						 supplySection;

	public final BuildListPanel 	       infoPanel;
	public final GameSettingsMenu					   infoSection;

	public final DepletionPanel						  rangePanel;
	public final GameSettingsMenu						 rangeSection;

	public final TroopMovementPanel	      passengerPanel;
	public final GameSettingsMenu				   passengerSection;

	public final PowerUsagePanel				  statusPanel;
	public final GameSettingsMenu					   statusSection;

	public final ServerInfoPanel				  unlockPanel;
	public final ViewGroup							   detailsSection;

	//Reference to selected fleet
	public Piece					unit;
	//Reference to selected target
	public Model						target;

	//Reference to game
	public final GameController				game;



	/**
	 * canSkin decides whether the inspector exists. It is passed on to the secondary, armament,
	 * defense and movement panels. It also chooses between an empty details row and the popup
	 * button row.
	 */
	public UnitDetailsPanel(GameController game, boolean canSkin) {
		super(Orientation.HORIZONTAL, 2);
		this.game = game;
		if (canSkin) {
			inspector = new CanvasWidget(game, null);
			Element paddedObj = new ContentView(inspector);
			paddedObj = GameBase.margin(10, paddedObj);
			paddedObj = GameBase.centerTop(paddedObj);
			paddedObj = GameBase.fixedWidth(100, paddedObj);
			paddedObj = GameBase.wrapFrame(paddedObj);
			super.addChild(paddedObj, false);
		} else {
			inspector = null;
		}

		this.detailsLabel   = new ValueHolder(null);

		this.unitPanel = new ChoicePanel();
		// Every section is built the same way: an OrientedBox followed by the panel with a margin
		// of 4, in a menu whose last argument is 1. It stays hidden until a selection shows it.
		Element[] elements = {new OrientedBox(0), GameBase.margin(4, unitPanel)};
		this.unitSection    = new GameSettingsMenu("..", elements, 1);
		this.unitSection.setVisibility(Visibility.INVISIBLE_GONE);

		// actionPanel and extraPanel are both ActionPanel instances, differing only in the second
		// constructor argument, 1 or 0.
		this.actionPanel = new ActionPanel(game, 1);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, actionPanel)};
		this.combatSection  = new GameSettingsMenu("..", elements, 1);
		this.combatSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.upgradePanel = new DefensePanel(game, canSkin);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, upgradePanel)};
		this.upgradeSection = new GameSettingsMenu("..", elements, 1);
		this.upgradeSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.secondaryPanel = new SecondaryInfoPanel(game, canSkin);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, secondaryPanel)};
		this.secondarySection = new GameSettingsMenu("..", elements, 1);
		this.secondarySection.setVisibility(Visibility.INVISIBLE_GONE);

		this.armamentPanel = new ArmamentPanel(game, canSkin);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, armamentPanel)};
		this.armamentSection = new GameSettingsMenu("..", elements, 1);
		this.armamentSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.extraPanel = new ActionPanel(game, 0);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, extraPanel)};
		this.extraSection   = new GameSettingsMenu("..", elements, 1);
		this.extraSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.supplyPanel = new MovementPanel(game, canSkin);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, supplyPanel)};
		this.supplySection = new GameSettingsMenu("..", elements, 1);
		this.supplySection.setVisibility(Visibility.INVISIBLE_GONE);

		this.infoPanel	  = new BuildListPanel(game);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, infoPanel)};
		this.infoSection    = new GameSettingsMenu("..", elements, 1);
		this.infoSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.rangePanel	  = new DepletionPanel(game);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, rangePanel)};
		this.rangeSection   = new GameSettingsMenu("..", elements, 1);
		this.rangeSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.passengerPanel = new TroopMovementPanel(game);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, passengerPanel)};
		this.passengerSection = new GameSettingsMenu("..", elements, 1);
		this.passengerSection.setVisibility(Visibility.INVISIBLE_GONE);

		this.statusPanel    = new PowerUsagePanel(game);
		elements = new Element[] {new OrientedBox(0), GameBase.margin(4, statusPanel)};
		this.statusSection  = new GameSettingsMenu("..", elements, 1);
		this.statusSection.setVisibility(Visibility.INVISIBLE_GONE);

		// With canSkin, unlockPanel is null and detailsSection is an empty row. Otherwise the row
		// holds a tinted label, a spacer and a Show in Popup button whose listener is a
		// ManagerDelegate over this panel with code 22.
		if (canSkin) {
			this.unlockPanel  = null;
			this.detailsSection = new LinearLayout(BlockHandlerV.EMPTY, Orientation.HORIZONTAL);
		} else {
			this.unlockPanel     = new ServerInfoPanel(game);
			ValueHolder label = new ValueHolder("Details[i18n]: Details" + ": ");
			label.setFont(FormatBase.rightAlign);
			DefaultWidget showDetails = new DefaultWidget();
			((app.advice.TextLabelRenderer) showDetails.getContent()).font = FormatBase.rightAlign;
			showDetails.setText(GameBase.translate("ShowInPopup[i18n]: Show in Popup"));
			showDetails.listener = new ManagerDelegate(this, 22);
			Element[] buttons = {GameBase.tinted(0x80FFFFFF, label), GameBase.emptySpacer(), GameBase.wrapButton(showDetails)};
			InsetWidget paddedButtons = GameBase.padBox(new GameSettingsMenu(".-.", buttons, 0), 3,3,2,0);
			this.detailsSection = new LinkedWidget(0x20000000, paddedButtons);
		}

		// The order here is the on-screen order; the pattern string has 14 characters for these 14
		// elements.
		elements = new Element[] {
			GameBase.margin(4, detailsLabel),
			unitSection, combatSection, upgradeSection, secondarySection, armamentSection, extraSection,
			supplySection, infoSection, rangeSection, passengerSection, statusSection,
			GameBase.emptySpacer(), detailsSection
		};
		super.addChild(new GameSettingsMenu("............-.", elements, 1), true);
	}





	/**
	 * displayMode picks displayInfo and falls back to info when displayInfo is null. The chosen
	 * text is translated and then has its tokens replaced. A null model clears the label.
	 */
	public final void updateTargetLabel(Model model, boolean displayMode) {
		ValueHolder label = detailsLabel;

		if (model != null) {
			String text;
			if (displayMode && model.displayInfo != null) {
				text = GameBase.translate(model.displayInfo);
			} else {
				text = GameBase.translate(model.info);
			}

			label.setText(MarkupFormatter.replaceTokens(text));
		}
		else {
			label.setText(null);
		}
	}

	/**
	 * Method to link the provided fleet to widget. If a new fleet has been set, refresh
	 * all sections so that they bind to the new fleet.
	 *
	 * Set the visibility of sections and sub-sections based on the availability
	 * of data in the fleet.
	 *
	 * @param unit   the unit/fleet to display
	 */
	public final void setUnit(Piece unit) {

		//For a new fleet, refresh layout
		if (unit != this.unit) {
			// Because of the identity check above, calling again with the same unit refreshes
			// nothing; setting another value first forces a rebuild.
			this.unit 		   = unit;
			// Clearing target here, and unit in setTarget, keeps at most one selection active.
			this.target = null;

			//Bind the fleet to the inspector
			if (inspector != null) {
				inspector.bind(unit);
			}

			//Refresh name label
			if (unit != null) {
				// displayInfo is used when the unit has no validator or its ownership is visible
				// to the current settings actor; otherwise the plain info text is used.
				this.updateTargetLabel(unit.model, !unit.hasValidator || unit.ownership.isVisibleTo(game.getSettings()));
			}
			else {
				this.updateTargetLabel(null, false);
			}

			//Refresh unit panel
			ChoicePanel panel = unitPanel;
			panel.unit = unit;
			// The unit panel appears only in dev or debug mode.
			panel.setVisibility(unit != null && (GameBase.devMode || GameBase.debugMode) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
			unitSection.setVisibility(panel.visibility);

			//Refresh action panel
			ActionPanel actions = actionPanel;
			actions.piece = unit;
			Actor actor = actions.game.getSettings();
			// Hidden when there is no unit, no validator or no vision, or when the current actor
			// owns the unit; a null actor skips the owner test. Of the remaining units, it stays
			// hidden while the unit is unpaused and visible to the actor, so it shows only when
			// the unit is paused or not visible to that actor.
			if (unit == null || !unit.hasValidator || !unit.ownership.hasVision() || actor != null && unit.ownership.matchesOwner(actor)) {
				actions.setVisibility(Visibility.INVISIBLE_GONE);
			} else if (!unit.state.paused && unit.ownership.isVisibleTo(actor)) {
				actions.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				actions.setVisibility(Visibility.VISIBLE);
			}
			combatSection.setVisibility(actions.visibility);

			//Refresh defense panel
			DefensePanel defense = upgradePanel;
			defense.actor = unit;
			defense.model = null;
			// updateDefenseLabels runs after actor is set and only when the panel will be shown,
			// that is, when the unit can act and its actions are not finished.
			if (unit == null || !unit.unit.canAct() || unit.actions.finished) {
				defense.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				defense.setVisibility(Visibility.VISIBLE);
				defense.updateDefenseLabels();
			}
			upgradeSection.setVisibility(defense.visibility);

			//Refresh secondary panel
			SecondaryInfoPanel secondary = secondaryPanel;
			// unit must be set before updateInfo, which reads unit.model in preference to target.
			secondary.unit = unit;
			secondary.target = null;
			if (unit == null || !unit.canOrder || !secondary.showDetails) {
				secondary.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				secondary.setVisibility(Visibility.VISIBLE);
				secondary.updateInfo();
			}
			secondarySection.setVisibility(secondary.visibility);

			//Refresh armament panel
			ArmamentPanel arms = armamentPanel;
			arms.unit = unit;
			arms.target = null;
			// updateSlots reads arms.unit, so it is assigned first. The panel needs hasArmament
			// and showDetails.
			if (unit == null || !unit.hasArmament || !arms.showDetails) {
				arms.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				arms.setVisibility(Visibility.VISIBLE);
				arms.updateSlots();
			}
			armamentSection.setVisibility(arms.visibility);

			//Refresh extra panel
			extraPanel.piece = unit;
			extraPanel.model = null;
			// Shown only when the unit has stock and that stock is non-empty.
			if (unit == null || !unit.hasStock || unit.trade.stock.isEmpty())
				extraPanel.setVisibility(Visibility.INVISIBLE_GONE);
			else extraPanel.setVisibility(Visibility.VISIBLE);
			extraSection.setVisibility(extraPanel.visibility);
			
			//Refresh movement panel
			MovementPanel movePanel = supplyPanel;
			movePanel.actor = unit;
			movePanel.model = null;
			if (unit == null || !unit.hasMovement) {
				movePanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				MovementConfig config = unit.movement;
				int distance = config.lenLimit;
				// The length limit must lie strictly between 0 and Integer.MAX_VALUE. A lenLimit
				// of 0 or MAX_VALUE hides the panel, and so does a gig of Movement.NONE or a false
				// showRange.
				if (distance > 0 && distance < Integer.MAX_VALUE && config.gig != Movement.NONE && movePanel.showRange) {
					movePanel.setVisibility(Visibility.VISIBLE);
				} else {
					movePanel.setVisibility(Visibility.INVISIBLE_GONE);
				}
			}
			supplySection.setVisibility(movePanel.visibility);

			//Refresh Build Panel
			infoPanel.piece = unit;
			infoPanel.model = null;
			// Shown only for units with a non-empty deposit stock.
			if (unit == null || !unit.hasDeposit || unit.depot.stock.isEmpty()) {
				infoPanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				infoPanel.setVisibility(Visibility.VISIBLE);
			}
			infoSection.setVisibility(infoPanel.visibility);

			//Refresh information panel
			DepletionPanel rangePanel = this.rangePanel;
			rangePanel.piece = unit;
			if (unit == null || !unit.deployed) {
				rangePanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				GameController game = rangePanel.game;
				// && binds tighter than ||, so the last test is loaded && !hasMovement and a
				// loaded unit that cannot move hides the range. An unlimited reach distance or an
				// invisible form also hides it.
				if (!game.network.findPieceFormByRef(unit).formVisible || unit.reach.distance == Integer.MAX_VALUE || unit.loaded && !unit.hasMovement) {
					rangePanel.setVisibility(Visibility.INVISIBLE_GONE);
				} else {
					// For units with a validator, only the owner sees this panel unless devMode is
					// on. The troops and status panels repeat the same owner rule.
					if (unit.hasValidator && !unit.ownership.matchesOwner(game.getSettings()) && !GameBase.devMode) {
						rangePanel.setVisibility(Visibility.INVISIBLE_GONE);
					} else {
						rangePanel.setVisibility(Visibility.VISIBLE);
					}
				}
			}
			rangeSection.setVisibility(rangePanel.visibility);

			//Refresh troops panel
			TroopMovementPanel extraMovePanel = this.passengerPanel;
			extraMovePanel.piece = unit;
			extraMovePanel.model = null;
			// Troops are considered only for units without movement, the opposite case to the
			// movement panel.
			if (unit == null || unit.hasMovement) {
				extraMovePanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				GameController game = extraMovePanel.game;
				// Precedence groups the last two tests, so the panel hides when the form is
				// invisible, the unit is not loaded, or both the cargo count and the slot entries
				// are zero or less. A count of 0 with one slot entry still passes.
				if (!game.network.findPieceFormByRef(unit).formVisible || !unit.loaded || unit.cargo.count() <= 0 && unit.cargo.slots.entries.length <= 0) {
					extraMovePanel.setVisibility(Visibility.INVISIBLE_GONE);
				} else {
					if (unit.hasValidator && !unit.ownership.matchesOwner(game.getSettings()) && !GameBase.devMode) {
						extraMovePanel.setVisibility(Visibility.INVISIBLE_GONE);
					} else {
						extraMovePanel.setVisibility(Visibility.VISIBLE);
					}
				}
			}
			passengerSection.setVisibility(extraMovePanel.visibility);

			//Refresh status panel
			PowerUsagePanel statusPanel = this.statusPanel;
			statusPanel.turnState = unit;
			// Requires canBoard and a flyable transport before the owner check below.
			if (unit == null || !unit.canBoard || !unit.transport.flyable) {
				statusPanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				if (unit.hasValidator && !unit.ownership.matchesOwner(statusPanel.game.getSettings()) && !GameBase.devMode) {
					statusPanel.setVisibility(Visibility.INVISIBLE_GONE);
				} else {
					statusPanel.setVisibility(Visibility.VISIBLE);
				}
			}
			statusSection.setVisibility(statusPanel.visibility);
		}
	}

	/**
	 * Method to link the provided target to widget. If a new target has been set, refresh
	 * all sections so that they bind to the new target.
	 *
	 * Set the visibility of sections and sub-sections based on the availability
	 * of data in the target.
	 *
	 * @param target   the target/model to display
	 */
	public final void setTarget(Model target, Actor actor) {

		//For a new target, refresh layout
		if (target != this.target) {
			// Selecting a target drops the unit, so the unit-only panels below are hidden
			// unconditionally.
			this.unit 		   = null;
			this.target = target;

			//Refresh viewport
			if (inspector != null) {
				MapView viewport = inspector.view;
				if (target != null) {
					// The viewport gets the target with the caller's actor, or null for both when
					// the target is cleared.
					viewport.updateLayout(target, actor);
				} else {
					viewport.updateLayout(null, null);
				}
			}

			//Refresh name label
			this.updateTargetLabel(target, false);

			//Refresh unit panel
			ChoicePanel panel = unitPanel;
			panel.unit = null;
			panel.setVisibility(Visibility.INVISIBLE_GONE);
			unitSection.setVisibility(panel.visibility);

			//Refresh action panel
			ActionPanel actions = actionPanel;
			actions.piece = null;
			actions.setVisibility(Visibility.INVISIBLE_GONE);
			combatSection.setVisibility(actions.visibility);

			//Refresh defense panel
			DefensePanel defense = upgradePanel;
			defense.actor = null;
			defense.model = target;
			// For targets the defense panel needs isHit, non-hidden hitInfo and showValues. model
			// is set before updateDefenseLabels runs.
			if (target == null || !target.isHit || target.hitInfo.hidden || !defense.showValues) {
				defense.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				defense.setVisibility(Visibility.VISIBLE);
				defense.updateDefenseLabels();
			}
			upgradeSection.setVisibility(defense.visibility);

			//Refresh secondary panel
			SecondaryInfoPanel secondary = secondaryPanel;
			secondary.unit = null;
			secondary.target = target;
			// updateInfo falls back to target because unit was set to null just above.
			if (target == null || !target.isAmo || !secondary.showDetails) {
				secondary.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				secondary.setVisibility(Visibility.VISIBLE);
				secondary.updateInfo();
			}
			secondarySection.setVisibility(secondary.visibility);

			//Refresh armament panel
			ArmamentPanel arms = armamentPanel;
			arms.unit = null;
			arms.target = target;
			if (target == null || !target.isAmoFight || !arms.showDetails) {
				arms.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				arms.setVisibility(Visibility.VISIBLE);
				arms.updateSlots();
			}
			armamentSection.setVisibility(arms.visibility);

			//Refresh extra panel
			extraPanel.piece = null;
			extraPanel.model = target;
			if (target == null || !target.isGen || target.buildInfo.stock.isEmpty())
				extraPanel.setVisibility(Visibility.INVISIBLE_GONE);
			else extraPanel.setVisibility(Visibility.VISIBLE);
			extraSection.setVisibility(extraPanel.visibility);

			//Refresh movement panel
			MovementPanel movePanel = supplyPanel;
			movePanel.actor = null;
			movePanel.model = target;
			// Uses the target's mountData with the same range rule as setUnit.
			if (target == null || !target.isMov) {
				movePanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				MovementConfig config = target.mountData;
				int distance = config.lenLimit;
				if (distance > 0 && distance < Integer.MAX_VALUE && config.gig != Movement.NONE && movePanel.showRange) {
					movePanel.setVisibility(Visibility.VISIBLE);
				} else {
					movePanel.setVisibility(Visibility.INVISIBLE_GONE);
				}
			}
			supplySection.setVisibility(movePanel.visibility);

			//Refresh Build Panel
			infoPanel.piece = null;
			infoPanel.model = target;
			// Build info for a target comes from trapData stock rather than a depot.
			if (target == null || !target.isMovMount || target.trapData.stock.isEmpty()) {
				infoPanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				infoPanel.setVisibility(Visibility.VISIBLE);
			}
			infoSection.setVisibility(infoPanel.visibility);

			//Refresh information panel
			DepletionPanel rangePanel = this.rangePanel;
			rangePanel.piece = null;
			// The range, action, unit and status panels are never shown for a target.
			rangePanel.setVisibility(Visibility.INVISIBLE_GONE);
			rangeSection.setVisibility(rangePanel.visibility);

			//Refresh troops panel
			TroopMovementPanel extraMovePanel = this.passengerPanel;
			extraMovePanel.piece = null;
			extraMovePanel.model = target;
			// Troops for a target require a non-moving target with a visible form, isVolCraft set
			// and at least one hitData value.
			if (target == null || target.isMov || !extraMovePanel.game.network.findPieceFormByModel(target).formVisible
							|| !target.isVolCraft || target.hitData.getValueCount() <= 0) {
				extraMovePanel.setVisibility(Visibility.INVISIBLE_GONE);
			} else {
				extraMovePanel.setVisibility(Visibility.VISIBLE);
			}
			passengerSection.setVisibility(extraMovePanel.visibility);

			//Refresh status panel
			PowerUsagePanel statusPanel = this.statusPanel;
			statusPanel.turnState = null;
			statusPanel.setVisibility(Visibility.INVISIBLE_GONE);
			statusSection.setVisibility(statusPanel.visibility);
		}
	}
}
