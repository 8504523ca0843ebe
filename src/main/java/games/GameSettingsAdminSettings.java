package games;

import app.account.AccountMode;

/**
 * The admin side of a listed game's settings: the account mode that its owner holds over it. Only
 * an owner with root mode may change the setup of a game that runs.
 */
public final class GameSettingsAdminSettings {
    public AccountMode rootMode;
}
