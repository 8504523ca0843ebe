package app.serverlist;

import app.codec.Vec3i;
import app.format.ScaledFormat;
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
import app.widget.TimedValue;
import app.widget.ValueHolder;
import controller.GameController;
import text.markup.MarkupFormatter;
import ui.widget.ViewGroup;
import widget.Element;

/**
 * Shows one attack's modality, its attack count or charge time, and its range. The data comes from
 * a unit's model or from a target model.
 */
public final class SecondaryInfoPanel extends LinearLayout {

	public final GameController   	game;
	public final boolean    	  showDetails;

	public final ContentView     modalityRow;
	public final DelayedHoverPane      modalityLabel;
	public final TimedValue			  attackCountLabel;
	public final ValueHolder						hitSmashLabel;
	public final ValueHolder						    rangeLabel;

	//Reference to selected fleet
	public Piece unit;
	//Reference to selected target
	public Model target;



	/**
	 * With showDetails false, the labels are built but updateInfo never fills them.
	 */
	public SecondaryInfoPanel(GameController game, boolean showDetails) {
		super(Orientation.VERTICAL, 8);
		this.game = game;
		this.showDetails = showDetails;

		Element icon;
		icon       = new ContentView(game.network.arena.iconObjectArm);
		this.modalityRow   = new ContentView();
		this.modalityLabel = new DelayedHoverPane(modalityRow);
		this.attackCountLabel = new TimedValue();
		this.hitSmashLabel    = new ValueHolder(" " + "secondABB[i18n]: sec");
		this.rangeLabel = new ValueHolder(null);
		icon       = GameBase.fixedSize(icon, 20, 20);
		icon       = GameBase.leftTop(icon);

		Element[] elements = {
						new DelayedHoverPane(icon, GameBase.translate("HitSmash[i18n]: Hit Smash")),
						MessageUtil.createHandler(0x80FFFFFF, "[=]: "), this.modalityLabel,
						GameBase.verticalSpacer(5),
						this.attackCountLabel, GameBase.tinted(0x80FFFFFF, this.hitSmashLabel),
						GameBase.verticalSpacer(5),
						this.rangeLabel
		};
		super.addChild(new GameSettingsMenu("........", elements, 0), false);
	}



	/**
	 * Updates the labels to match the available details of a fleet or target.
	 */
	public void updateInfo() {
		//Obtain information source
		Model model;
		// A set unit takes precedence over target. Owners assign only one of them and set the
		// other to null.
		if (this.unit != null) {
			model = this.unit.model;
		} else {
			model = this.target;
		}
		if (model == null || !this.showDetails) {
			return;
		}

		/* Attack details */

		//Update modality values
		modalityRow.setCanvas(game.network.findWeaponFx(model.fightData.source.id).shape);
		modalityLabel.text = MarkupFormatter.replaceTokens(GameBase.formatTranslated("AttackModalityX[i18n]: {LINE}Attack Modality{/LINE}: {0}", GameBase.translate(model.fightData.source.info)));

		//Define attack count display
		int chargeTime = model.fightData.hitPulse;
		// A positive hitPulse is shown as a signed value followed by the "sec" suffix. Otherwise
		// hitSmash is shown without a suffix.
		if (chargeTime > 0) {
			attackCountLabel.scale = ScaledFormat.SIGNED_UNIT;
			attackCountLabel.setTime(chargeTime);
			hitSmashLabel.setVisibility(Visibility.VISIBLE);
		} else {
			attackCountLabel.scale = ScaledFormat.UNIT;
			attackCountLabel.setTime(model.fightData.hitSmash);
			hitSmashLabel.setVisibility(Visibility.INVISIBLE_GONE);
		}

		//Show the attack range, if any
		int attackRange = model.fightData.hitReach;
		if (attackRange > 0) {
			// The range is converted to hundredths of Vec3i.scale. For example, with a scale of
			// 1000 and a hitReach of 1500, percent is 150, which HUNDREDS then formats. The cast
			// to long avoids int overflow in the multiplication.
			long percent = (long)attackRange * 100L / (long) Vec3i.scale;
			rangeLabel.setVisibility(Visibility.VISIBLE);
			rangeLabel.setText("[" + "range[i18n]: range" + ": " + ScaledFormat.HUNDREDS.formatLong(percent) + "]");
		} else {
			rangeLabel.setVisibility(Visibility.INVISIBLE_GONE);
			rangeLabel.setText(null);
		}
	}
}
