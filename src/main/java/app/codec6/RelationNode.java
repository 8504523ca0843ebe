package app.codec6;

import app.account.UserId;

import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Value;

import app.time.DateTime;

/** Relation between the two {@link UserId}s of its {@link TwoKeyEntry}. */
public final class RelationNode implements SlotFactory {
    
    public static final TypeCodec CODEC = new TypeCodec(1);
    
    /**
     * Also serves as this node's id, so the pair must not change once stored.
     */
    public final TwoKeyEntry owner;

    public RelationStatus status;
  
    public String note;
  
    public String nickname;
  
    public DateTime time;
    
    public RelationNode(TwoKeyEntry owner) {
        this.owner = owner;
    }
      
    /** @return The second {@link UserId} of the {@link #owner} pair. */
    public final UserId getKey() { return (UserId) ((ComparablePair) this.owner.value).second; }

    @Override
    public final Value id() { return owner; }
}
