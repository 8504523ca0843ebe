package app.alias;

/**
 * The words that {@link WordReplacer} masks in player texts, lower case. Each is non-empty.
 */
public final class WordList {

    public static final String[] words = {
        "arse", "asshole", "bastard", "bitch", "bollocks", "bullshit", "cunt", "dick", "fuck",
        "motherfucker", "piss", "prick", "shit", "slut", "twat", "wanker", "whore",
    };

    private WordList() {
    }
}
