package mods;

/**
 * The rules that the game's mods follow. Start-up hands the game's default rules
 * (modding.ModDefaults.RULES) to the mods slot (setup.ModsReadyTask), which keeps them; nothing
 * reads a rule yet, so it holds none.
 */
public final class ModRules {
}
