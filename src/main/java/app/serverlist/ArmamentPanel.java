/*
 * Shows up to four weapon slots taken from the selected unit's model or from a selected target
 * model, with one vertical panel per slot built once in the constructor. The six arrays are
 * parallel and indexed by slot, so index i of each array belongs to the same slot panel. The owner
 * sets unit or target and then calls updateSlots. It fills each slot below the model's arm count
 * from the model's slot data and hides and clears the rest.
 */
package app.serverlist;

import app.codec.Altitude;
import app.codec.Weapon;
import app.codec.WeaponSet;
import app.editor3.BitFlag;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model5.Model;
import app.model5.Piece;
import app.showcase.MessageUtil;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.widget.DefaultWidget;
import app.widget.ValueHolder;
import controller.GameController;
import text.markup.MarkupFormatter;
import ui.widget.ViewGroup;
import widget.Element;

public final class ArmamentPanel extends LinearLayout {

	public final GameController		     game;
	public final boolean				 showDetails;

	/**
	 * Parallel per-slot arrays, all sized 4 in the constructor; slotModels holds the ammo model
	 * now shown in each slot, or null for a hidden slot.
	 */
	public final LinearLayout[]		 slotPanels;
	public final ContentView[]		 	   slotRows;
	public final DelayedHoverPane[]	 slotModalityLabels;
	public final DefaultWidget[]		  slotSelectors;
	public final Model[]							    slotModels;
	public final ValueHolder[] 		 		  slotLabels;

	//Reference to selected fleet
	public Piece 		unit;
	//Reference to selected target
	public Model 		target;



	/**
	 * showDetails gates updateSlots; when it is false the slots keep whatever they were built
	 * with.
	 */
	public ArmamentPanel(GameController game, boolean showDetails) {
		super(Orientation.VERTICAL, 8);
		this.game 	    = game;
		this.showDetails = showDetails;


		this.slotPanels = new LinearLayout[4];
		this.slotRows   = new ContentView[4];
		this.slotModalityLabels = new DelayedHoverPane[4];
		this.slotSelectors = new DefaultWidget[4];
		this.slotModels = new Model[4];
		this.slotLabels = new ValueHolder[4];

		for (int slot = 0; slot < slotPanels.length; ++slot) {
			Element icon1 = new ContentView(game.network.arena.iconObjectArm);
			this.slotRows[slot] = new ContentView();
			this.slotModalityLabels[slot] = new DelayedHoverPane(this.slotRows[slot]);
			this.slotSelectors[slot] = new DefaultWidget();
			// Each selector gets its own listener holding this panel, the game and the slot index,
			// so the listener alone records which slot it belongs to.
			BitFlag listener = new BitFlag();
			listener.secondary = this;
			listener.primary = game;
			listener.index = slot;
			slotSelectors[slot].listener = listener;
			this.slotLabels[slot] = new ValueHolder(null);

			// Only slot 0 gets the armament icon with its hover text. Other slots get a 20-unit
			// spacer, the height of the fixed 20x20 icon, so the rows below line up across slots.
			// The header handler differs between slot 0 and the rest only by its first argument.
			Element[] columnContent = {
							slot == 0 ? new DelayedHoverPane(GameBase.leftTop(GameBase.fixedSize(icon1, 20, 20)), GameBase.translate("Armament[i18n]: Armament")) : GameBase.verticalSpacer(20),
							//Slot header
							slot == 0 ? MessageUtil.createHandler(0x80FFFFFF, "[=]: ") : MessageUtil.createHandler(0, "[=]: "),
							this.slotModalityLabels[slot],
							GameBase.verticalSpacer(5),
							slotSelectors[slot],
							GameBase.verticalSpacer(5),
							GameBase.wrapRow(slotLabels[slot])
			};
			// The pattern string has one character per element of columnContent, seven here.
			this.slotPanels[slot] = new GameSettingsMenu("......-", columnContent, 0);
			super.addChild(this.slotPanels[slot], false);
		}
	}



	public void updateSlots() {
		//Obtain information source
		Model model;
		if (this.unit != null) {
			model = this.unit.model;
		} else {
			model = this.target;
		}
		// The unit's model is preferred over target. Returning early leaves every slot unchanged,
		// so hiding the panel is up to the caller.
		if (model == null || !this.showDetails) {
			return;
		}

		/* Armament details */
		for (int slot = 0; slot < this.slotPanels.length; ++slot) {
			// Slots at or above armCount are hidden and cleared in the else branch; with armCount
			// 2, slots 2 and 3 collapse.
			if (slot < model.agent.armCount) {
				//Select the first available weapon of the slot
				WeaponSet agent      = model.agent.arms[slot];
				Weapon weapon = null;
				// Scans in Altitude.ALL order and keeps the first non-null weapon. Its ammo
				// supplies the icon, modality text, selector label and slotModels entry.
				for (int type = 0; type < Altitude.ALL.length; ++type) {
					weapon = agent.weapons[Altitude.ALL[type].index];
					if (weapon != null) {
						break;
					}
				}

				//Handle changes in slot availability
				slotPanels[slot].setVisibility(Visibility.VISIBLE);
				slotRows[slot].setVisibility(Visibility.VISIBLE);
				slotRows[slot].setCanvas(game.network.findWeaponFx(weapon.ammo.fightData.source.id).shape);
				slotModalityLabels[slot].setVisibility(Visibility.VISIBLE);
				slotModalityLabels[slot].text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("AttackModalityX[i18n]: {LINE}Attack Modality{/LINE}: {0}", GameBase.translate(weapon.ammo.fightData.source.info)));
				slotSelectors[slot].setVisibility(Visibility.VISIBLE);
				slotSelectors[slot].setText(weapon.ammo.getLabel(false));
				slotModels[slot] = weapon.ammo;

				String types = null;
				//Collate all available types
				for (int type = 0; type < Altitude.ALL.length; ++type) {
					//Skip types for which slots are unavailable
					Altitude getType = Altitude.ALL[type];
					if (model.agent.arms[slot].weapons[getType.index] == null) {
						continue;
					}

					// Joins labels with single spaces. For labels A then B, the first pass gives
					// "" + A = "A" and the second "A" + " " + B = "A B", shown as [A B].
					types = (types == null ? "" : types.concat(" ")) + getType.label;
				}

				//Bind ammunition types
				this.slotLabels[slot].setText("[" + types + "]");
			} else {
				//Handle changes in slot availability
				slotPanels[slot].setVisibility(Visibility.INVISIBLE_GONE);
				slotRows[slot].setVisibility(Visibility.INVISIBLE_GONE);
				// Clearing content, text and slotModels keeps a hidden slot from holding the
				// previous model's data.
				slotRows[slot].setContent(null);
				slotModalityLabels[slot].setVisibility(Visibility.INVISIBLE_GONE);
				slotModalityLabels[slot].text = null;

				slotSelectors[slot].setVisibility(Visibility.INVISIBLE_GONE);
				slotSelectors[slot].setText(null);
				slotModels[slot] = null;
				slotLabels[slot].setText(null);
			}
		}
	}
}
