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
 * One of the server's keyed stores, with keys and entries of one type each: the user manager's
 * session, profile, presence, clan, ... stores, keyed by user id; the pack loader's packs, keyed by
 * their revision's reference.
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

    /**
     * The relations of a user or clan (a peer store's entry): the count, then each relation's two
     * users (from, to), by the user it goes to.
     */
    public static final Serializer RELATIONS = new Serializer(1) {
        @Override
        public void writeBody(TaggedWriter out, Object value) throws IoError {
            data.IndexedMap relations = (data.IndexedMap) value;
            out.writeLong(relations.keys.size);
            for (long i = 0; i < relations.keys.size; i++) {
                users.Relation relation = (users.Relation) relations.valueAt(i);
                UserId.CODEC.writeValue(out, relation.from);
                UserId.CODEC.writeValue(out, relation.to);
            }
        }

        @Override
        public Object readBody(FlowControlReader in, int version) {
            long count = in.readLong();
            data.IndexedMap relations = new data.IndexedMap();
            for (long i = 0L; i < count; i++) {
                users.Relation relation = new users.Relation((UserId) UserId.CODEC.readValue(in), (UserId) UserId.CODEC.readValue(in));
                relations.put(relation.to, relation);
            }
            return relations;
        }

        @Override
        public int getTypeTag() {
            return 1;
        }
    };

    /** Writes the store's keys. */
    public final Serializer keys;
    /** Reads the store's entries. */
    public final Serializer entries;

    /** A store keyed by user id. */
    public KeyedChannel(StreamSource source, SecretKey key, Participant participant, Serializer entries) {
        this(source, key, participant, UserId.CODEC, entries);
    }

    public KeyedChannel(StreamSource source, SecretKey key, Participant participant, Serializer keys, Serializer entries) {
        super(source, key, participant);
        this.keys = keys;
        this.entries = entries;
    }

    @Override
    public Serializer createSerializer() {
        return keys;
    }

    @Override
    public Serializer createDeserializer() {
        return entries;
    }
}
