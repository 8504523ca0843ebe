package app.channel;

import app.account.Team;
import app.account.UserId;
import app.asset.Serializer;
import app.error.IoError;
import app.ids.EntryStore;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * One of the user server's stores, keyed by user id, with entries of one type (the user
 * manager's session, profile, presence, clan, ... stores).
 */
public final class KeyedChannel extends Channel {

    /**
     * The teams that a user belongs to (a clan store's entry): the count, then each team.
     */
    public static final Serializer TEAMS = new Serializer(1) {
        @Override
        public void writeBody(TaggedWriter out, Object data) throws IoError {
            EntryStore teams = (EntryStore) data;
            out.writeLong(teams.buffer.size);
            for (int i = 0; i < teams.buffer.size; i++) {
                Team.CODEC.writeValue(out, teams.get(i));
            }
        }

        @Override
        public Object readBody(FlowControlReader in, int version) {
            long count = in.readLong();
            EntryStore teams = new EntryStore(count);
            for (long i = 0L; i < count; i++) {
                teams.add((Team) Team.CODEC.readValue(in));
            }
            return teams;
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    };

    /** Reads the store's entries. */
    public final Serializer entries;

    public KeyedChannel(StreamSource source, SecretKey key, Participant participant, Serializer entries) {
        super(source, key, participant);
        this.entries = entries;
    }

    @Override
    public Serializer createSerializer() {
        return UserId.CODEC;
    }

    @Override
    public Serializer createDeserializer() {
        return entries;
    }
}
