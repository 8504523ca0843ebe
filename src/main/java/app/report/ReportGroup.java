/*
 * A group of users linked by one reason type, with a cached level. The level is used for relation
 * groups only. add keeps members sorted and marks the level stale with -1. computeLevel rebuilds
 * it only when stale, looking up each member's ReportNode in the GroupBuilder and its ScoreTracker
 * toward every other member.
 */
package app.report;

import app.account.UserId;

import app.error2.ArenaException;

import app.collect.ObjectSet;

import app.i18n.ActiveBundle;

import app.ids.Value;

import locale.AppLocale;

import java.util.Arrays;

public final class ReportGroup {
    
    public ReasonType type;
    
    public int level;
    
    public ObjectSet members;
    
    /** Relation groups cache their highest pairwise score; location groups report their size. */
    public final int computeLevel(GroupBuilder host) {
        // A negative level means stale; a cached level is returned without any lookups.
        if (this.level < 0) switch (this.type) {
            case RELATION:
                // Starting at 0 means trackers scoring 0 or less leave the level at 0.
                this.level = 0;
                
                for (int mi = 0; mi < this.members.list.size; mi += 1) {
                    UserId     member = (UserId) this.members.list.get(mi);
                    ReportNode node   = (ReportNode) host.rootIndex.order.get(member);
                    
                    if (node == null) continue;
                    
                    // Both directions are checked, so the score of A toward B and of B toward A
                    // can each raise the maximum.
                    for (int pi = 0; pi < this.members.list.size; pi += 1) {
                        Value other = (UserId) this.members.list.get(pi);
                        
                        if (other.equals(member)) continue;
                        
                        ScoreTracker tracker = (ScoreTracker) node.link.stats.order.get(other);
                        
                        if (tracker == null) continue;
                        
                        if (tracker.getScore() <= this.level) continue;
                        
                        this.level = tracker.getScore();
                    }
                }
                
                break;
            case LOCATION_ID:
            case LOCATION_IP:
                // Location groups return their size directly and never cache it, so their level
                // field stays as it was.
                return this.members.list.size;
            default:
                throw new ArenaException("Type not implemented: "+ this.type, 0);
        }
        
        return this.level;
    }
    
    public final UserId getMember(int index) { return (UserId) this.members.list.get(index); }
    
    public final int size() { return this.members.list.size; }
    
    public final void add(UserId member) {
        this.members.addIfAbsent(member);
        // The backing array is re-sorted after each insert so the members stay ordered.
        Arrays.sort(this.members.list.items, 0, this.members.list.size);
        
        this.level = -1;
    }
    
    /** @return Readable {@link String} describing the {@link #type}. */
    @Override
    public final String toString() { return ActiveBundle.INSTANCE.translate(type.msgId, AppLocale.getCurrent()); }
}
