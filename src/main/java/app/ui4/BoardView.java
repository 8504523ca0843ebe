/*
 * Draws a chess board and turns pointer input into moves on the current Game of the owning
 * ChessBoardController. Input handlers map pixels to cells with columnAt and rowAt and drive the
 * selecting/dragging state through handleTouchAt. Moves are committed through tryMove, which
 * checks legality against the current board before adding the move. render reads the same
 * selection, drag and hover fields to highlight the selected square, its legal targets and the
 * last move, then draws coordinates, pieces and finally the dragged piece. columnAt, rowAt and
 * handleTouchAt dereference the controller's gameHolder, so the dispatch methods and render test
 * it for null first.
 */
package app.ui4;

import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.error2.ArenaException;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.graphics.Batch;
import app.graphics.BlendOp;
import app.input.AxisHandle;
import app.input.PointerTracker;
import app.math.MathUtil;
import app.pixel.Canvas;
import app.server.GameContext;
import app.ui6.GameSceneBase;
import chess.Board;
import chess.Game;
import chess.Move;
import chess.Piece;
import chess.PieceType;
import com.retrocommander.app.user.rco.R;
import text.markup2.SingleCharRope;

public final class BoardView extends GameSceneBase
{
	/**
	 * Font for piece glyphs on small cells; render rebuilds it whenever the glyph height (0.58 of
	 * the cell height) differs from lastFontSize, and drawPiece relies on render having set it.
	 */
	public ScaledFont pieceFont;
	/**
	 * Renderer for file letters and rank numbers, built from a font a third of the piece-glyph
	 * height whenever pieceFont is rebuilt.
	 */
	public ScopedStateNode glyphRenderer;
	public boolean hovering;
	/**
	 * Cell under the pointer, recorded by dispatchHover; render brightens an own piece there while
	 * hovering is true.
	 */
	public int hoverColumn;
	public int hoverRow;
	/**
	 * selecting means a source square is held in selectedColumn/selectedRow; dragging additionally
	 * means the piece follows the pointer. Every path that sets dragging also sets selecting, and
	 * every path that ends a selection clears both.
	 */
	public boolean selecting, dragging;
	public int selectedColumn, selectedRow;
	/**
	 * Last pointer position in view coordinates; render centres the dragged piece on it.
	 */
	public int dragX, dragY;
	public final ChessBoardController owner;
	public final Canvas[][] cellRenderers;
	public float lastFontSize = 0.0F;
	/**
	 * One reusable single-character sequence for every glyph drawn; its character is overwritten
	 * before each draw, so it only ever holds the most recent glyph.
	 */
	public final SingleCharRope glyphBuffer = new SingleCharRope();


	public BoardView(final ChessBoardController owner, final Canvas[][] cellRenderers)
	{
		super();
		this.owner = owner;
		this.cellRenderers = cellRenderers;
	}

	// returns false if the move failed:
	public final boolean tryMove(final int fromCol, final int fromRow, final int toCol, final int toRow)
	{
		// Builds the move from the current board and adds it only if currentBoard.containsMove
		// accepts its squares and promotion; a missing game, a rejected move or an exception from
		// addMove all yield false. Example: on 8 ranks a pawn moving to toRow 7 (ranks - 1) or 0
		// carries owner.humanSide, any other move Move.DEFAULT_PROMOTION.
		final GameContext game = this.owner.gameHolder;
		if(game != null)
		{
			final Game model = (Game) game.rules;
			final Board localState = model.currentBoard;
			final Piece piece = localState.pieceAt(fromCol, fromRow);
			// a pawn reaching the first or last rank promotes to the chosen piece type
			final Move move = Move.create(localState, fromCol, fromRow, toCol, toRow,
				piece != null && piece.type == PieceType.PAWN  &&  (toRow == 0  ||  toRow == localState.ranks - 1)
					? this.owner.humanSide : Move.DEFAULT_PROMOTION, 0);
			if(model.currentBoard.containsMove(move.fromFile, move.fromRank, move.toFile, move.toRank,
				move.promotion))
			{
				try
				{
					model.addMove(move);
					@SuppressWarnings("unused")
					final Object target = this.owner.session.target;
					return true;
				}
				catch(final Exception ex)
				{
					// Failure is reported instead of rethrown, so handleTouchAt treats it like an
					// illegal move.
					Diagnostics.logDebug("Error applying the move.");
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Draws one piece into the given rectangle: at widths up to 24 as a character from pieceFont
	 * tinted with the piece colour, wider as the skin at cellRenderers[color ordinal][type
	 * ordinal]. pieceFont is created by render before any call here. Type ordinals above 5 have no
	 * character and throw ArenaException.
	 */
	public final void drawPiece(final Batch g, final Piece piece, final int x, final int y, final int width, final int height)
	{
		// small cells show the piece as a chess glyph instead of the bitmap
		if(width <= 24)
		{
			final ScaledFont font = this.pieceFont;
			final PieceType type = piece.type;
			final int symbol;
			switch(type.ordinal())
			{
				case 0:
					symbol = 0x265A;
					break;
				case 1:
					symbol = 0x265B;
					break;
				case 2:
					symbol = 0x265C;
					break;
				case 3:
					symbol = 0x265D;
					break;
				case 4:
					symbol = 0x265E;
					break;
				case 5:
					symbol = 0x265F;
					break;
				default:
					throw new ArenaException("Symbol not implemented: " + type, 0);
			}
			final CharSequence caption = this.glyphBuffer;
			this.glyphBuffer.character = (char) symbol;
			this.glyphBuffer.attributes = null;
			font.drawAligned(g, caption, piece.color.rgb,
				x, y, width, height,
				Alignment.CENTRED, Alignment.POPULAR);
		}
		else
		{
			final Canvas skin = this.cellRenderers [piece.color.ordinal()] [piece.type.ordinal()];
			skin.drawRegion(g, x, y, width, height);
		}
	}


	/**
	 * Maps an x offset in the view to a file using an integer cell width, clamped to the board.
	 * Example: width 400 and 8 files give cellW 50; x 437 gives 8, clamped to 7, and x -10 gives 0
	 * because integer division truncates towards zero. No files, or a view narrower than the file
	 * count (cellW 0), yields column 0.
	 */
	public final int columnAt(final int cursorX)
	{
		final GameContext game = this.owner.gameHolder;
		final int localW = ((Game) game.rules).currentBoard.files;
		if(localW != 0)
		{
			final int cellW = this.width / localW;
			if(cellW != 0)
			{
				final int raw = cursorX / cellW;
				return MathUtil.clamp(raw, 0, localW - 1);
			}
		}
		return 0;
	}


	/**
	 * Same mapping for ranks, after mirroring y when the board is not displayed flipped; the test
	 * equals render's displayFlipped, so input and drawing agree. Example: height 400, 8 ranks,
	 * unflipped: y 10 becomes 389, and 389 / 50 = 7, the rank drawn in the top row.
	 */
	public final int rowAt(final int cursorY)
	{
		int cursorY2 = cursorY;
		final GameContext game = this.owner.gameHolder;
		// rank 0 is at the bottom unless the board is displayed flipped
		if(!(this.owner.flipped  ^  !((chess.GameState) ((Game) game.rules).players.getValue(0)).hasOwner()))
			cursorY2 = this.height - cursorY2 - 1;
		final int localH = ((Game) game.rules).currentBoard.ranks;
		if(localH != 0)
		{
			final int cellH = this.height / localH;
			if(cellH != 0)
			{
				final int raw = cursorY2 / cellH;
				return MathUtil.clamp(raw, 0, localH - 1);
			}
		}
		return 0;
	}


	/**
	 * Selection and drag state machine fed by both dispatch methods. While dragging, isDown or
	 * isPress keeps the piece following the pointer, and anything else ends the drag with a move
	 * attempt. With a plain selection, a click on the same square deselects, a click elsewhere
	 * tries the move, and pointer movement starts a drag. Without a selection, only a piece that
	 * isOwnPiece accepts can be selected or dragged.
	 */
	public final void handleTouchAt(final boolean isDown, final boolean isPress, final int cursorX, final int cursorY, final PointerTracker set)
	{
		final int targetCol = this.columnAt(cursorX);
		final int targetRow = this.rowAt(cursorY);
		if(this.selecting)
		{
			if(this.dragging)
			{
				if(isDown  ||  isPress)
				{
					this.dragX = cursorX;
					this.dragY = cursorY;
				}
				else
				{
					@SuppressWarnings("unused")
					final boolean moved = this.tryMove(this.selectedColumn, this.selectedRow, targetCol, targetRow);
					// Selection ends whether or not the move was accepted; a rejected piece is
					// then drawn back on its own square.
					this.selecting = false;
					this.dragging = false;
				}
				return;
			}
			if(set.hasClick(false))
			{
				/* single click */
				if(this.selectedColumn == targetCol  &&  this.selectedRow == targetRow)
				{
					/* clicked the selected square again: deselect: */
					this.selecting = false;
					this.dragging = false;
				}
				else
				{
					if(this.tryMove(this.selectedColumn, this.selectedRow, targetCol, targetRow))
					{
						this.selecting = false;
						this.dragging = false;
					}
					else
					{
						// A failed move onto one of the player's own pieces switches the selection
						// to that piece; onto anything else, the old selection stays.
						Piece piece = ((Game) this.owner.gameHolder.rules).currentBoard.pieceAt(targetCol, targetRow);
						if(piece != null  &&  ChessBoardController.isOwnPiece(this.owner, piece))
						{
							this.selecting = true;
							this.selectedColumn = targetCol;
							this.selectedRow = targetRow;
							this.dragging = false;
						}
					}
				}
			}
			else if(set.primaryMoved)
			{
				// The drag starts from the cell under the tracked primary pointer, converted to
				// local coordinates, while the drag position begins at cursorX/cursorY.
				final AxisHandle pointer = set.axis0;
				final int startCol = this.columnAt(this.toLocalX(pointer.getX(), pointer.getY()));
				final int startRow = this.rowAt(this.toLocalY(pointer.getX(), pointer.getY()));
				/* start a drag: */
				final Piece piece = ((Game) this.owner.gameHolder.rules).currentBoard.pieceAt(startCol, startRow);
				if(piece != null  &&  ChessBoardController.isOwnPiece(this.owner, piece))
				{
					this.selecting = true;
					this.selectedColumn = startCol;
					this.selectedRow = startRow;
					this.dragging = true;
					this.dragX = cursorX;
					this.dragY = cursorY;
				}
			}
		}
		else
		{
			// Same start-cell lookup as above; pointer movement makes it a drag, a click a plain
			// selection.
			final AxisHandle pointer = set.axis0;
			final int startCol = this.columnAt(this.toLocalX(pointer.getX(), pointer.getY()));
			final int startRow = this.rowAt(this.toLocalY(pointer.getX(), pointer.getY()));
			final Piece piece = ((Game) this.owner.gameHolder.rules).currentBoard.pieceAt(startCol, startRow);
			if(piece != null  &&  ChessBoardController.isOwnPiece(this.owner, piece))
			{
				if(set.primaryMoved)
				{
					this.selecting = true;
					this.selectedColumn = startCol;
					this.selectedRow = startRow;
					this.dragging = true;
					this.dragX = cursorX;
					this.dragY = cursorY;
				}
				else if(set.hasClick(false))
				{
					this.selecting = true;
					this.selectedColumn = startCol;
					this.selectedRow = startRow;
					this.dragging = false;
				}
			}
		}
	}


	/**
	 * Consumes the event only while a game is attached; started is passed as isDown, with isPress
	 * false.
	 */
	@Override public final boolean dispatchMotion(final int pointer, final boolean started, final float x, final int cursorX, final int cursorY, final PointerTracker set)
	{
		if(this.owner.gameHolder != null)
		{
			this.handleTouchAt(started, false, cursorX, cursorY, set);
			return true;
		}
		return false;
	}


	/**
	 * Routes the event into handleTouchAt as well, then records the hovered cell for render; with
	 * no game the hover highlight is switched off.
	 */
	@Override public final boolean dispatchHover(final boolean now, final boolean changed, final int cursorX, final int cursorY, final PointerTracker set)
	{
		if(this.owner.gameHolder != null)
		{
			this.handleTouchAt(now, changed, cursorX, cursorY, set);
			this.hovering = true;
			this.hoverColumn = this.columnAt(cursorX);
			this.hoverRow = this.rowAt(cursorY);
			return true;
		}
		this.hovering = false;
		return false;
	}


	/**
	 * Drops hover, selection and drag so render shows no highlight or floating piece afterwards.
	 */
	@Override public final void detach()
	{
		this.hovering = false;
		this.selecting = false;
		this.dragging = false;
	}


	@Override public final int getMaxWidth()
	{
		return 0;
	}


	/**
	 * Width that keeps cells square for the given height: files * wantedH / ranks, multiplied
	 * first so integer division loses less. Example: 10 files, 8 ranks and wantedH 400 give 500;
	 * with no game or no ranks, 0.
	 */
	@Override public final int measurePreferredWidth(final int wantedH)
	{
		final GameContext holder = this.owner.gameHolder;
		if(holder != null)
		{
			final Board localState = ((Game) holder.rules).currentBoard;
			final int wRanks = localState.ranks;
			if(wRanks != 0)
				return localState.files * wantedH / wRanks;
		}
		return 0;
	}


	@Override public final int getMarginLeft()
	{
		return 0;
	}


	/**
	 * Inverse of measurePreferredWidth: ranks * wantedW / files, e.g. 8 ranks and 10 files at
	 * width 500 give 400.
	 */
	@Override public final int measurePreferredHeight(final int wantedW)
	{
		final GameContext holder = this.owner.gameHolder;
		if(holder != null)
		{
			final Board localState = ((Game) holder.rules).currentBoard;
			final int dFiles = localState.files;
			if(dFiles != 0)
				return localState.ranks * wantedW / dFiles;
		}
		return 0;
	}


	/**
	 * Draws nothing until a game with non-zero files and ranks is present, which also keeps the
	 * cell-size divisions finite. Cells are float-sized so they span the whole view; pieces take
	 * 85% of a cell.
	 */
	@Override public final void render(final Batch g)
	{
		final GameContext holder = this.owner.gameHolder;
		if(holder != null  &&  ((Game) holder.rules).currentBoard.files != 0  &&  ((Game) holder.rules).currentBoard.ranks != 0)
		{
			final Game game = (Game) holder.rules;
			final Board localState = game.currentBoard;
			final boolean playerWhite = ((chess.GameState) game.players.getValue(0)).hasOwner();
			// displayFlipped is true when exactly one of "flipped" and "player 0 has no owner"
			// holds; rowAt applies the same rule.
			final boolean displayFlipped = this.owner.flipped  ^  (!playerWhite);
			final float boardWW = this.width;
			final float boardHH = this.height;
			final float cellW = boardWW / localState.files;
			final float cellH = boardHH / localState.ranks;
			final float borderSpaceL = cellW / 15.0F;
			final float borderSpaceT = cellW / 40.0F;
			final int w = MathUtil.round(cellW * 0.85F);
			final int h = MathUtil.round(cellH * 0.85F);
			final int colorBorderLight = ColorUtils.interpolate(0.20F, 0xffffce9e, 0xffffffff);
			final int colorBorderDark = ColorUtils.interpolate(0.10F, 0xffd18b47, 0xff000000);
			final float glyphHeight = 0.58F * cellH;
			// Fonts are rebuilt only when the glyph height changes (cellH 50 gives 29), compared
			// exactly as a float against lastFontSize.
			if(this.pieceFont == null || glyphHeight != this.lastFontSize)
			{
				this.pieceFont = ScaledFont.ofWidth(
					((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), glyphHeight);
				this.lastFontSize = glyphHeight;
				final ScaledFont font = ScaledFont.ofWidth(
					((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), glyphHeight / 3);
				final TintSettings tint = TintSettings.createDefault();
				tint.visible = true;
				this.glyphRenderer = ScopedStateNode.withState(font, tint);
			}
			
			// The whole board is filled with the light colour first, so only squares where x + y
			// is even are painted dark; + binds tighter than &, so square (0, 0) is dark.
			g.fillRect(0, 0, boardWW, boardHH, 0xffffce9e);
			
			for(int y = 0; y < localState.ranks; ++y)
			{
				for(int x = 0; x < localState.files; ++x)
				{
					final float draw_x = x * cellW;
					// Unflipped, rank y is drawn in screen row ranks - y - 1, so rank 0 is the
					// bottom row.
					final float draw_y = (displayFlipped ? y : (localState.ranks - y - 1)) * cellH;
					if((x + y & 1) == 0)
						g.fillRect(draw_x, draw_y, cellW, cellH, 0xffd18b47);
					// The most recent history move's from and to squares get an overlay whose
					// colour depends on whether the player to move has an owner.
					final int moveCount = game.history.moves.size;
					final Move previous = moveCount > 0 ? game.history.get(moveCount - 1) : null;
					if(previous != null)
					{
						if((x == previous.fromFile && y == previous.fromRank)
							|| (x == previous.toFile && y == previous.toRank))
						{
							final int color;
							if(game.getPlayer(localState.sideToMove).hasOwner())
								color = -R.anim.abc_fade_in;
							else
								color = 0x8000589b;
							g.fillRect(draw_x, draw_y, cellW, cellH, color);
						}
					}
					// The selected square and every square the selected piece can legally reach
					// are tinted; every target is tested with Move.DEFAULT_PROMOTION.
					if(this.selecting)
					{
						if(x == this.selectedColumn  &&  y == this.selectedRow)
							g.fillRect(draw_x, draw_y, cellW, cellH, 0x8000ff00);
						else
						{
							Piece selectedPiece = localState.pieceAt(
								this.selectedColumn,
								this.selectedRow);
							int toX = x;
							if(selectedPiece != null  &&  selectedPiece.type == PieceType.KING)
							{
								int distance = this.selectedColumn - x;
								if(distance < 0)
									distance = -distance;
								// castling: the move is checked towards the board edge
								if(distance == 2)
								{
									// Example: king on column 4 of 8 files: target x 6 is tested
									// as a move to column 7, target x 2 as a move to column 0,
									// while the tint stays on x.
									if(x > this.selectedColumn)
										toX = localState.files - 1;
									else
										toX = 0;
								}
							}
							if(localState.containsMove(this.selectedColumn, this.selectedRow, toX, y, Move.DEFAULT_PROMOTION))
								g.fillRect(draw_x, draw_y, cellW, cellH, 0x8000ff00);
						}
					}
				}
			}
			
			// File letters from 'a' at column 0, right-aligned in each cell and shifted left by
			// borderSpaceL; their colour follows the parity of the column plus ranks - 1.
			for(int index = 0; index < localState.files; ++index)
			{
				final int i = index;
				final int row = localState.ranks - 1;
				final boolean backgroundLight = (i + row & 1) != 0;
				this.glyphBuffer.character = (char) ('a' + i);
				this.glyphBuffer.attributes = null;
				final CharSequence glyph = this.glyphBuffer;
				final int glyphColor = backgroundLight  ?  colorBorderLight  :  colorBorderDark;
				final int x = MathUtil.round(index * cellW  -  borderSpaceL);
				// (ranks - 1) * cellH + cellH equals the board height, so the letters sit one line
				// height plus borderSpaceT above the bottom edge.
				final int y = MathUtil.round((localState.ranks - 1) * cellH + cellH - ((FontMetrics) this.glyphRenderer.wrapped).lineHeight() - borderSpaceT);
				final int barW = MathUtil.round(cellW);
				this.glyphRenderer.drawAligned(g, glyph, glyphColor, x, y, barW,
					((FontMetrics) this.glyphRenderer.wrapped).lineHeight(),
					Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
			}
			
			for(int index = 0; index < localState.ranks; ++index)
			{
				// index counts screen rows from the top and i is the rank shown there, so
				// unflipped the top row gets the highest number, '8' on 8 ranks.
				final int i = displayFlipped ? index : (localState.ranks - index - 1);
				final boolean backgroundLight = (i & 1) == 0;
				this.glyphBuffer.character = (char) ('1' + i);
				this.glyphBuffer.attributes = null;
				final CharSequence glyph = this.glyphBuffer;
				final int glyphColor = backgroundLight  ?  colorBorderLight  :  colorBorderDark;
				final int x = MathUtil.round(borderSpaceL / 2.0F);
				final int y = MathUtil.round(index * cellH + borderSpaceT);
				final int barW = MathUtil.round(cellW);
				this.glyphRenderer.drawAligned(g, glyph, glyphColor, x, y, barW,
					((FontMetrics) this.glyphRenderer.wrapped).lineHeight(),
					Alignment.POPULAR, Alignment.POPULAR);
			}
			
			// Pieces are drawn after all overlays and labels; the selected piece is skipped here
			// and appears only at the drag position while dragging.
			for(int y = 0; y < localState.ranks; ++y)
				for(int x = 0; x < localState.files; ++x)
				{
					final Piece piece = localState.pieceAt(x, y);
					if(piece != null)
						if(!this.selecting  ||  this.selectedColumn != x  ||  this.selectedRow != y)
						{
							// Centres the piece in its cell; unflipped, y is measured up from the
							// bottom. Example: cellH 40, h 34, boardHH 320, rank 0: 3 + 320 - 0 -
							// 40 = 283, inside the bottom cell 280..320.
							final int drawW = MathUtil.round((cellW - w) / 2.0F + x * cellW);
							int drawH;
							if(displayFlipped)
								drawH = MathUtil.round((cellH - h) / 2.0F + y * cellH);
							else
								drawH = MathUtil.round((cellH - h) / 2.0F + (boardHH - y * cellH) - cellH);
							this.drawPiece(g, piece, drawW, drawH, w, h);
							// An own piece under the pointer is drawn a second time with additive
							// blending at alpha 0.18 to brighten it.
							if(this.hovering  &&  x == this.hoverColumn  &&  y == this.hoverRow  &&  ChessBoardController.isOwnPiece(this.owner, piece))
							{
								g.pushBlend(BlendOp.ADD);
								g.setAlpha(0.18F);
								this.drawPiece(g, piece, drawW, drawH, w, h);
								g.popBlend();
								g.popColor();
							}
						}
				}
			
			// Drawn last so the dragged piece lies above everything else, centred on the pointer
			// by subtracting half the piece size.
			if(this.dragging)
			{
				final Piece piece = localState.pieceAt(this.selectedColumn, this.selectedRow);
				this.drawPiece(g, piece, this.dragX  -  w / 2, this.dragY  -  h / 2, w, h);
			}
		}
	}
}
