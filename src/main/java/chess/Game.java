package chess;

import java.util.concurrent.TimeUnit;

import app.account.UserId;
import app.codec5.GameKey;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RankedList;
import app.collect.TextBuilder;
import app.modpack.ModInfo;
import app.pair.ObjectCodec;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.GameState;
import app.timecontrol.TimeMode;
import app.timecontrol.TurnLimit;
import app.timecontrol.TurnTracker;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import app.view5.Screen;
import app.view5.ScreenController;
import app.board.BoardSolver;
import chess.engine.Zobrist;
import app.error2.ArenaException;
import game2.AiDifficulty;
import locale.AppLocale;
import app.math.MathUtil;
import text.markup.StringUtils;
import app.schedule.Label;

/**
 * Represents a chess match between players.
 * Handles move validation, clock management, and game state.
 */
public final class Game implements ScreenController {
    /** Codec for games */
    public static final ObjectCodec cache = new ObjectCodec(11);

    /** Unique game identifier */
    public final GameKey id;

    /** Starting board configuration */
    public Board startBoard;

    /** Current board state */
    public Board currentBoard;

    public Board snapshot;

    /** History of moves played so far */
    public MoveList history;

    public int moveCount;

    /** Time when game started */
    public DateTime startTime;

    /** Time control configuration for players */
    public ClockSettings timeControl;

    /** Current turn tracker */
    public TurnTracker lastTurn;

    /** Players involved in the game */
    public OrderedStore players;


    public String name;

    public GameState2 state;

    /** Clock start time for current turn */
    public DateTime clockStart;

    public Game(GameKey id) {
        this.id = id;
    }

    /**
     * Creates a new game from the standard start position.
     * @return the new game
     */
    public static Game newGame() {
        // The game starts with a new key built from null and with no turns recorded.
        Game game = new Game(new GameKey(null));
        TimeMode mode = TimeMode.TB_SEQUENTIAL;
        game.startTime = DateTime.now();
        game.clockStart = game.startTime;

        String fen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
        Label label = Label.create();
        // Long.MAX_VALUE here and in setSpan leaves turns and the game span effectively unbounded.
        TurnLimit durationLimit = TurnLimit.of(Long.MAX_VALUE);

        // Validate time control mode.
        if (mode.isRealTime()) {
            // Only non-real-time modes are accepted; the mode is fixed above, so this guards
            // against that constant changing.
            throw new ArenaException("Cannot be a real-time game.", 0);
        }

        // Build the clock settings for the time control.
        ClockSettings settings = new ClockSettings();
        settings.mode = mode;
        settings.bonus = 0;
        settings.setSpan(Long.MAX_VALUE);
        settings.percent = 100;
        settings.daily = label;
        settings.turnLimit = durationLimit;
        game.timeControl = settings;

        game.lastTurn = null;

        game.players = new OrderedStore(2);
        game.state = GameState2.READY;

        game.name = null;


        Board board = new Board();

        // Zero dimensions and null squares force the size check below to allocate a fresh squares
        // array.
        board.files = 0;
        board.ranks = 0;
        board.squares = null;

        board.plyCount = 0;
        board.halfMoveClock = 0;
        // Hash history holds 100 slots, indexes 0-99; the writes below clamp to that range.
        board.positionHashes = new long[100];

        board.sideToMove = StoneColor.WHITE;
        board.castlingRights = new RankedList(2);
        // Both colors start with no castling rights; the FEN castling field sets them below.
        board.castlingRights.setCount(StoneColor.WHITE, 0);
        board.castlingRights.setCount(StoneColor.BLACK, 0);
        board.enPassantTarget = null;

        // Split FEN into components.
        String[] parts = StringUtils.splitByChar(fen, ' ');
        String[] rows = StringUtils.splitByChar(parts[0], '/');

        int ranks = rows.length;
        int files = 0;

        // Calculate the number of files by interpreting FEN numbers
        for (int i = 0; i < rows[0].length(); i++) {
            char c = rows[0].charAt(i);
            if (c >= '0' && c <= '9') {
                // Empty square run.
                files += c - '0';
            } else {
                files++;
            }
        }

        // Rejects boards wider or taller than 10 before any square array is sized from them.
        if (files > 10 || ranks > 10) {
            throw new ArenaException("Board is too large.", 0);
        }

        // Reallocate squares array only if the dimensions have changed
        if (files != board.files || ranks != board.ranks) {
            board.files = files;
            board.ranks = ranks;
            board.squares = new Piece[board.files * board.ranks];
        }

        // Clear the board squares before parsing the FEN
        for (int rank = 0; rank < ranks; rank++) {
            for (int file = 0; file < files; file++) {
                board.squares[rank * files + file] = null; // Set to null at each square
            }
        }

        // Parse the board from the FEN string
        for (int rank = 0; rank < ranks; rank++) {
            // FEN lists the top rank first, so row 0 of the text becomes the highest rank index
            // and the bottom row becomes rank 0.
            String rowStr = rows[ranks - rank - 1];
            int file = 0;
            for (int i = 0; i < rowStr.length(); i++) {
                char c = rowStr.charAt(i);
                if (c >= '0' && c <= '9') {
                    // Empty squares
                    int emptyCount = c - '0';
                    for (int j = 0; j < emptyCount; j++) {
                        // Squares are stored rank-major: index = rank * files + file, so rank 1,
                        // file 2 on an 8-wide board is 10.
                        board.squares[rank * board.files + file] = null; // Empty squares set to null
                        file++;
                    }
                } else {
                    // Place piece at the current square
                    Piece piece = Piece.fromChar(c);
                    board.squares[rank * board.files + file] = piece;
                    file++;
                }
            }
        }

        // Parse turn, castling rights, and en passant target.
        board.sideToMove = (parts[1].charAt(0) == 'w') ? StoneColor.WHITE : StoneColor.BLACK;
        board.setCastlingRights(StoneColor.WHITE, true, StringUtils.indexOfChar(parts[2], 'K') >= 0);
        board.setCastlingRights(StoneColor.WHITE, false, StringUtils.indexOfChar(parts[2], 'Q') >= 0);
        board.setCastlingRights(StoneColor.BLACK, true, StringUtils.indexOfChar(parts[2], 'k') >= 0);
        board.setCastlingRights(StoneColor.BLACK, false, StringUtils.indexOfChar(parts[2], 'q') >= 0);

        // The en passant square is stored as zero-based file and rank, so "e3" becomes file 4,
        // rank 2.
        if (parts[3].charAt(0) != '-') {
            int enPassantFile = parts[3].charAt(0) - 'a';
            int enPassantRank = parts[3].charAt(1) - '1';
            // Update en passant target.
            board.enPassantStore.step = enPassantFile;
            board.enPassantStore.cursor = enPassantRank;
            // The target reuses the board's own store object instead of allocating a new one.
            board.enPassantTarget = board.enPassantStore;
        } else {
            board.enPassantTarget = null;
        }

        // Parse move counting parameters.
        int halfMoves = Integer.parseInt(parts[4]);
        int fullMoves = Integer.parseInt(parts[5]);

        // Compute the total ply count from the move counters.
        int plies = ((fullMoves - 1) << 1) + (board.sideToMove == StoneColor.WHITE ? 0 : 1);

        board.plyCount = plies;
        board.halfMoveClock = halfMoves;

        // Fill the earlier position hash slots with placeholder values
        int len = plies - 1;
        if (len > 98) {
            len = 98;
        }
        for (int i = 0; i < len; i++) {
            board.positionHashes[i] = -MathUtil.mix(Long.MAX_VALUE);
        }

        // Record the current position's hash for repetition detection
        board.positionHashes[plies > 99 ? 99 : plies] = Zobrist.hash(board);

        // Initialize game status after board is fully setup.
        board.updateStatus();

        game.startBoard = board;
        // currentBoard is a separate copy so moves never alter startBoard, which rebuildState
        // replays from.
        game.currentBoard = (Board) Board.pieceHasher.copy(board);

        game.history = new MoveList();
        game.history.moves = new ObjectList(256, true);

        for (int i = 0; i < StoneColor.VALUES.length; i++) {
            StoneColor type = StoneColor.VALUES[i];
            // Only players with pieces can participate.
            if (game.startBoard.hasPieces(type)) {
                chess.GameState clock = new chess.GameState();
                clock.color = type;
                clock.owner = null;
                clock.active = false;
                clock.state = StoneState.ALIVE;
                game.players.put(type, clock);
            }
        }
        // Runs once the players exist, since status depends on their clocks and the side to move.
        game.updateStatus();
        return game;
    }

    @Override
    public GameKey id() {
        return id;
    }


    /**
     * Applies a move to the current board; throws if it cannot be applied.
     */
    public void addMove(Move move) {
        TurnTracker model = lastTurn;
        if (model == null) {


            // The first move starts the turn tracker at the current time.
            DateTime now = DateTime.now();
            model = new TurnTracker(GameState.INIT, now, 0);
            model.start(now);
            lastTurn = model;


        } else {
            long current = DateTime.currentMillis();
            // Elapsed time is added on the tracker before the move is validated, so a rejected
            // move still counts.
            model.addElapsed(current - lastTurn.elapsed.millis);
        }
        // The move applies directly to currentBoard; if it fails, the exception is thrown before
        // history records it.
        if (!move.apply(currentBoard)) {
            throw new ArenaException("Cannot add move.", 0);
        }
        history.moves.add(move);
        updateStatus();
    }

    /**
     * Sets the clock start time.
     */
    @Override
    public void setListener(DateTime paused) {
        clockStart = paused;
    }

    @Override
    public ModInfo getRoot() {
        return null;
    }

    @Override
    public void setLabel(String label) {

    }

    /**
     * Takes back the last move by replaying the remaining history from the start board.
     */
    public void rebuildState() {
        // A finished game is reopened with a fresh tracker, because updateStatus throws if the
        // tracker is already over.
        if (lastTurn.isOver()) {

            DateTime now = DateTime.now();
            lastTurn = new TurnTracker(GameState.INIT, now, 0);
            lastTurn.start(now);


        }
        for (int i = 0; i < players.order.size; i++) {
            chess.GameState player = (chess.GameState) players.getValue(i);
            StoneState flag = player.state;

            // Resigned and forfeited players keep their state when a move is taken back; all
            // others return to ALIVE.
            switch (flag) {
                case ABORT:
                case ABORT_FORFEIT:

                    break;
                default:
                    player.state = StoneState.ALIVE;
            }
        }
        // Remove the last move from history.
        MoveList record = history;
        // Throws or misbehaves if history is empty; the caller must ensure there is at least one
        // move.
        history.moves.removeAt(record.moves.size - 1);
        // Restore the board to its start position
        currentBoard.copyFrom(startBoard);
        // Replay the remaining moves.
        for (int i = 0; i < record.moves.size; i++) {
            Move entry = record.get(i);
            entry.apply(currentBoard);
        }
        updateStatus();
    }

    /**
     * Updates player states, the active player and the game state.
     */
    public void updateStatus() {
        for (int i = 0; i < players.order.size; i++) {
            chess.GameState player = (chess.GameState) players.getValue(i);
            StoneState outcome = player.state;
            // Resignation and forfeit are kept; otherwise only the side to move can be marked
            // DEATH, and only when the board shows checkmate.
            switch (outcome) {
                case ABORT:
                case ABORT_FORFEIT:
                    break;
                default:
                    if (player.color == currentBoard.sideToMove) {
                        // Current player checkmated
                        if (currentBoard.checkmate) {

                            player.state=  StoneState.DEATH;
                        } else {
                            player.state=  StoneState.ALIVE;
                        }
                    } else {
                        player.state=  StoneState.ALIVE;
                    }
            }
        }
        for (int i = 0; i < players.order.size; i++) {
            chess.GameState player = (chess.GameState) players.getValue(i);
            player.active = player.color == currentBoard.sideToMove;
        }
        String result = null;
        // A board-level ending comes first; the player count matters only when the board says play
        // continues.
        if (currentBoard.isGameOver()) {
            state = GameState2.ENDED;
            result = currentBoard.describeResult();
            name = result;
        } else {
            int aliveCount = 0;
            for (int i = 0; i < players.order.size; i++) {
                chess.GameState contest = (chess.GameState) players.getValue(i);
                if (contest.state == StoneState.ALIVE) {
                    aliveCount++;
                }
            }
            // With fewer than two players alive, the game ends as aborted and the first ALIVE
            // player in store order is named winner.
            if (aliveCount >= 2) {
                state = GameState2.READY;
                name = null;
            } else {
                // Fewer than two players remain in play.
                state = GameState2.ENDED_ABORT;

                String winner = null, type = null;
                for (int i = 0; i < players.order.size; i++) {
                    chess.GameState record = (chess.GameState) players.getValue(i);
                    StoneState status = record.state;
                    switch (status) {
                        case ALIVE:
                            // First remaining player is the winner
                            if (winner == null) {
                                winner = record.color.toString();
                            }
                            break;
                        case DEATH:
                            type = "Checkmate[i18n]: Checkmate";
                            break;
                        case ABORT:
                            type = "Resignation[i18n]: Resignation";
                            break;
                        case ABORT_FORFEIT:
                            type = "Forfeit[i18n]: Forfeit";
                            break;
                        default:
                            // Any state without a result message throws, so new states must be
                            // added to this switch.
                            throw new ArenaException("Type not implemented: " + status, 0);
                    }
                }
                name = (GameBase.format("XWonByY[i18n]: {0} won by {1}", winner, type));
            }
        }

        // Close the turn tracker once the game is no longer running.
        if (state != GameState2.READY) {
            // A game that ends with no move played still gets a started tracker before it is
            // closed.
            if (lastTurn == null) {
                DateTime now = DateTime.now();
                lastTurn = new TurnTracker(GameState.INIT, now, 0);
                lastTurn.start(now);
            }

            TurnTracker tracker = lastTurn;
            DateTime end = DateTime.now();
            // Reaching this point with an already-over tracker means the status was computed twice
            // without a takeback, and that is treated as an error.
            if (tracker.isOver()) {
                throw new ArenaException("Already OVER.", 0);
            }
            // The closed tracker keeps the turn count of the one it replaces.
            lastTurn = new TurnTracker(GameState.OVER, end, tracker.turns);
        }
    }

    public chess.GameState getPlayer(StoneColor colour) {
        // Looks up by color ordinal, which assumes both colors have entries and are in VALUES
        // order.
        return (chess.GameState) players.getValue(colour.ordinal());
    }

    public void assignPlayers(UserId user, boolean human) {
        for (int i = 0; i < getSize(); i++) {
            chess.GameState player = (chess.GameState) players.getValue(i);
            // The user takes the first seat when human, otherwise the last.
            if ((human && i <= 0) || (!human && i >= getSize() - 1)) {
                player.owner = user;
            } else {
                player.owner = AiDifficulty.NORMAL.unit.key;
            }
        }
    }

    @Override
    public TurnTracker getModel() {
        return lastTurn;
    }

    /**
     * Converts the current board state to FEN notation.
     * Includes piece positions, active color, castling rights,
     * en passant target, and move counts.
     */
    @Override
    public String toString() {
        // The return value is not used; only the call itself is made.
        AppLocale.getCurrent();
        final Board board = currentBoard;

        TextBuilder text = new TextBuilder(256);

        // Generate board representation
        for (int rank = board.ranks - 1; rank >= 0; rank--) {
            int gap = 0;
            for (int file = 0; file < board.files; file++) {
                Piece piece = board.pieceAt(file, rank);
                if (piece == null) {
                    gap++;
                } else {
                    // Empty squares are counted up and written as one digit before the next piece
                    // or at the end of the rank.
                    if (gap > 0) {
                        text.append(gap);
                        gap = 0;
                    }
                    text.append(piece.toChar());
                }
            }
            if (gap > 0) {
                text.append(gap);
            }
            if (rank > 0) {
                text.append('/');
            }
        }

        text.append(" ");

        // Active color.
        text.append(board.sideToMove == StoneColor.WHITE ? "w" : "b");
        text.append(" ");

        // Castling availability.
        boolean flag = false;
        if (board.canCastle(StoneColor.WHITE, true)) {
            text.append("K");
            flag = true;
        }
        if (board.canCastle(StoneColor.WHITE, false)) {
            text.append("Q");
            flag = true;
        }
        if (board.canCastle(StoneColor.BLACK, true)) {
            text.append("k");
            flag = true;
        }
        if (board.canCastle(StoneColor.BLACK, false)) {
            text.append("q");
            flag = true;
        }
        if (!flag) {
            text.append("-");
        }
        text.append(" ");

        // En passant target square (if available).
        BoardSolver target = board.enPassantTarget;
        if (target != null) {
            text.append(BoardSolver.toLabel(target.step, target.cursor));
        } else {
            text.append('-');
        }
        text.append(" ");

        // Half-move clock for the fifty-move rule.
        text.append(board.halfMoveClock);
        text.append(" ");

        // Calculate full-move number from ply count.
        int fullMoveNumber = (board.plyCount >> 1) + 1;
        text.append(fullMoveNumber);

        return text.toString();
    }

    @Override
    public ClockSettings getSettings() {
        return timeControl;
    }

    /**
     * One turn of a chess game is the clock's span per turn, in milliseconds.
     */
    @Override
    public int getTurnDuration() {
        return (int) Math.min(Integer.MAX_VALUE, timeControl.getSpan());
    }

    @Override
    public TimeUnit getTiming() {
        return TimeUnit.MILLISECONDS;
    }

    @Override
    public int getCount() {
        // The count is a fixed 100, the same as the size of the hash history array.
        return 100;
    }

    @Override
    public String getName() {
        return null;
    }


    @Override
    public Screen attach(UserId user) {
        // Find the participant associated with the given user
        int i = 0;
        for (; i < getSize(); i++) {
            chess.GameState p = (chess.GameState) players.getValue(i);
            // Owners are compared null-safely, so a null user matches the first seat that has no
            // owner.
            if (!ArrayUtils.equalsNullSafe(user, p.owner)) {
                continue;
            }
            return p;
        }
        return null;
    }


    @Override
    public int getSize() {
        return players.order.size;
    }


    @Override
    public Screen getScreen(int index) {
        return (chess.GameState) players.getValue(index);
    }
}
