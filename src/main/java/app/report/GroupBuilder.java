/*
 * Holds the collections a report is built from: sessions in rootList, UserId to ReportNode in
 * rootIndex, and accounts in groupStore. groupIndex and profiles are checked by account key.
 * mergeReport keeps the groups list so that groups of one reason type never share a member after a
 * merge.
 */
package app.report;

import app.account.UserId;

import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;

public final class GroupBuilder {
    
    public OrderedStore rootStore;
    public ObjectList   rootList;
    public OrderedStore rootIndex;
    
    public ObjectList   groups;
    public OrderedStore groupStore;
    public OrderedStore groupIndex;
    
    public ObjectSet profiles;
    
    /** Adds {@code members} to a group of the same type sharing one of them, merging all such groups into one. */
    public final void mergeReport(ReasonType type, ObjectSet members) {
        // The first group of the same type sharing any incoming member becomes the target;
        // otherwise a new group is created with level -1, which marks it for recomputation.
        ReportGroup current = null;
        
        for (int gi = 0, gl = this.groups.size; gi < gl; gi += 1) {
            ReportGroup group   = (ReportGroup) this.groups.get(gi);
            boolean     any    = false;
            
            if (group.type != type) continue;
            
            for (int mi = 0; mi < members.list.size; mi += 1) {
                UserId member = (UserId) members.list.get(mi);
                if (!group.members.index.contains(member)) continue;
                
                any = true; break;
            }
            if (!any) continue;
            
            current = group;
            break;
        }
        
        if (current == null) {
            current = new ReportGroup();
            current.level = -1;
            current.type = type;
            current.members = new ObjectSet(8);
            this.groups.add(current);
        }
        
        for (int mi = 0; mi < members.list.size; mi += 1) current.add((UserId) members.list.get(mi));
        
        // Repeats until a full pass merges nothing. Each merge changes the list, so the scan
        // restarts after every merge. Example: A{1,2} and B{3,4}, merging {2,3}, gives A{1,2,3}; B
        // shares 3, so A becomes {1,2,3,4} and B is removed.
        for (boolean merged = true, any; merged;) {
            merged = false;
            
            for (int gi = this.groups.size - 1; gi >= 0; gi -= 1) {
                ReportGroup group   = (ReportGroup) this.groups.get(gi);
                any                = false;
                
                // Overlap is tested against the incoming members only, not against current's full
                // membership.
                if (current == group) continue;
                if (group.type != type) continue;
                
                for (int mi = 0; mi < members.list.size; mi += 1) {
                    UserId member = (UserId) members.list.get(mi);
                    
                    if (!group.members.index.contains(member)) continue;
                
                    any = true; break;
                }
                if (!any) continue;
                
                merged = true;
                
                for (int mi = 0; mi < group.size(); mi += 1) {
                    UserId member = group.getMember(mi);
                    
                    current.add(member);
                }
                
                this.groups.removeValue(group, false);
                break;
            }
        }
    }
}
