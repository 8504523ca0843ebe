/*
 * Builds a dialog titled with the current world's objective. Its content is a menu fixed at 440 by
 * 415 that stacks a controller state panel, a vertical spacer and the objective board. The board's
 * title layers an arrow sprite over a "Begin..." caption, and its settings go to an ActionTask
 * bound to this dialog. Hiding the dialog hands focus to the board, and dismissing it dispatches
 * Markers.slot26 with a null argument.
 */
package app.game.ui2;

import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.TextElement;
import app.font.FontMetrics;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.CardinalDirection;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.profile2.ActionTask;
import app.serverlist.ActionPanel;
import app.setup.Markers;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import app.widget.DialogBase;
import controller.GameController;
import text.markup.MarkupFormatter;
import widget.Element;

public final class ObjectiveDialog extends DialogBase {
	public final TranslatorView board;

	public ObjectiveDialog(GameController ctrl) {
		// The snapshot description is translated and passed through wipe before it fills the {0}
		// slot; replaceTokens then runs on the whole formatted title.
		final CharSequence objText = MarkupFormatter.replaceTokens(
			GameBase.formatTranslated("ObjectiveX[i18n]: Objective: {0}",
				MarkupFormatter.wipe(GameBase.translate(ctrl.tracker.getWorld().state.snapshot.getDescription()))
			)
		);
		this.setTitle(objText);

		final FontMetrics metrics = FormatBase.rightAlign;

		final ColoredImage arrow = AbstractFontRenderer.createFrameSprite(Diagnostics.glyph('>', 60.0F, 60.0F));
		final InsetWrapper arrowInset = new InsetWrapper(arrow, 0, 0, 3, 0);
		this.board = new TranslatorView(14);
		final IndexedWrapper quiet = new IndexedWrapper(-6250336, arrowInset);
		// The last inset is 391 minus the arrow wrapper's height, so the wrapper's height plus
		// this padding totals 391 for any glyph size.
		final InsetWrapper quietInset = new InsetWrapper(quiet, 0, 1, 0, 391 - arrowInset.getHeight());
		final TextElement textSumm = new TextElement(metrics, Strings.joinWith("Begin[i18n]: Begin", "...", new StringBuilder()), 0x60FFFFFF);
		// The caption is padded by 390 minus the line height of rightAlign, so the text plus its
		// padding totals 390.
		this.board.setTitle(AbstractFontRenderer.createLayerGroup(quietInset, new InsetWrapper(textSumm, 0, 0, 390 - metrics.lineHeight(), 0)));

		this.board.setSettings(new ActionTask(this, 13));

		final InsetWidget stateInfo = GameBase.createPanel(new ActionPanel(ctrl, false, false), 0, 0, 4, 2);
		final FixedSizeView spacer = GameBase.verticalSpacer(2);

		final PaddedWidget goalLabel = new PaddedWidget(
			FormatBase.createComponent(Markers.slot5, null,
				this.board,
				false,
				CardinalDirection.WEST,
				0,
				   80, null

			   ),
			90,
			0
		);

		// The children appear in the order state panel, spacer, objective label, inside a menu
		// fixed at 440 by 415.
		this.setContent(GameBase.withSize(new GameSettingsMenu("-..", new Element[]{
			stateInfo,
			spacer,
			goalLabel
		}, 0), 440, 415));
		return;
	}

	@Override
	public final void onHide() {
		// The board takes the focus on hide.
		this.board.requestFocus();
	}

	@Override
	public final void onDismiss() {
		FormatBase.dispatch(Markers.slot26, null);
	}
}
