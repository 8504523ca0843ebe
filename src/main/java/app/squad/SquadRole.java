/*
 * Roles that key a squad's groups, each printed as its short label; allRoles caches values(),
 * which otherwise returns a fresh array on every call.
 */
package app.squad;

import locale.AppLocale;

public enum SquadRole
{
    MAIN("M"), MAIN_ASSIST("MA"), SIDE("S");

    public static final SquadRole allRoles[] = values();
    public final String              label;

    private SquadRole(String label)
    {
        this.label = label;
    }

    public String toString()
    {
        AppLocale.getCurrent();
        return this.label;
    }
}
