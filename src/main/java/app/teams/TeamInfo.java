package app.teams;

import app.account.Team;

/**
 * A team as a team list shows it: its details (id, name, owner) are what the list's dialogs use.
 */
public interface TeamInfo {

    /** The team's record. */
    Team details();
}
