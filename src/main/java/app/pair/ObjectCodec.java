/*
 * Reads and writes a family of record types through one Serializer whose integer kind picks the
 * wire layout: slot pairs, chess players, boards, moves and games, participants, topic records,
 * scenario tables and tree keys. readBody and writeBody switch on the same kind and must lay out
 * fields in exactly the same order and widths, because the stream carries no field names. An
 * optional value is a boolean flag followed, when true, by a framed block that enterFrame and
 * finishFrame or writeFrameEnd bracket. Nested values go through the static codecs of their own
 * types, and any kind outside 0 to 28 is treated as a pair of user ids.
 */
package app.pair;

import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RankedList;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.asset.Serializer;
import app.error.IoError;
import app.model5.Model;
import app.model5.PieceDef;
import app.model5.WeaponDef;
import app.time.DateTime;
import app.account.UserId;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.version.ReleaseInfo;
import app.ids.SmallInt;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.ids.Value;
import app.modpack.ModInfo;
import app.objects.LocalizedText;
import app.palette.ColorPalette;
import app.film.PictBase;
import topic.SortKey;
import topic.KindKey;
import topic.LabelKey;
import topic.PairKey;
import topic.Topic;
import topic.Update;
import topic.Spec;
import topic.Binding;
import topic.InviteType;
import security.keys.Rank;
import game.figure.FigureModel;
import balloon.ComicBookView;
import game.AlertLevel;
import app.game.BoardState;
import game.Scenario;
import app.tree.ComparableKey;
import app.tree.NamedEntry;
import app.tree.Holder;
import actor.ActorDef;
import actor.ActorRef;
import actor.Group;
import app.crash.Diagnostics;
import crash.KeyCodec;
import stock.StockItem;
import research.model.Focus;
import research.model.Idea;
import app.arena.Turf;
import app.codec5.GameKey;
import chess.Board;
import chess.Game;
import chess.GameState;
import chess.GameState2;
import chess.Move;
import chess.MoveList;
import chess.Participant;
import chess.Piece;
import chess.StoneColor;
import chess.PieceType;
import chess.StoneState;

/**
 * One instance handles one record type, fixed by kind at construction, and uses the same kind both
 * to decode and to encode, so a reader and writer built with equal kinds agree on the layout.
 */
public final class ObjectCodec extends Serializer {
    /**
     * Selects the layout used by readBody, writeBody and getTypeTag. It is final, so an instance
     * never changes layout. Values 0 to 28 have their own cases; any other value falls through to
     * the user id pair at the end of both methods.
     */
    public final int kind;

    /**
     * Stores the layout selector. The base Serializer receives 1, the same value getTypeTag
     * reports for every kind except 24.
     */
    public ObjectCodec(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * Rebuilds one object by reading fields in the order writeBody emits them for the same kind.
     * Only kind 24 consults the version argument, to decide whether its style block is present.
     * Every case returns from inside the switch, so only kinds with no matching case reach the
     * trailing user id pair.
     */
    @Override
    public final Object readBody(FlowControlReader reader, int version) {
        Serializer clockCodec;
        Serializer sortKeyCodec;
        Serializer kindKeyCodec;
        Serializer paletteCodec;
        Serializer userCodec;
        // The shared codecs are fetched once before the switch because several cases decode the
        // same nested types; each case uses only the ones it needs, and the rest are simply
        // ignored.
        clockCodec = ClockSettings.KEY;
        sortKeyCodec = SortKey.KEY;
        kindKeyCodec = KindKey.KEY;
        paletteCodec = ColorPalette.sentinel;
        userCodec = UserId.CODEC;
        switch (this.kind) {
            // Kinds 0, 2 and 4 share one layout, a small integer followed by a user id, and differ
            // only in the slot class built from them. writeBody takes the same two values back out
            // of the slot's ComparablePair, first then second.
            case 0: {
                SmallInt smallInt = (SmallInt) SmallInt.cacheKey.readValue(reader);
                UserId owner = (UserId) userCodec.readValue(reader);
                return new SlotA(smallInt, owner);
            }
            // Kinds 1 and 3 extend the slot layout with a third value held in the cache field. It
            // is assigned after construction because the constructor here takes only the first two
            // values, and it must be read third to match the writer.
            case 1: {
                SmallInt smallInt = (SmallInt) SmallInt.cacheKey.readValue(reader);
                UserId owner = (UserId) userCodec.readValue(reader);
                SlotFactoryB slotfactoryb;
                slotfactoryb = new SlotFactoryB(smallInt, owner);
                slotfactoryb.cache = (RatingTable) RatingTable.FACTORY.readValue(reader);
                return slotfactoryb;
            }
            case 2: {
                SmallInt smallInt = (SmallInt) SmallInt.cacheKey.readValue(reader);
                UserId owner = (UserId) userCodec.readValue(reader);
                return new SlotB(smallInt, owner);
            }
            case 3: {
                SmallInt smallInt = (SmallInt) SmallInt.cacheKey.readValue(reader);
                UserId owner = (UserId) userCodec.readValue(reader);
                SlotFactoryC slotfactoryc;
                slotfactoryc = new SlotFactoryC(smallInt, owner);
                slotfactoryc.cache = (Rating) Rating.FACTORY.readValue(reader);
                return slotfactoryc;
            }
            case 4: {
                SmallInt smallInt = (SmallInt) SmallInt.cacheKey.readValue(reader);
                UserId owner = (UserId) userCodec.readValue(reader);
                return new SlotC(smallInt, owner);
            }
            // A player state is a color symbol, an owner id, a flag and a state symbol, in that
            // order. Both symbols are single chars matched against each enum constant's symbol
            // field, not its ordinal.
            case 5: {
                GameState gamestate = new GameState();
                // Linear search over StoneColor.VALUES; the first constant whose symbol equals the
                // char is taken and the loop stops, so if two constants shared a symbol the
                // earlier one would win.
                char colorSymbol = reader.readChar();
                StoneColor color = null;
                for (int i1 = 0; i1 < StoneColor.VALUES.length; i1++) {
                    if (colorSymbol == StoneColor.VALUES[i1].symbol) {
                        color = StoneColor.VALUES[i1];
                        break;
                    }
                }
                // An unmatched color symbol leaves color null, and the null is then replaced by
                // WHITE, so the decoded state always has a color.
                gamestate.color = color;
                if (color == null)
                    gamestate.color = StoneColor.WHITE;
                gamestate.owner = (UserId) userCodec.readValue(reader);
                gamestate.flag = reader.readFlag();
                char stateSymbol = reader.readChar();
                StoneState playerState = null;
                for (int i1 = 0; i1 < StoneState.VALUES.length; i1++) {
                    if (stateSymbol == StoneState.VALUES[i1].symbol) {
                        playerState = StoneState.VALUES[i1];
                        break;
                    }
                }
                // Same fallback for the state: a symbol that matches no StoneState constant
                // becomes ALIVE rather than null.
                gamestate.state = playerState;
                if (playerState == null)
                    gamestate.state = StoneState.ALIVE;
                return gamestate;
            }
            // Colors are a single byte holding the ordinal. Any byte outside 0 to VALUES.length
            // minus 1, negatives included, decodes to null instead of throwing an index error; for
            // example a byte of -1 returns null.
            case 6: {
                byte colorIndex = reader.readByte();
                if (colorIndex >= 0 && colorIndex < StoneColor.VALUES.length)
                    return StoneColor.VALUES[colorIndex];
                else
                    return null;
            }
            // Board layout: files and ranks as bytes, files times ranks squares, ply count,
            // half-move clock, a capped run of position hashes, side to move, castling rights and
            // an optional en passant target. For an 8 by 8 board, 64 piece values follow the two
            // size bytes.
            case 7: {
                Board board = new Board();
                board.files = reader.readByte();
                // The rank count is kept in a local so the square array can be sized at once.
                // Squares are read in array index order, the same order the writer walks them, so
                // any change to one loop must be made to the other.
                byte ranks = (byte) (board.ranks = reader.readByte());
                board.squares = new Piece[board.files * ranks];
                for (int i2 = 0; i2 < board.squares.length; i2++) {
                    Piece piece = (Piece) Piece.cache.readValue(reader);
                    board.squares[i2] = piece;
                }
                // The ply count is read before the half-move clock, as the writer emits them. The
                // hash array is allocated at 100 slots regardless of the count, which keeps the
                // capped read loop below inside its bounds.
                board.plyCount = reader.readInt();
                board.positionHashes = new long[100];
                board.halfMoveClock = reader.readInt();
                // at most 100 position hashes are stored
                int hashCount = board.plyCount + 1;
                if (hashCount > 100)
                    hashCount = 100;
                for (int i4 = 0; i4 < hashCount; i4++) {
                    long hash = reader.readLong();
                    board.positionHashes[i4] = hash;
                }
                board.sideToMove = (StoneColor) StoneColor.lookup.readValue(reader);
                // Castling rights are a count followed by that many color and count pairs, loaded
                // into a RankedList presized for them through setCount. The writer produces the
                // pairs by walking the list's colors in order and asking rankOf for each count.
                int rightsCount = reader.readInt();
                board.castlingRights = new RankedList(rightsCount);
                for (int i5 = 0; i5 < rightsCount; i5++) {
                    StoneColor rightsColor = (StoneColor) StoneColor.lookup.readValue(reader);
                    int count = reader.readInt();
                    board.castlingRights.setCount(rightsColor, count);
                }
                // The en passant target is optional. When the flag is set, step and cursor are
                // written into the board's own enPassantStore object, which then becomes the
                // target, so no new object is created; otherwise the target is null.
                boolean flag = reader.readFlag();
                if (flag) {
                    board.enPassantTarget = board.enPassantStore;
                    board.enPassantTarget.step = reader.readInt();
                    board.enPassantTarget.cursor = reader.readInt();
                } else {
                    board.enPassantTarget = null;
                }
                // updateStatus runs last, once every field read above is in place.
                board.updateStatus();
                return board;
            }
            // A move is four coordinate bytes, a promotion symbol char and an int score. Unlike
            // the color and state lookups in case 5, a symbol that matches nothing in
            // PieceType.ALL leaves promotion null, with no fallback value.
            case 8: {
                Move move = new Move();
                move.fromFile = reader.readByte();
                move.fromRank = reader.readByte();
                move.toFile = reader.readByte();
                move.toRank = reader.readByte();
                char promotionSymbol = reader.readChar();
                PieceType piecetype = null;
                for (int i3 = 0; i3 < PieceType.ALL.length; i3++) {
                    if (promotionSymbol == PieceType.ALL[i3].symbol) {
                        piecetype = PieceType.ALL[i3];
                        break;
                    }
                }
                move.promotion = piecetype;
                move.score = reader.readInt();
                return move;
            }
            // Capacity is the move count but never below 256: 10 moves give capacity 256, 300
            // moves give 300. Each move is then decoded through Move.moveHasher and appended in
            // stream order, which is the writer's index order.
            case 9: {
                MoveList movelist = new MoveList();
                int moveCount = reader.readInt();
                int capacity = moveCount;
                if (capacity < 256)
                    capacity = 256;
                movelist.moves = new ObjectList(capacity, true);
                for (int j5 = 0; j5 < moveCount; j5++) {
                    Move move1 = (Move) Move.moveHasher.readValue(reader);
                    movelist.moves.add(move1);
                }
                return movelist;
            }
            // A piece is one byte holding its char form, turned back into a Piece by
            // Piece.fromChar; the writer produces that byte from toChar.
            case 10: {
                byte pieceCode = reader.readByte();
                return Piece.fromChar((char) pieceCode);
            }
            // Game layout: key, optional start time, optional clock start, clock settings, last
            // turn, players, status symbol, name, start board, current board and move history.
            case 11: {
                GameKey gameKey = (GameKey) GameKey.TYPE.readValue(reader);
                Game game = new Game(gameKey);
                // Each optional instant is a flag and, when true, a framed long of milliseconds.
                // The local is reset to null before the second read so that an absent clock start
                // cannot inherit the start time read just before it.
                DateTime instant = null;
                boolean flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                game.startTime = instant;
                instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                game.clockStart = instant;
                game.timeControl = (ClockSettings) clockCodec.readValue(reader);
                game.lastTurn = (TurnTracker) TurnTracker.KEY.readValue(reader);
                // The player count is a short; each decoded GameState is filed in the store under
                // its color field, and the writer later walks the store by position.
                short playerCount = reader.readShort();
                game.players = new OrderedStore(playerCount);
                for (int i6 = 0; i6 < playerCount; i6++) {
                    GameState player = (GameState) GameState.CACHE.readValue(reader);
                    game.players.put(player.color, player);
                }
                // The status symbol is matched against GameState2.ALL_STATES. The name is read
                // before the fallback below because that fallback depends on whether the name is
                // null.
                char statusSymbol = reader.readChar();
                GameState2 status = null;
                for (int i7 = 0; i7 < GameState2.ALL_STATES.length; i7++) {
                    if (statusSymbol == GameState2.ALL_STATES[i7].symbol) {
                        status = GameState2.ALL_STATES[i7];
                        break;
                    }
                }
                game.state = status;
                String name = game.name = reader.readString();
                // When no status matched, a game with a name is treated as ENDED and one whose
                // name is null as READY; for example an unmatched symbol followed by a null name
                // yields READY.
                if (game.state == null)
                    game.state = name != null ?
                            GameState2.ENDED : GameState2.READY;
                // Both boards and the history come last, in the writer's order: start board,
                // current board, then history. Swapping the two board reads would silently
                // exchange them, since they share a type and codec.
                game.startBoard = (Board) Board.pieceHasher.readValue(reader);
                game.currentBoard = (Board) Board.pieceHasher.readValue(reader);
                game.history = (MoveList) MoveList.listHasher.readValue(reader);
                return game;
            }
            // Participant layout: optional game key, mod info, an int code via Diagnostics, seat
            // tag, optional start and end times, optional user id, name, title, picture, rating,
            // wins, losses, optional release info, optional turn tracker, clock settings, flags
            // and seat index.
            case 12: {
                // The optional key is a framed Suid wrapped into a new GameKey and passed to the
                // constructor; the writer emits the Suid held in participant.id.
                GameKey gamekey = null;
                boolean flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid;
                    suid = (Suid) Suid.KEY.readValue(reader);
                    gamekey = new GameKey(suid);
                    reader.finishFrame();
                }
                Participant participant;
                participant = new Participant(gamekey);
                participant.state = (ModInfo) ModInfo.CREATOR.readValue(reader);
                participant.clock = Diagnostics.readIntCode(reader);
                participant.seatTag = reader.readString();
                DateTime instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                participant.startTime = instant;
                instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                participant.endTime = instant;
                UserId userid = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    userid = new UserId(suid);
                    reader.finishFrame();
                }
                participant.userId = userid;
                participant.name = reader.readString();
                participant.title = reader.readString();
                participant.owner = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                participant.rating = reader.readInt();
                participant.wins = reader.readShort();
                participant.losses = reader.readShort();
                // Release info nests one optional block inside another: the outer frame holds the
                // code and then its own flag and frame for the release date. The inner frame is
                // finished before the outer one, matching the writer's nesting.
                ReleaseInfo boardinfo = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    boardinfo = new ReleaseInfo();
                    boardinfo.code = reader.readInt();
                    // The shared instant local is cleared before reuse so an absent release date
                    // stays null instead of keeping the end time read above.
                    instant = null;
                    flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        long timeMillis = reader.readLong();
                        instant = new DateTime(timeMillis);
                        reader.finishFrame();
                    }
                    boardinfo.releaseDate = instant;
                    reader.finishFrame();
                }
                participant.settings = boardinfo;
                // A turn tracker is rebuilt from its clock state, an optional instant and a turn
                // count, read in that order and handed to the constructor together, so the tracker
                // is created only after all three are known.
                TurnTracker turntracker = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    app.timecontrol.GameState clockState = (app.timecontrol.GameState) app.timecontrol.GameState.KEY.readValue(reader);
                    // Cleared again so an absent instant here does not carry over the release date
                    // or end time.
                    instant = null;
                    flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        long timeMillis = reader.readLong();
                        instant = new DateTime(timeMillis);
                        reader.finishFrame();
                    }
                    long turns = reader.readLong();
                    turntracker = new TurnTracker(clockState, instant, turns);
                    reader.finishFrame();
                }
                participant.lastTurn = turntracker;
                participant.timeControl = (ClockSettings) clockCodec.readValue(reader);
                // Flags and seat index are the final two shorts, matching the last two writes of
                // case 12 in writeBody.
                participant.flags = reader.readShort();
                participant.seatIndex = reader.readShort();
                return participant;
            }
            // Invite types are byte ordinals like colors, but an out-of-range byte, negatives
            // included, decodes to NONE instead of null.
            case 13: {
                byte inviteIndex = reader.readByte();
                if (inviteIndex >= 0 && inviteIndex < InviteType.VALUES.length)
                    return InviteType.VALUES[inviteIndex];
                else
                    return InviteType.NONE;
            }
            // Sort keys here, kind keys in case 16 and comparable keys in case 26 each carry a
            // single Suid read through Suid.KEY and wrapped in the key type.
            case 14: {
                Suid suid = (Suid) Suid.KEY.readValue(reader);
                return new SortKey(suid);
            }
            // Topic layout: optional sort key passed to the constructor, optional kind key stored
            // as owner, two user ids, name, two pictures and an optional revision time.
            case 15: {
                SortKey sortkey;
                sortkey = null;
                boolean flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    sortkey = new SortKey(suid);
                    reader.finishFrame();
                }
                Topic topic;
                topic = new Topic(sortkey);
                KindKey kindkey;
                kindkey = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    kindkey = new KindKey(suid);
                    reader.finishFrame();
                }
                topic.owner = kindkey;
                topic.title = (UserId) userCodec.readValue(reader);
                topic.summary = (UserId) userCodec.readValue(reader);
                topic.name = reader.readString();
                // The same picture codec decodes body and then published. Both fields share a
                // type, so swapping these two reads would silently exchange them instead of
                // failing.
                Serializer pictureCodec;
                pictureCodec = PictBase.EMPTY_CACHE;
                topic.body = (PictBase) pictureCodec.readValue(reader);
                topic.published = (PictBase) pictureCodec.readValue(reader);
                DateTime instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                topic.revision = instant;
                return topic;
            }
            case 16: {
                Suid suid = (Suid) Suid.KEY.readValue(reader);
                return new KindKey(suid);
            }
            // A binding is its label key, two sort keys, a long weight and an active flag. The two
            // sort keys are order-sensitive in the same way as the topic pictures.
            case 17: {
                LabelKey labelKey;
                labelKey = (LabelKey) LabelKey.KEY.readValue(reader);
                Binding binding;
                binding = new Binding(labelKey);
                binding.first = (SortKey) sortKeyCodec.readValue(reader);
                binding.second = (SortKey) sortKeyCodec.readValue(reader);
                binding.weight = reader.readLong();
                binding.active = reader.readFlag();
                return binding;
            }
            // A label key is three values: kind key, user and user. The first two form a PairKey,
            // and that pair plus the third user form the ComparablePair the key wraps. The writer
            // unpacks the same nesting through getFirst and getSecond on pair.first.
            case 18: {
                KindKey kindkey1;
                kindkey1 = (KindKey) kindKeyCodec.readValue(reader);
                UserId user = (UserId) userCodec.readValue(reader);
                UserId userid1;
                userid1 = (UserId) userCodec.readValue(reader);
                PairKey pairKey = new PairKey(kindkey1, user);
                ComparablePair pair = new ComparablePair(pairKey, userid1);
                return new LabelKey(pair);
            }
            // An update is its pair key, a user id, a Rank, a sort key and a flag, read in the
            // order writeBody emits them.
            case 19: {
                PairKey pairKey;
                pairKey = (PairKey) PairKey.KEY.readValue(reader);
                Update update;
                update = new Update(pairKey);
                update.content = (UserId) userCodec.readValue(reader);
                update.attachment = (Rank) Rank.cache.readValue(reader);
                update.change = (SortKey) sortKeyCodec.readValue(reader);
                update.flag = reader.readFlag();
                return update;
            }
            // A pair key is a kind key and a user id, the same two values case 18 reads before its
            // third.
            case 20: {
                KindKey kindkey2;
                kindkey2 = (KindKey) kindKeyCodec.readValue(reader);
                UserId user = (UserId) userCodec.readValue(reader);
                return new PairKey(kindkey2, user);
            }
            // Spec layout: optional kind key passed to the constructor, title, description,
            // picture and an optional extra time, the same shape as a topic without its owner key
            // and user ids.
            case 21: {
                KindKey kindkey3;
                kindkey3 = null;
                boolean flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    kindkey3 = new KindKey(suid);
                    reader.finishFrame();
                }
                Spec spec;
                spec = new Spec(kindkey3);
                spec.title = reader.readString();
                spec.description = reader.readString();
                spec.data = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                DateTime instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                spec.extra = instant;
                return spec;
            }
            // A figure model holds one ComicBookView, decoded through
            // ComicBookView.DEFAULT_CAPACITY and stored in its state field.
            case 22: {
                FigureModel seat;
                seat = new FigureModel();
                seat.state = (ComicBookView) ComicBookView.DEFAULT_CAPACITY.readValue(reader);
                return seat;
            }
            // Alert levels use the byte ordinal scheme, with BASE returned for any byte outside
            // the levels array.
            case 23: {
                byte levelIndex = reader.readByte();
                if (levelIndex >= 0 && levelIndex < AlertLevel.levels.length)
                    return AlertLevel.levels[levelIndex];
                else
                    return AlertLevel.BASE;
            }
            // Scenario layout: an optional style block, then twelve tables each written as a count
            // and its entries, then a second pass of link records for ten of those tables. Every
            // table's entries are created before any link record is read.
            case 24: {
                Scenario scenario = new Scenario();
                // the style block only exists from format version 2 on
                if (version >= 2) {
                    // From version 2 the style is optional and ends up null when the flag is
                    // false. For older data a BoardState with a null route is always created
                    // instead, so style is never null there.
                    BoardState boardstate1 = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        boardstate1 = new BoardState();
                        boardstate1.route = (ColorPalette) paletteCodec.readValue(reader);
                        reader.finishFrame();
                    }
                    scenario.style = boardstate1;
                } else {
                    BoardState boardstate;
                    boardstate = new BoardState();
                    boardstate.route = null;
                    scenario.style = boardstate;
                }
                // Casts, roots and groups are decoded by their codecs' readEntry, which receives
                // the scenario under construction, and each entry is filed by its id in an
                // OrderedStore presized to the count.
                int castCount = reader.readInt();
                scenario.casts = new OrderedStore(castCount);
                for (int i10 = 0; i10 < castCount; i10++) {
                    ActorDef actordef;
                    actordef = (ActorDef) ActorDef.LIST_POOL.readEntry(reader, scenario);
                    scenario.casts.put(actordef.id, actordef);
                }
                int rootCount = reader.readInt();
                scenario.roots = new OrderedStore(rootCount);
                for (int j13 = 0; j13 < rootCount; j13++) {
                    ActorRef actorref;
                    actorref = (ActorRef) ActorRef.ID_POOL.readEntry(reader, scenario);
                    scenario.roots.put(actorref.id, actorref);
                }
                int groupCount = reader.readInt();
                scenario.groups = new OrderedStore(groupCount);
                for (int k13 = 0; k13 < groupCount; k13++) {
                    Group group;
                    group = (Group) Group.CODEC.readEntry(reader, scenario);
                    // Each group gets a GroupOrigin built from its position in the stream, 0 for
                    // the first group read, so the origins follow the writer's iteration order
                    // over the store.
                    group.origin = new actor.GroupOrigin(k13);
                    scenario.groups.put(group.id, group);
                }
                // Table counts use differing widths that the writer must match: a byte here and
                // for turfs and weapons, shorts for traits, epochs and studies, and ints for
                // casts, roots, groups, figures, branches and models.
                byte stockCount = reader.readByte();
                scenario.stockItems = new OrderedStore(stockCount);
                for (int l13 = 0; l13 < stockCount; l13++) {
                    StockItem stockitem;
                    stockitem = null;
                    // Each stock item is a flag and a framed byte code wrapped through
                    // ByteValue.valueOf, and the item is filed under its itemId.
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(4);
                        byte itemCode = reader.readByte();
                        stockitem = new StockItem(ByteValue.valueOf(itemCode));
                        reader.finishFrame();
                    }
                    scenario.stockItems.put(stockitem.itemId, stockitem);
                }
                // Traits, epochs and studies share one shape: a flag, then a framed int code
                // wrapped through IntCode.valueOf and passed to the entry's constructor, with the
                // entry filed under its key.
                short focusCount = reader.readShort();
                scenario.traits = new OrderedStore(focusCount);
                for (int j14 = 0; j14 < focusCount; j14++) {
                    Focus focus;
                    focus = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        int focusCode = reader.readInt();
                        focus = new Focus(IntCode.valueOf(focusCode));
                        reader.finishFrame();
                    }
                    scenario.traits.put(focus.key, focus);
                }
                short epochCount = reader.readShort();
                scenario.epochs = new OrderedStore(epochCount);
                for (int k14 = 0; k14 < epochCount; k14++) {
                    research.model.Group epoch;
                    epoch = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        int epochCode = reader.readInt();
                        epoch = new research.model.Group(IntCode.valueOf(epochCode));
                        reader.finishFrame();
                    }
                    scenario.epochs.put(epoch.key, epoch);
                }
                short ideaCount = reader.readShort();
                scenario.studies = new OrderedStore(ideaCount);
                for (int l14 = 0; l14 < ideaCount; l14++) {
                    Idea idea;
                    idea = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        int ideaCode = reader.readInt();
                        idea = new Idea(IntCode.valueOf(ideaCode));
                        reader.finishFrame();
                    }
                    scenario.studies.put(idea.key, idea);
                }
                // Figures are full LocalizedText entries decoded through their serializer with the
                // scenario and filed by code.
                int figureCount = reader.readInt();
                scenario.figures = new OrderedStore(figureCount);
                for (int i16 = 0; i16 < figureCount; i16++) {
                    LocalizedText textlabel;
                    textlabel = (LocalizedText) LocalizedText.SERIALIZER.readEntry(reader, scenario);
                    scenario.figures.put(textlabel.code, textlabel);
                }
                // Turfs are framed byte codes like stock items. The frame argument differs between
                // tables, 4 for stock items, 3 for models and 1 elsewhere, and each read uses the
                // same argument as its write.
                byte turfCount = reader.readByte();
                scenario.turfs = new OrderedStore(turfCount);
                for (int j16 = 0; j16 < turfCount; j16++) {
                    Turf turf;
                    turf = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        byte turfCode = reader.readByte();
                        turf = new Turf(ByteValue.valueOf(turfCode));
                        reader.finishFrame();
                    }
                    scenario.turfs.put(turf.key, turf);
                }
                // Weapons are the only table whose store is built with a second argument, 0.25F.
                // Each weapon carries its byte id plus name, info and tint inside its frame, and
                // weapons get no link record in the second pass.
                byte weaponCount = reader.readByte();
                scenario.weapons = new OrderedStore(weaponCount, 0.25F);
                for (int k16 = 0; k16 < weaponCount; k16++) {
                    WeaponDef weapondef;
                    weapondef = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        byte weaponCode = reader.readByte();
                        ByteValue weaponId;
                        weaponId = ByteValue.valueOf(weaponCode);
                        weapondef = new WeaponDef(weaponId);
                        weapondef.name = reader.readString();
                        weapondef.info = reader.readString();
                        weapondef.tint = reader.readInt();
                        reader.finishFrame();
                    }
                    scenario.weapons.put(weapondef.id, weapondef);
                }
                // Branches hold PieceDef entries with the same name, info and tint fields as
                // weapons but an int id and an int count; like weapons they have no link pass.
                int branchCount = reader.readInt();
                scenario.branches = new OrderedStore(branchCount);
                for (int l17 = 0; l17 < branchCount; l17++) {
                    PieceDef piecedef = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(1);
                        int pieceCode = reader.readInt();
                        IntCode pieceId;
                        pieceId = IntCode.valueOf(pieceCode);
                        piecedef = new PieceDef(pieceId);
                        piecedef.name = reader.readString();
                        piecedef.info = reader.readString();
                        piecedef.tint = reader.readInt();
                        reader.finishFrame();
                    }
                    scenario.branches.put(piecedef.id, piecedef);
                }
                // Models are read last, each only a framed int key at this stage, and the model
                // count is kept for the first link loop below.
                int modelCount = reader.readInt();
                scenario.models = new OrderedStore(modelCount);
                for (int i18 = 0; i18 < modelCount; i18++) {
                    Model model = null;
                    boolean flag = reader.readFlag();
                    if (flag) {
                        reader.enterFrame(3);
                        int modelCode = reader.readInt();
                        IntCode modelId;
                        modelId = IntCode.valueOf(modelCode);
                        model = new Model(modelId);
                        reader.finishFrame();
                    }
                    scenario.models.put(model.key, model);
                }
                // second pass: resolve references between the entries read above
                for (int j18 = 0; j18 < modelCount; j18++)
                    Model.DEFAULT_SEED.linkEntry(reader, scenario, (Model) scenario.models.getValue(j18));
                // The link order, models, roots, casts, groups, stock items, epochs, traits,
                // studies, figures and turfs, differs from the entry order but is exactly the
                // order writeBody emits links in. Each table is walked by position with the count
                // from the first pass, pairing the nth link record with the nth entry.
                for (int k18 = 0; k18 < rootCount; k18++)
                    ActorRef.ID_POOL.linkEntry(reader, scenario, (ActorRef) scenario.roots.getValue(k18));
                for (int l18 = 0; l18 < castCount; l18++)
                    ActorDef.LIST_POOL.linkEntry(reader, scenario, (ActorDef) scenario.casts.getValue(l18));
                for (int j19 = 0; j19 < groupCount; j19++)
                    Group.CODEC.linkEntry(reader, scenario, (Group) scenario.groups.getValue(j19));
                for (int k19 = 0; k19 < stockCount; k19++)
                    StockItem.FACTORY.linkEntry(reader, scenario, (StockItem) scenario.stockItems.getValue(k19));
                for (int l19 = 0; l19 < epochCount; l19++)
                    research.model.Group.TYPE.linkEntry(reader, scenario, (research.model.Group) scenario.epochs.getValue(l19));
                for (int i20 = 0; i20 < focusCount; i20++)
                    Focus.TYPE.linkEntry(reader, scenario, (Focus) scenario.traits.getValue(i20));
                for (int j20 = 0; j20 < ideaCount; j20++)
                    Idea.TYPE.linkEntry(reader, scenario, (Idea) scenario.studies.getValue(j20));
                for (int k20 = 0; k20 < figureCount; k20++)
                    LocalizedText.SERIALIZER.linkEntry(reader, scenario, (LocalizedText) scenario.figures.getValue(k20));
                for (int l20 = 0; l20 < turfCount; l20++)
                    Turf.SHARED_LISTENER.linkEntry(reader, scenario, (Turf) scenario.turfs.getValue(l20));

                // The scenario is returned only after both passes have run over every table that
                // has links.
                return scenario;
            }
            // A board state on its own is just the palette route, the same value case 24 frames
            // inside its style block.
            case 25: {
                BoardState boardstate2 = new BoardState();
                boardstate2.route = (ColorPalette) paletteCodec.readValue(reader);
                return boardstate2;
            }
            case 26: {
                Suid suid = (Suid) Suid.KEY.readValue(reader);
                return new ComparableKey(suid);
            }
            // Named entry layout: optional comparable key passed to the constructor, optional user
            // id stored in key, name, description, picture and optional update time.
            case 27: {
                ComparableKey comparablekey;
                comparablekey = null;
                boolean flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    comparablekey = new ComparableKey(suid);
                    reader.finishFrame();
                }
                NamedEntry namedentry;
                namedentry = new NamedEntry(comparablekey);
                UserId user = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    Suid suid = (Suid) Suid.KEY.readValue(reader);
                    user = new UserId(suid);
                    reader.finishFrame();
                }
                namedentry.key = user;
                namedentry.name = reader.readString();
                namedentry.description = reader.readString();
                namedentry.state = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
                DateTime instant = null;
                flag = reader.readFlag();
                if (flag) {
                    reader.enterFrame(1);
                    long timeMillis = reader.readLong();
                    instant = new DateTime(timeMillis);
                    reader.finishFrame();
                }
                namedentry.updated = instant;
                return namedentry;
            }
            // A holder is a tree PairKey owner followed by a ComparableKey item.
            case 28: {
                app.tree.PairKey userPair;
                userPair = (app.tree.PairKey) app.tree.PairKey.CODE.readValue(reader);
                Holder holder;
                holder = new Holder(userPair);
                holder.item = (ComparableKey) ComparableKey.ORDER.readValue(reader);
                return holder;
            }
        }
        // Any kind without a case, such as 29 or -1, decodes two user ids into a tree PairKey;
        // writeBody's fallback emits the same two ids, first then second.
        UserId first = (UserId) userCodec.readValue(reader);
        UserId second = (UserId) userCodec.readValue(reader);
        return new app.tree.PairKey(first, second);
    }

    /**
     * Reports 2 for kind 24 and 1 for every other kind, unmatched kinds included. 2 is the number
     * case 24 of readBody compares the version against, and 1 is what the constructor passes to
     * the base class.
     */
    @Override
    public final int getTypeTag() {
        switch (this.kind) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 1;
            case 6:
                return 1;
            case 7:
                return 1;
            case 8:
                return 1;
            case 9:
                return 1;
            case 10:
                return 1;
            case 11:
                return 1;
            case 12:
                return 1;
            case 13:
                return 1;
            case 14:
                return 1;
            case 15:
                return 1;
            case 16:
                return 1;
            case 17:
                return 1;
            case 18:
                return 1;
            case 19:
                return 1;
            case 20:
                return 1;
            case 21:
                return 1;
            case 22:
                return 1;
            case 23:
                return 1;
            case 24:
                return 2;
            case 25:
                return 1;
            case 26:
                return 1;
            case 27:
                return 1;
            case 28:
                return 1;
        }
        return 1;
    }

    /**
     * Emits obj in the layout of this instance's kind. obj must be of that kind's class, or the
     * cast in its case throws ClassCastException. Every write must stay in step with the matching
     * read, field by field and in the same integer widths.
     */
    @Override
    public final void writeBody(TaggedWriter writer, Object obj)
            throws IoError {
        Serializer clockCodec;
        Serializer sortKeyCodec;
        Serializer kindKeyCodec;
        Serializer paletteCodec;
        clockCodec = ClockSettings.KEY;
        sortKeyCodec = SortKey.KEY;
        kindKeyCodec = KindKey.KEY;
        paletteCodec = ColorPalette.sentinel;
        Serializer userCodec = UserId.CODEC;
        switch (this.kind) {
            case 0: {
                // Slot kinds 0, 2 and 4 keep their data in a ComparablePair whose first element is
                // the small integer and whose second is the user id.
                SlotA slota = (SlotA) obj;
                ComparablePair pair = (ComparablePair) slota.value;
                SmallInt.cacheKey.writeValue(
                        writer, (SmallInt) pair.first);
                userCodec.writeValue(writer,
                        (UserId) pair.second);

                return;
            }
            case 1: {
                // Kinds 1 and 3 keep the same two values in context and region fields instead of a
                // pair, followed by the cached value.
                SlotFactoryB slotfactoryb = (SlotFactoryB) obj;
                SmallInt.cacheKey.writeValue(writer,
                        slotfactoryb.context);
                userCodec.writeValue(
                        writer, slotfactoryb.region);
                RatingTable.FACTORY.writeValue(writer,
                        slotfactoryb.cache);
                return;
            }
            case 2: {
                SlotB slotb = (SlotB) obj;
                ComparablePair pair = (ComparablePair) slotb.value;
                SmallInt.cacheKey.writeValue(
                        writer, (SmallInt) pair.first);
                userCodec.writeValue(writer,
                        (UserId) pair.second);

                return;
            }
            case 3: {
                SlotFactoryC slotfactoryc = (SlotFactoryC) obj;
                SmallInt.cacheKey.writeValue(writer,
                        slotfactoryc.context);
                userCodec.writeValue(
                        writer, slotfactoryc.region);
                Rating.FACTORY.writeValue(writer, slotfactoryc.cache);
                return;
            }
            case 4: {
                SlotC slotc = (SlotC) obj;
                ComparablePair pair = (ComparablePair) slotc.value;
                SmallInt.cacheKey.writeValue(
                        writer, (SmallInt) pair.first);
                userCodec.writeValue(writer,
                        (UserId) pair.second);

                return;
            }
            case 5: {
                // Symbols, not ordinals, are written for color and state, so reordering the enum
                // constants keeps old data readable as long as each symbol stays unique.
                GameState gamestate = (GameState) obj;
                writer.putChar(gamestate.color.symbol);
                userCodec.writeValue(
                        writer, gamestate.owner);
                writer.putBoolean(gamestate.flag);
                writer.putChar(gamestate.state.symbol);
                return;
            }
            case 6: {
                // The color's ordinal, narrowed to a byte, is the index case 6 of readBody uses
                // into StoneColor.VALUES.
                StoneColor color = (StoneColor) obj;
                writer.putByte((byte) color.ordinal());
                return;
            }
            case 7: {
                Board board = (Board) obj;
                // Sizes go out as bytes and the squares in index order, so the reader, which
                // allocates files times ranks squares, stays aligned only if the square array has
                // exactly that length.
                writer.putByte((byte) board.files);
                writer.putByte((byte) board.ranks);
                for (int j = 0; j < board.squares.length; j++)
                    Piece.cache.writeValue(writer,
                            board.squares[j]);

                // Ply count then half-move clock; readBody reads them in this same order even
                // though it allocates the hash array between the two reads.
                writer.writeInt(board.plyCount);
                writer.writeInt(board.halfMoveClock);
                // at most 100 position hashes are stored
                int hashCount = board.plyCount + 1;
                // Same cap as the reader: a ply count of 99 gives exactly 100 hashes, and any
                // higher count still writes only the first 100.
                if (hashCount > 100)
                    hashCount = 100;
                for (int l1 = 0; l1 < hashCount; l1++)
                    writer.writeLong(board.positionHashes[l1]);

                StoneColor.lookup.writeValue(
                        writer, board.sideToMove);
                // Rights are written by walking the RankedList's backing list in order and looking
                // up each color's count with rankOf, the counterpart of setCount on read.
                writer.writeInt(board.castlingRights.list.count);
                for (int i2 = 0; i2 < board.castlingRights.list.count; i2++) {
                    StoneColor rightsColor = (StoneColor) board.castlingRights.list.get(i2);
                    StoneColor.lookup.writeValue(writer, rightsColor);
                    int count = board.castlingRights.rankOf(rightsColor);
                    writer.writeInt(count);
                }

                // Only step and cursor of the target are written; on read they are loaded back
                // into the board's enPassantStore.
                if (board.enPassantTarget != null) {
                    writer.putBoolean(true);
                    writer.writeInt(board.enPassantTarget.step);
                    writer.writeInt(board.enPassantTarget.cursor);
                } else {
                    writer.putBoolean(false);
                }
                return;
            }
            case 8: {
                // Coordinates are narrowed to bytes, followed by the promotion symbol char and the
                // score.
                Move move = (Move) obj;
                writer.putByte((byte) move.fromFile);
                writer.putByte((byte) move.fromRank);
                writer.putByte((byte) move.toFile);
                writer.putByte((byte) move.toRank);
                writer.putChar(move.promotion.symbol);
                writer.writeInt(move.score);
                return;
            }
            case 9: {
                MoveList movelist = (MoveList) obj;
                // The count written is the list's element count, not its capacity, so the 256
                // minimum applied on read leaves no trace in the stream.
                writer.writeInt(movelist.moves.count);
                for (int i = 0; i < movelist.moves.count; i++)
                    Move.moveHasher.writeValue(writer,
                            (Move) movelist.moves.get(i));

                return;
            }
            case 10: {
                // The piece's char form is narrowed to one byte; readBody widens it back to a char
                // before calling Piece.fromChar.
                Piece piece = (Piece) obj;
                writer.putByte((byte) piece.toChar());
                return;
            }
            case 11: {
                Game game = (Game) obj;
                // Each optional instant is written as true plus a framed long of its millis, or as
                // a lone false.
                GameKey.TYPE.writeValue(writer, game.id);
                DateTime instant = game.startTime;
                if (instant != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long l1 = instant.millis;
                    writer.writeLong(l1);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                DateTime instant1 = game.clockStart;
                if (instant1 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long j3 = instant1.millis;
                    writer.writeLong(j3);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                clockCodec.writeValue(writer, game.timeControl);
                TurnTracker.KEY.writeValue(writer, game.lastTurn);
                // The player count is narrowed to a short, and players are written by position
                // from the store, which readBody fills in stream order.
                writer.putShort(
                        (short) game.players.list.count);
                for (int i1 = 0; i1 < game.players.list.count; i1++)
                    GameState.CACHE.writeValue(
                            writer,
                            (GameState) game.players.getValue(i1));

                // The state symbol precedes the name; the reader needs both before it can apply
                // its ENDED or READY fallback.
                writer.putChar(
                        game.state.symbol);
                writer.writeString(game.name);
                Board.pieceHasher.writeValue(
                        writer, game.startBoard);
                Board.pieceHasher.writeValue(
                        writer, game.currentBoard);
                MoveList.listHasher.writeValue(
                        writer, game.history);
                return;
            }
            case 12: {
                Participant participant = (Participant) obj;
                // The participant's key is written through its Suid value inside a frame; the
                // reader wraps that Suid in a new GameKey.
                Value pk = participant.id;
                if (pk != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) pk.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                ModInfo.CREATOR.writeValue(writer,
                        participant.state);
                Diagnostics.writeIntCode(
                        writer, participant.clock);
                writer.writeString(participant.seatTag);
                DateTime instant2 = participant.startTime;
                if (instant2 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    writer.writeLong(instant2.millis);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                instant2 = participant.endTime;
                if (instant2 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long i2 = instant2.millis;
                    writer.writeLong(i2);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                Value value3 = participant.userId;
                if (value3 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) value3.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                writer.writeString(participant.name);
                writer.writeString(participant.title);
                PictBase.EMPTY_CACHE.writeValue(writer, participant.owner);
                writer.writeInt(participant.rating);
                writer.putShort((short) participant.wins);
                writer.putShort((short) participant.losses);
                // Release info opens a frame, writes its code and then a nested optional date
                // frame, closing the inner frame before the outer one.
                ReleaseInfo boardinfo = participant.settings;
                if (boardinfo != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    int k2 = boardinfo.code;
                    writer.writeInt(k2);
                    DateTime instant3 = boardinfo.releaseDate;
                    if (instant3 != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        long k3 = instant3.millis;
                        writer.writeLong(k3);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                // The tracker's state, optional elapsed instant and turn count become the three
                // constructor arguments on read.
                TurnTracker turntracker = participant.lastTurn;
                if (turntracker != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    app.timecontrol.GameState.KEY.writeValue(writer, turntracker.state);
                    DateTime instant4 = turntracker.elapsed;
                    if (instant4 != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        long l3 = instant4.millis;
                        writer.writeLong(l3);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                    long j4 = turntracker.turns;
                    writer.writeLong(j4);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                clockCodec.writeValue(writer, participant.timeControl);
                // Flags and seat index close the participant record as two shorts.
                writer.putShort(participant.flags);
                writer.putShort(participant.seatIndex);
                return;
            }
            case 13: {
                // The invite type's ordinal is written as one byte, the index case 13 of readBody
                // checks against InviteType.VALUES.
                InviteType invitetype = (InviteType) obj;
                writer.putByte((byte) invitetype.ordinal());
                return;
            }
            case 14: {
                // Key kinds 14, 16 and 26 each write only the Suid held in the key's value.
                Value sortkey = (SortKey) obj;
                Suid.KEY.writeValue(writer, (Suid) sortkey.value);
                return;
            }
            case 15: {
                // The topic's id and owner are written as two optional framed Suids in that order,
                // the first becoming the constructor argument on read.
                Topic topic = (Topic) obj;
                Value sortKeyValue = topic.id;
                if (sortKeyValue != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) sortKeyValue.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                Value kindKeyValue = topic.owner;
                if (kindKeyValue != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) kindKeyValue.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                userCodec.writeValue(writer, topic.title);
                userCodec.writeValue(writer, topic.summary);
                writer.writeString(topic.name);
                Serializer pictureCodec = PictBase.EMPTY_CACHE;

                pictureCodec.writeValue(writer, topic.body);
                pictureCodec.writeValue(writer, topic.published);
                DateTime instant5 = topic.revision;
                if (instant5 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long l6 = instant5.millis;
                    writer.writeLong(l6);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                return;
            }
            case 16: {
                Value kindkey = (KindKey) obj;
                Suid.KEY.writeValue(writer, (Suid) kindkey.value);
                return;
            }
            case 17: {
                Binding binding = (Binding) obj;
                // Label key, both sort keys, weight and active flag, in the order case 17 of
                // readBody expects.
                LabelKey.KEY.writeValue(writer, binding.key);
                sortKeyCodec.writeValue(writer,
                        binding.first);
                sortKeyCodec.writeValue(writer,
                        binding.second);
                writer.writeLong(binding.weight);
                writer.putBoolean(binding.active);
                return;
            }
            case 18: {
                // The label key's pair is unpacked into three writes: the kind key and user from
                // the inner PairKey, then the outer second user.
                Value labelkey = (LabelKey) obj;
                ComparablePair pair = (ComparablePair) labelkey.value;
                kindKeyCodec.writeValue(
                        writer, ((PairKey) pair.first).getFirst());
                userCodec.writeValue(
                        writer, ((PairKey) pair.first).getSecond());
                userCodec.writeValue(
                        writer, (UserId) pair.second);

                return;
            }
            case 19: {
                // Pair key, content user id, Rank, sort key and flag, matching case 19 of
                // readBody.
                Update update = (Update) obj;
                PairKey.KEY.writeValue(writer, update.id);
                userCodec.writeValue(writer, update.content);
                Rank.cache.writeValue(
                        writer, update.attachment);
                sortKeyCodec.writeValue(writer, update.change);
                writer.putBoolean(update.flag);
                return;
            }
            case 20: {
                // The pair key's ComparablePair supplies the kind key first and the user id
                // second.
                Value pairkey = (PairKey) obj;
                ComparablePair pair = (ComparablePair) pairkey.value;
                kindKeyCodec.writeValue(writer,
                        (KindKey) pair.first);
                userCodec.writeValue(writer,
                        (UserId) pair.second);

                return;
            }
            case 21: {
                // The spec's id is an optional framed Suid, followed by title, description,
                // picture and the optional extra time.
                Spec spec = (Spec) obj;
                Value kindKeyValue = spec.id;
                if (kindKeyValue != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) kindKeyValue.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                writer.writeString(spec.title);
                writer.writeString(spec.description);
                PictBase.EMPTY_CACHE.writeValue(writer, spec.data);
                DateTime instant3 = spec.extra;
                if (instant3 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long k10 = instant3.millis;
                    writer.writeLong(k10);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                return;
            }
            case 22: {
                // Only the figure model's state value is written.
                FigureModel seat = (FigureModel) obj;
                ComicBookView.DEFAULT_CAPACITY.writeValue(
                        writer, seat.state);
                return;
            }
            case 23: {
                // The alert level's ordinal as a byte; readBody maps out-of-range bytes to BASE.
                AlertLevel alertlevel = (AlertLevel) obj;
                writer.putByte((byte) alertlevel.ordinal());
                return;
            }
            case 24: {
                // The style block is written with the writer's version set to 2 and then reset to
                // 1 for the tables that follow; kind 24 is also the only kind for which getTypeTag
                // returns 2.
                Scenario scenario = (Scenario) obj;
                writer.setVersion(2);
                BoardState boardstate1 = scenario.style;
                if (boardstate1 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    paletteCodec.writeValue(writer, boardstate1.route);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                writer.setVersion(1);
                // Tables go out as casts, roots, groups, stock items, traits, epochs, studies,
                // figures, turfs, weapons, branches and models, each count in the width the reader
                // expects.
                writer.writeInt(scenario.casts.list.count);
                for (int j5 = 0; j5 < scenario.casts.list.count; j5++)
                    ActorDef.LIST_POOL.writeEntry(writer, scenario, (ActorDef) scenario.casts.getValue(j5));

                writer.writeInt(scenario.roots.list.count);
                for (int j5 = 0; j5 < scenario.roots.list.count; j5++)
                    ActorRef.ID_POOL.writeEntry(writer, scenario, (ActorRef) scenario.roots.getValue(j5));

                writer.writeInt(scenario.groups.list.count);
                for (int j5 = 0; j5 < scenario.groups.list.count; j5++)
                    Group.CODEC.writeEntry(writer, scenario, (Group) scenario.groups.getValue(j5));

                // Stock and turf keys go through KeyCodec.writeByteKey and are read back with
                // readByte; traits, epochs, studies, branches and models use writeIntKey and are
                // read back with readInt.
                writer.putByte((byte) scenario.stockItems.list.count);
                for (int j5 = 0; j5 < scenario.stockItems.list.count; j5++) {
                    StockItem stockitem = (StockItem) scenario.stockItems.getValue(j5);
                    if (stockitem != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(4);
                        KeyCodec.writeByteKey(writer, stockitem.itemId);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                writer.putShort((short) scenario.traits.list.count);
                for (int j5 = 0; j5 < scenario.traits.list.count; j5++) {
                    Focus focus = (Focus) scenario.traits.getValue(j5);
                    if (focus != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeIntKey(writer, focus.key);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                writer.putShort((short) scenario.epochs.list.count);
                for (int j5 = 0; j5 < scenario.epochs.list.count; j5++) {
                    research.model.Group epoch = (research.model.Group) scenario.epochs.getValue(j5);
                    if (epoch != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeIntKey(writer, epoch.key);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                writer.putShort((short) scenario.studies.list.count);
                for (int j5 = 0; j5 < scenario.studies.list.count; j5++) {
                    Idea idea = (Idea) scenario.studies.getValue(j5);
                    if (idea != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeIntKey(writer, idea.key);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                writer.writeInt(scenario.figures.list.count);
                for (int j5 = 0; j5 < scenario.figures.list.count; j5++)
                    LocalizedText.SERIALIZER.writeEntry(writer, scenario, (LocalizedText) scenario.figures.getValue(j5));

                writer.putByte((byte) scenario.turfs.list.count);
                for (int j5 = 0; j5 < scenario.turfs.list.count; j5++) {
                    Turf turf = (Turf) scenario.turfs.getValue(j5);
                    if (turf != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeByteKey(writer, turf.key);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                // Each weapon writes its byte key, name, info and tint inside one frame, the same
                // four values readBody reads inside its frame.
                writer.putByte((byte) scenario.weapons.list.count);
                for (int j5 = 0; j5 < scenario.weapons.list.count; j5++) {
                    WeaponDef weapondef = (WeaponDef) scenario.weapons.getValue(j5);
                    if (weapondef != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeByteKey(writer, weapondef.id);
                        writer.writeString(weapondef.name);
                        writer.writeString(weapondef.info);
                        writer.writeInt(weapondef.tint);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                writer.writeInt(scenario.branches.list.count);
                for (int j5 = 0; j5 < scenario.branches.list.count; j5++) {
                    PieceDef piecedef = (PieceDef) scenario.branches.getValue(j5);
                    if (piecedef != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(1);
                        KeyCodec.writeIntKey(writer, piecedef.id);
                        writer.writeString(piecedef.name);
                        writer.writeString(piecedef.info);
                        writer.writeInt(piecedef.tint);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }
                // The model count is kept in a local and reused for the link loop below, so both
                // loops cover the same models.
                int modelCount = scenario.models.list.count;
                writer.writeInt(modelCount);
                for (int k9 = 0; k9 < modelCount; k9++) {
                    Model model = (Model) scenario.models.getValue(k9);
                    if (model != null) {
                        writer.putBoolean(true);
                        writer.enterFrame(3);
                        KeyCodec.writeIntKey(writer,
                                model.key);
                        writer.writeFrameEnd();
                    } else {
                        writer.putBoolean(false);
                    }
                }

                // second pass: references between the entries written above
                for (int l9 = 0; l9 < modelCount; l9++)
                    Model.DEFAULT_SEED.writeLinks(
                            writer, scenario, (Model) scenario.models.getValue(l9));

                // Links follow in the order readBody's second pass reads them: models, roots,
                // casts, groups, stock items, epochs, traits, studies, figures and turfs.
                for (int i10 = 0; i10 < scenario.roots.list.count; i10++)
                    ActorRef.ID_POOL.writeLinks(writer, scenario, (ActorRef) scenario.roots.getValue(i10));

                for (int j10 = 0; j10 < scenario.casts.list.count; j10++)
                    ActorDef.LIST_POOL.writeLinks(writer, scenario, (ActorDef) scenario.casts.getValue(j10));

                for (int k10 = 0; k10 < scenario.groups.list.count; k10++)
                    Group.CODEC.writeLinks(writer, scenario, (Group) scenario.groups.getValue(k10));

                for (int l10 = 0; l10 < scenario.stockItems.list.count; l10++)
                    StockItem.FACTORY.writeLinks(writer, scenario, (StockItem) scenario.stockItems.getValue(l10));

                for (int i11 = 0; i11 < scenario.epochs.list.count; i11++)
                    research.model.Group.TYPE.writeLinks(
                            writer, scenario, (research.model.Group) scenario.epochs.getValue(i11));

                for (int j11 = 0; j11 < scenario.traits.list.count; j11++)
                    Focus.TYPE.writeLinks(
                            writer, scenario, (Focus) scenario.traits.getValue(j11));

                for (int k11 = 0; k11 < scenario.studies.list.count; k11++)
                    Idea.TYPE.writeLinks(
                            writer, scenario, (Idea) scenario.studies.getValue(k11));

                for (int l11 = 0; l11 < scenario.figures.list.count; l11++)
                    LocalizedText.SERIALIZER.writeLinks(writer, scenario,
                            (LocalizedText) scenario.figures.getValue(l11));

                for (int i12 = 0; i12 < scenario.turfs.list.count; i12++)
                    Turf.SHARED_LISTENER.writeLinks(writer, scenario,
                            (Turf) scenario.turfs.getValue(i12));

                return;
            }
            case 25: {
                // A standalone board state writes only its palette route.
                paletteCodec.writeValue(writer, ((BoardState) obj).route);
                return;
            }
            case 26: {
                Value comparablekey = (ComparableKey) obj;
                Suid.KEY.writeValue(writer, (Suid) comparablekey.value);
                return;
            }
            case 27: {
                NamedEntry namedentry = (NamedEntry) obj;
                // The first optional key is written from keyRef; on read it is handed to the
                // NamedEntry constructor instead.
                Value keyValue = namedentry.keyRef;
                if (keyValue != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) keyValue.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                Value userValue = namedentry.key;
                if (userValue != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    Suid.KEY.writeValue(writer, (Suid) userValue.value);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                writer.writeString(namedentry.name);
                writer.writeString(namedentry.description);
                PictBase.EMPTY_CACHE.writeValue(writer, namedentry.state);
                DateTime instant6 = namedentry.updated;
                if (instant6 != null) {
                    writer.putBoolean(true);
                    writer.enterFrame(1);
                    long k20 = instant6.millis;
                    writer.writeLong(k20);
                    writer.writeFrameEnd();
                } else {
                    writer.putBoolean(false);
                }
                return;
            }
            case 28: {
                // Holder owner as a tree PairKey, then its ComparableKey item.
                Holder holder = (Holder) obj;
                app.tree.PairKey.CODE.writeValue(writer, holder.owner);
                ComparableKey.ORDER.writeValue(writer, holder.item);

                return;
            }
        }
        // Fallback for kinds without a case: obj must be a tree PairKey, and its pair's two user
        // ids are written first then second.
        Value userpair = (app.tree.PairKey) obj;
        ComparablePair pair = (ComparablePair) userpair.value;
        userCodec.writeValue(writer, (UserId) pair.first);
        userCodec.writeValue(writer, (UserId) pair.second);
    }
}
