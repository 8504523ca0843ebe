/*
 * Holds a static canvas array with one slot per Gender.all entry, plus a static counter shared by
 * all callers.
 */
package game2;

import app.film.PictProxy;

import app.pixel.Canvas;

import app.profile.Gender;

public abstract class CachedRules {

    public static final Canvas[] rulesByDifficulty = new Canvas[Gender.all.length];
    public static int counter = 0;

    static {
        PictProxy[] rules = new PictProxy[rulesByDifficulty.length];
    }
}
