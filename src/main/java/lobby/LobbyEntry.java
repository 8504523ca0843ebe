package lobby;

import app.asset.Serializer;
import app.codec5.GameKey;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import games.GameInfo;

/**
 * One game as a lobby list shows it.
 */
public final class LobbyEntry {
    /** Writes the entry as its game's key, as a chat message that links the game carries it. */
    public static final Serializer CODEC = new Codec();

    public final GameInfo game;

    public LobbyEntry(GameInfo game) {
        this.game = game;
    }

    /**
     * The game's key and nothing else; an entry read back carries that key and no settings.
     */
    static final class Codec extends Serializer {

        Codec() {
            super(1);
        }

        @Override
        public void writeBody(TaggedWriter out, Object data) throws IoError {
            GameKey.TYPE.writeValue(out, ((LobbyEntry) data).game.key);
        }

        @Override
        public Object readBody(FlowControlReader in, int dataDesc) {
            return new LobbyEntry(new GameInfo((GameKey) GameKey.TYPE.readValue(in), null));
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    }
}
