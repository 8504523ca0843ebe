/*
 * Renders a background strip, edge lines in the highlight color and a small triangle. When none of
 * the owner panel's hosted slots is active, it also writes a translated message with a fade
 * effect, then draws its children.
 */
package app.editor3;

import app.font.ScaledFont;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import app.model4.AlignedWidget;
import app.ui13.GameBase;
import cli.spinner.EffectText;
import cli.spinner.FadeEffect;

public final class QueueEmptyPanel extends AlignedWidget {

	private final int highlight;
	
	private final ScaledFont font;

	private final EffectText message;
	
	private final TroopCommandPanel owner21;


	public QueueEmptyPanel(TroopCommandPanel owner, GameSettingsMenu container, int highlight) {
		super(container);
		
		owner21 = owner;
		this.highlight = highlight;
		font = ScaledFont.ofWidth(FormatBase.centerAlign, 16);
		
		String text = GameBase.translate(MSG);
		EffectText effectText = new EffectText(new FadeEffect(0.5f, 1600));
		effectText.setText(text);
		message = effectText;
	}

	
	@Override
	public void render(Batch batch) {
		
		// The fill leaves a 10-unit band free at the top and at the bottom. The 1-wide bar at x 0
		// and the line at y -1 use the highlight color.
		batch.fillRect(0, 10, left, height - 20, -11003640);
		batch.fillRect(0, 0, 1, height, highlight);
		
		
		batch.drawLine(0, -1, left, -1, highlight);		

		
		batch.pushAntialias(true);
		batch.fillTriangle(3, 12, 11, 27, 3, 40, -2323968);
		batch.popAntialias();
		
		boolean hasUnits = false;
		// An empty hostedSlots array leaves hasUnits false, so the message appears then too.
		for (int i = 0; i < owner21.hostedSlots.length; i++) {
			if (owner21.hostedSlots[i].isActive()) {
				hasUnits = true;
			}
		}
		if (!hasUnits) {
			font.drawNatural(batch, message, -5492722, 16, 13, left - 16, 30);
		}
		
		super.render(batch);
	}


	private final static String MSG = "QueueEmpty[i18n]: Queue Empty";

}
