/*
 * Owns the chess board view and the settings it reads: the flip option, the promotion type for
 * human moves and the attached game. The constructor builds a grid of piece skins with one row per
 * StoneColor and one column per PieceType, which BoardView indexes as [color ordinal][type
 * ordinal]. With a layout, the atlas is cut up directly. Without one, the grid starts as
 * placeholders and an asynchronous load of the piece bitmap begins, whose completion callback is
 * given the same grid.
 */
package app.ui4;

import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.atlas.ManagedRegion;
import app.atlas.SoundGroup;
import app.config.ConfigReport;
import app.effects.Box;
import app.effects.EmptyNode;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.server.GameContext;
import app.task.TaskCallback;
import app.task.TaskRunner;
import app.ui3.ComponentFactory;
import app.ui3.MultiListener;
import app.vfs.VfsDirectory;
import app.vfs.VfsFile;
import chess.Board;
import chess.Game;
import chess.GameState2;
import chess.Move;
import chess.Piece;
import chess.PieceType;
import chess.StoneColor;
import icons.Icons;
import icons.ViewBase;
import media.discovery.CallbackDispatcher;
import java.lang.reflect.Array;
import widget.Element;

public final class ChessBoardController extends ViewBase
{
	/**
	 * Promotion type tryMove uses for a pawn reaching the first or last rank.
	 */
	public PieceType humanSide = Move.DEFAULT_PROMOTION;
	public boolean flipped = false;
	public final BoardView boardView;
	public MultiListener session;
	/**
	 * Null until a game is attached; BoardView tests it before handling input or rendering, while
	 * isOwnPiece requires it set.
	 */
	public GameContext gameHolder;
	public static final ComponentFactory defaultFontSpec = new ComponentFactory(21);

	/**
	 * True only when the game is READY, the piece belongs to the side to move and that side's
	 * player has an owner; BoardView uses it to decide which pieces can be selected, dragged or
	 * hover-highlighted.
	 */
	public static boolean isOwnPiece(final ChessBoardController owner, final Piece piece)
	{
		final GameContext game = owner.gameHolder;
		final Game rules = (Game) game.rules;
		final Board localState = rules.currentBoard;
		return  rules.state == GameState2.READY
			&&  piece.color == localState.sideToMove
			&&  rules.getPlayer(piece.color).hasOwner();
	}
	
	/**
	 * Cuts the atlas region into equal tiles, row y per colour and column x per piece type;
	 * integer division drops any remainder, so a 600- or 605-wide region with 6 columns both give
	 * 100-pixel tiles.
	 */
	public static void initCells(final ViewStateHolder layout_fb, final Canvas[][] cellRenderers)
	{
		final ManagedRegion squareAtlas = (ManagedRegion) layout_fb.texture;
		final int delta_x = squareAtlas.regionWidth / cellRenderers[0].length;
		final int delta_y = squareAtlas.regionHeight / cellRenderers.length;
		for(int y = 0; y < cellRenderers.length; ++y)
			for(int x = 0; x < cellRenderers[0].length; ++x)
				cellRenderers[y][x] = new Box(x * delta_x, y * delta_y, delta_x, delta_y, layout_fb.texture);
	}
	
	public ChessBoardController(final ViewStateHolder layout_fb)
	{
		super(Icons.DEFAULT);
		final Class<Canvas> skinType = Canvas.class;
		final int colors = StoneColor.VALUES.length;
		final int pieces = PieceType.ALL.length;
		final Canvas[][] cellRenderers = (Canvas[][]) Array.newInstance(skinType, colors, pieces);
		if(layout_fb == null)
		{
			// placeholders until the piece atlas has been loaded
			for(int y = 0; y < cellRenderers.length; ++y)
				for(int x = 0; x < cellRenderers[0].length; ++x)
					cellRenderers[y][x] = EmptyNode.INSTANCE;
			// The callback receives the same grid that boardView is given below.
			final TaskCallback onLoaded = new TaskCallback(this, cellRenderers, 11);
			final VfsFile uuid = ConfigReport.getApp().getUserResource("xui_option/", false);
			final AsyncLoader work = AsyncLoader.create();
			final ProgressCallback chess_gfx_bitmap = work.newLoad(null);
			final VfsDirectory sha1 = ((VfsDirectory) uuid).resolve("gfx_game_chess.png");
			final ScaleMode scaleMode = ScaleConfig.DEFAULT_MODE;
			final SoundGroup db = ConfigReport.getApp().activeTask;
			final Holder textureHolder = new Holder(null);
			// textureHolder goes both to this submission and to the completion runner below,
			// linking the loaded bitmap to onLoaded.
			ConfigReport.getApp().submitBatch(new CallbackDispatcher(chess_gfx_bitmap, textureHolder, 16), sha1, scaleMode, db, true);
			work.setCallDone(new TaskRunner(12, onLoaded, textureHolder, false));
		}
		else
			ChessBoardController.initCells(layout_fb, cellRenderers);
		this.boardView = new BoardView(this, cellRenderers);
	}

	@Override public final Element getTarget()
	{
		return this.boardView;
	}
}
