/*
 * Per-user record whose stats map another user's id to the ScoreTracker toward that user.
 */
package app.report;

import app.codec6.TypeCodec;

import app.account.UserId;

import app.collect.OrderedStore;

public final class UserRecord {
    
    public static final TypeCodec CODEC = new TypeCodec(5);

    public final UserId user;
    
    public OrderedStore stats;
    
    public UserRecord(UserId userId) { this.user = userId; }
}
