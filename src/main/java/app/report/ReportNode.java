/*
 * Ties a user id to its UserRecord and exposes that id as its Value; GroupBuilder.rootIndex maps
 * ids to these nodes.
 */
package app.report;

import app.codec6.TypeCodec;

import app.account.UserId;

import app.ids.SlotFactory;
import app.ids.Value;

public final class ReportNode implements SlotFactory {
    
    public static final TypeCodec CODEC = new TypeCodec(7);

    public final UserId key;
    
    public UserRecord link;
    
    public ReportNode(UserId userId) { this.key = userId; }
    
    @Override
    public final Value id() { return this.key; }
}
