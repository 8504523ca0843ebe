/*
 * Builds a chess side panel with these controls, all stacked as rows in one ColumnLayout: New,
 * Switch Side and Undo buttons, status and evaluation labels, a promotion piece list, a depth list
 * and a board-flip toggle. The constructor creates each widget with a fresh style from
 * Diagnostics.currentGame, which must be an AbstractStyleParser or the cast throws. It then adds
 * the rows one after another, so the order of the add calls sets their order in the column. The
 * column is inset and wrapped in a LinkedWidget background, and getTarget hands that wrapper out
 * as the panel's root element. The controls stay in public final fields, where the selected
 * promotion, depth and flip state can be read.
 */
package app.ui4;

import app.render.OrientedScrollView;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.InputRenderer;
import app.advice.SliderRenderer;
import app.advice.LabelLayout;

import app.editor2.ToolbarAction;

import app.ui3.ComponentFactory;

import app.model4.InsetWidget;
import app.model4.PaddedWidget;

import app.gui.column.ColumnLayout;
import app.gui.column.TouchScroller;
import app.gui.column.Strings;

import app.ui8.ListMenu;
import app.ui8.TextLabel;
import app.ui8.OrientedBox;
import app.ui8.Button;
import app.ui8.SimpleToggle;

import icons.Icons;
import icons.ViewBase;

import app.layout2.Orientation;

import app.widget.LinkedWidget;

import app.gameui.GameSettingsMenu;

import app.skin.AbstractStyleParser;

import app.crash.Diagnostics;

import app.ui13.GameBase;

import app.counter.ResettableCounter;

import app.server.GameContext;

import chess.engine.NoopOneShot;

import widget.Element;

import chess.PieceType;

public final class ControlPanel extends ViewBase {
	/**
	 * Created once in the static initializer with the argument 22.
	 */
	public static final ComponentFactory defaultFont;

	public final NoopOneShot moveHistory;
	public final AiMoveTask newButton;
	public final Button switchSideButton;
	public final TurnStatusLabel statusPanel;
	public final GameInfoLabel evaluationPanel;
	public final ToolbarAction undoButton;
	public final ListMenu promotionPanel;
	public final ListMenu difficultyPanel;
	public final SimpleToggle flipBoardPanel;
	public final LinkedWidget backgroundPaint;

	public GameContext mainView;

	public ControlPanel() {
		super(Icons.DEFAULT);

		this.moveHistory = new NoopOneShot();

		// Every style call casts Diagnostics.currentGame again, and each widget gets its own style
		// object from a separate create call.
		InputRenderer<?> renderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
		this.newButton = new AiMoveTask(this, renderer, Strings.formatLabel("New[i18n]: New", "...", new StringBuilder()));
		// Each of the three buttons gets its own MenuAction bound to this panel, with index 0, 1
		// or 2 as the only difference between the listeners.
		this.newButton.stateListener = new MenuAction(this, 0);

		InputRenderer<?> renderer2 = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
		this.switchSideButton = new Button(renderer2, GameBase.translate("SwitchSide[i18n]: Switch Side"), null, null);
		this.switchSideButton.stateListener = new MenuAction(this, 1);

		DefaultLabelFactory statusLabel = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		this.statusPanel = new TurnStatusLabel(this, statusLabel);

		DefaultLabelFactory evaluationLabel = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		// GameInfoLabel takes index 0 here and index 1 for the label placed in the scroller.
		this.evaluationPanel = new GameInfoLabel(this, evaluationLabel, 0);

		InputRenderer<?> renderer3 = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
		this.undoButton = new ToolbarAction(this, renderer3, GameBase.translate("UndoMove[i18n]: Undo Move"), 5);
		this.undoButton.stateListener = new MenuAction(this, 2);

		DefaultLabelFactory promotionLabel = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		GameInfoLabel promotionValueLabel = new GameInfoLabel(this, promotionLabel, 1);

		OrientedScrollView scrollView = Strings.createScroll(((AbstractStyleParser) Diagnostics.currentGame), ((AbstractStyleParser) Diagnostics.currentGame));
		// The index-1 GameInfoLabel, given a background and an inset of 4, becomes the content of
		// the touch scroller that is later added as the flexible row after Moves.
		TouchScroller touchScroller = new TouchScroller((ResettableCounter) scrollView, (Element) GameBase.withInsets(4, GameBase.withBackground(-2130706433, promotionValueLabel)));
		touchScroller.flagValue = Boolean.TRUE;

		LabelLayout labelLayout = ((AbstractStyleParser) Diagnostics.currentGame).createListStyle();
		ListMenu promoListMenu0 = new ListMenu(labelLayout, PieceType.ALL.length);
		int initialPromotion = 0;
		// Only sliding piece types are listed, in PieceType.ALL order, so selected index 0 is the
		// first sliding type.
		for (int idx = 0; idx < PieceType.ALL.length; ++idx) {
			PieceType piece = PieceType.ALL[idx];
			if (piece.sliding) {
				promoListMenu0.addItem(piece.toString(), null, null);
			}
		}
		promoListMenu0.setSelectedIndex(initialPromotion);
		this.promotionPanel = promoListMenu0;

		LabelLayout labelLayout3 = ((AbstractStyleParser) Diagnostics.currentGame).createListStyle();
		ListMenu difficultyListMenu1 = new ListMenu(labelLayout3, 8);

		// Adds nine entries, Depth 0 through Depth 8, so list index equals depth; index 4, Depth
		// 4, starts selected.
		for (int lvl = 0; lvl <= 8; ++lvl) {
			difficultyListMenu1.addItem(GameBase.formatTranslated("DepthX[i18n]: Depth {0}", lvl), null, null);
		}

		int initialDepth = 4;
		difficultyListMenu1.setSelectedIndex(initialDepth);
		this.difficultyPanel = difficultyListMenu1;

		AbstractStyleParser renderer6 = ((AbstractStyleParser) Diagnostics.currentGame);
		SliderRenderer flipToggleRenderer = Strings.createSlider(renderer6, renderer6);
		this.flipBoardPanel = new SimpleToggle(flipToggleRenderer);
		// The board starts unflipped.
		this.flipBoardPanel.checked = false;

		// Every row below goes into this column, which is then inset by 4 and placed inside the
		// LinkedWidget background.
		ColumnLayout innerColumn = new ColumnLayout(20, ColumnLayout.ALIGN_CENTER);
		Element widget8 = innerColumn;
		InsetWidget padded4 = GameBase.withInsets(4, widget8);

		LinkedWidget background = new LinkedWidget(-12566464, padded4);
		this.backgroundPaint = background;

		// First row: the New button beside the Switch Side button wrapped in PaddedWidget(140, 0).
		Element[] lbl1Children = new Element[] {
			newButton,
			new PaddedWidget(switchSideButton, 140, 0)
		};

		innerColumn.setChildFlags((Element) new GameSettingsMenu("-.", lbl1Children, 0), false, false, false);

		AbstractStyleParser renderer7 = ((AbstractStyleParser) Diagnostics.currentGame);
		LabelLayout2 headerRenderer1 = Strings.createLabelLayout(renderer7, renderer7);
		// A horizontal OrientedBox drawn with a label layout goes between groups; the same kind
		// also follows the evaluation row, the Moves row and the scroller.
		innerColumn.setChildFlags((Element) new OrientedBox(headerRenderer1, Orientation.HORIZONTAL), false, false, false);

		DefaultLabelFactory statusLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		Element statusIcon = GameBase.withBackground(-2130706433, new TextLabel(statusLabelFactory, Strings.formatLabel("Status[i18n]: Status", ":", new StringBuilder())));
		Element[] lbl2Children = new Element[] {
			statusIcon,
			this.statusPanel
		};

		// Status row: a caption and the status panel, padded 8, 8, 2, 2; the evaluation row below
		// uses the same padding.
		innerColumn.setChildFlags(
			(Element) GameBase.padWith(new GameSettingsMenu("-.", lbl2Children, 0), 8, 8, 2, 2),
			false,
			false,
			false
		);

		DefaultLabelFactory evaluationLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		Element evaluationIcon = GameBase.withBackground(-2130706433, new TextLabel(evaluationLabelFactory, Strings.formatLabel("Evaluation[i18n]: Evaluation", ":", new StringBuilder())));
		Element[] lbl3Children = new Element[] {
			evaluationIcon,
			this.evaluationPanel
		};
		GameSettingsMenu headerBox3 = new GameSettingsMenu("-.", lbl3Children, 0);
		innerColumn.setChildFlags((Element) GameBase.padWith(headerBox3, 8, 8, 2, 2), false, false, false);

		AbstractStyleParser renderer8 = ((AbstractStyleParser) Diagnostics.currentGame);
		LabelLayout2 headerRenderer2 = Strings.createLabelLayout(renderer8, renderer8);
		innerColumn.setChildFlags((Element) new OrientedBox(headerRenderer2, Orientation.HORIZONTAL), false, false, false);

		DefaultLabelFactory movesLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		Element movesIcon = GameBase.withBackground(-2130706433, new TextLabel(movesLabelFactory, Strings.formatLabel("Moves[i18n]: Moves", ":", new StringBuilder())));
		// Moves row puts the caption at left middle with the Undo button beside it; this row and
		// the later rows use padWith 8, 0, 0, 0.
		Element[] lbl4Children = new Element[] {
			GameBase.leftMiddle(movesIcon),
			new PaddedWidget(undoButton, 140, 0)
		};
		GameSettingsMenu headerBox4 = new GameSettingsMenu("-.", lbl4Children, 0);
		innerColumn.appendChild((Element) GameBase.padWith(headerBox4, 8, 0, 0, 0));

		AbstractStyleParser renderer9 = ((AbstractStyleParser) Diagnostics.currentGame);
		LabelLayout2 headerRenderer3 = Strings.createLabelLayout(renderer9, renderer9);
		innerColumn.appendChild((Element) new OrientedBox(headerRenderer3, Orientation.HORIZONTAL));

		Element wrappedPanel = GameBase.scrollable(touchScroller);
		// The scroller is the only child added with all three flags true; the other rows pass
		// false or go through appendChild.
		innerColumn.setChildFlags(wrappedPanel, true, true, true);

		AbstractStyleParser renderer10 = ((AbstractStyleParser) Diagnostics.currentGame);
		LabelLayout2 headerRenderer4 = Strings.createLabelLayout(renderer10, renderer10);
		innerColumn.appendChild((Element) new OrientedBox(headerRenderer4, Orientation.HORIZONTAL));

		DefaultLabelFactory promotionLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		Element promotionIcon = GameBase.withBackground(-2130706433, new TextLabel(promotionLabelFactory, Strings.formatLabel("Promotion[i18n]: Promotion", ":", new StringBuilder())));
		// The promotion row is the only one with three children, adding a 5-unit vertical spacer
		// between the caption and the list.
		Element[] lbl5Children = new Element[] {
			GameBase.leftMiddle(promotionIcon),
			GameBase.verticalSpacer(5),
			new PaddedWidget(promotionPanel, 140, 0)
		};
		GameSettingsMenu headerBox5 = new GameSettingsMenu("-..", lbl5Children, 0);
		innerColumn.setChildFlags((Element) GameBase.padWith(headerBox5, 8, 0, 0, 0), false, false, false);

		DefaultLabelFactory difficultyLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		Element difficultyIcon = GameBase.withBackground(-2130706433, new TextLabel(difficultyLabelFactory, Strings.formatLabel("Difficulty[i18n]: Difficulty", ":", new StringBuilder())));
		Element[] lbl6Children = new Element[] {
			GameBase.leftMiddle(difficultyIcon),
			new PaddedWidget(difficultyPanel, 140, 0)
		};
		GameSettingsMenu headerBox6 = new GameSettingsMenu("-.", lbl6Children, 0);
		innerColumn.setChildFlags((Element) GameBase.padWith(headerBox6, 8, 0, 0, 0), false, false, false);

		DefaultLabelFactory flipBoardLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
		// This caption is built with translate plus a literal colon rather than formatLabel.
		Element flipBoardIcon = GameBase.withBackground(-2130706433, new TextLabel(flipBoardLabelFactory, GameBase.translate("FlipBoard[i18n]: Flip Board") + ":"));
		Element[] lbl7Children = new Element[] {
			GameBase.leftMiddle(flipBoardIcon),
			flipBoardPanel
		};
		GameSettingsMenu headerBox7 = new GameSettingsMenu("-.", lbl7Children, 0);
		innerColumn.setChildFlags((Element) GameBase.padWith(headerBox7, 8, 0, 0, 0), false, false, false);
	}

	@Override
	public final Element getTarget() {
		return this.backgroundPaint;
	}

	static {
		defaultFont = new ComponentFactory(22);
	}
}
