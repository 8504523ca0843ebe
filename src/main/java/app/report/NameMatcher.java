package app.report;

import app.account.UserId;

import app.collect.ObjectSet;

import app.locale.Country;

@SuppressWarnings("rawtypes")
public final class NameMatcher {
    
    public UserId key;
    
    public Country country;
    
    public ObjectSet names, aliases;
    
    public boolean flagged;
    
    /** @return Whether any of {@link #names} is also among the other's names. */
    public final boolean sharesName(NameMatcher compare) {
        // A null compare gives false. Both name sets must be non-null, or this fails.
        if (compare != null) for (int i = this.names.list.size - 1; i >= 0; i -= 1) if (compare.names.index.contains((String) this.names.list.get(i))) return true;
        return false;
    }
    
    /** @return Whether any of {@link #aliases} is also among the other's aliases. */
    public final boolean sharesAlias(NameMatcher compare) {
        // Same rules as sharesName, but for the aliases sets.
        if (compare != null) for (int i = this.aliases.list.size - 1; i >= 0; i -= 1) if (compare.aliases.index.contains((String) this.aliases.list.get(i))) return true;
        return false;
    }
}
