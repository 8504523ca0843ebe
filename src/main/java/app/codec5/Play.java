/*
 * Mutable client-side state of one play, keyed by PlayKey: its rules, competition state, current
 * step snapshot, scheduling and display fields, plus access, rating, setup and own-entry parts
 * created with it. Identity rests on playKey alone, and that key is also the slot id. stepLabel
 * combines the step snapshot with the rules' round count, so rules and step must be set before it
 * runs. labelFor and toString produce display names.
 */
package app.codec5;

import app.account.UserId;
import app.codec3.ScheduleMode;
import app.codec7.Competition;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.codec7.GameStateSnapshot;
import app.color.NamedColor;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.Value;
import app.i18n.ActiveBundle;
import app.profile.Animal;
import app.time.DateTime;
import app.state2.ListHolder;
import app.ui13.GameBase;
import app.error2.ArenaException;
import hashing.HashMixer;
import locale.AppLocale;

public final class Play implements SlotFactory, PictHolder {
    public static final TypedCodec TYPE = new TypedCodec(8);

    public final PlayKey playKey;
    public DateTime updatedAt;
    public DateTime startedAt;
    public DateTime endedAt;
    public CompetitionSpec rules;
    public Competition state;
    public boolean initialized;
    public UserId owner;
    public String title;
    public String subtitle;
    public ListHolder summary;
    /**
     * Start value passed to rules.countRounds when stepLabel works out the round total.
     */
    public long stepStart;
    public DateTime stepStartedAt;
    public GameStateSnapshot step;
    public boolean finished;
    public ScheduleMode progress;
    public GameConfig stepper;
    public int count;
    public String tag;
    public matches.MatchSettings settings;
    /** Set while a change to the play waits for the server's answer. */
    public boolean pending;
    public final PlayAccess access = new PlayAccess();
    public final PlayRating rating = new PlayRating();
    public final PlaySetup setup = new PlaySetup();
    /** The player's own entry in this play: its member and whether the member's game runs. */
    public final PlayerEntry entry = new PlayerEntry();

    public PictBase listener;

    public Play(final PlayKey playKey) {
        this.playKey = playKey;

        this.initialized = false;
    }

    /** Whether a user owns this play (a hosted game), as against one without an owner. */
    public final boolean hasOwner() {
        return this.owner != null;
    }

    /**
     * The play as a room's list names it: the room's name, then the play's title in the current
     * locale.
     */
    public final String describe(final String roomName) {
        return roomName + ": " + this;
    }

    @Override
    public final PictBase getPict() {
        return this.listener;
    }

    /**
     * Name to show a user. In a ranked play whose type is anonymous, a null user gets the fixed
     * incognito label, and any user other than the owner gets a colour-and-animal alias derived
     * from the play key and user hash codes. Otherwise, including for the owner, the title is
     * returned as stored.
     */
    public final String labelFor(final UserId otherUser) {
        if (this.rules.ranked && this.rules.type().isAnonymous()) {
            if (otherUser == null) {
                return "Incognito[i18n]: Incognito";
            } else if (!otherUser.equals(this.owner)) {
                // The alias depends only on these two hash codes, so a user keeps one alias within
                // a play while those codes stay unchanged.
                final int h = HashMixer.mix(this.playKey.hashCode(), otherUser.hashCode());
                // If h is negative, a floor modulo keeps the index within the array.
                // The colour index comes from the low part of h.
                final NamedColor color = NamedColor.VALUES[Math.floorMod(h, NamedColor.VALUES.length)];

                // Integer division strips the part of h used for the colour, so the animal comes
                // from its higher part; with 10 colours, 20 animals and h = -23, the colour index
                // is 7, j is -2 and the animal index is 18.
                final int j = h / NamedColor.VALUES.length;
                final Animal animal = Animal.all[Math.floorMod(j, Animal.all.length)];

                return GameBase.format("IncognitoColorXAnimalY[i18n]: Incognito: \"{0} {1}\"", color.label, animal.label);
            }
        }
        return this.title;
    }

    /**
     * Method that tells what the current state is.
     **/
    public final String stepLabel() {
        // INIT gives S; LIVE gives the turn, plus the round total when that is not Long.MAX_VALUE,
        // so turn 3 of 10 rounds gives 3 / 10; OVER gives the turn and the translated Finished
        // word, as in 7 - Finished.
        final AppLocale locale = AppLocale.getCurrent();
        String ret;
        final GameStateSnapshot frame = this.step;
        final long rounds = this.rules.countRounds(this.stepStart);
        switch (frame.state) {
            case INIT:
                ret = "S";
                break;
            case LIVE:
                final long turn = frame.turn;
                // When countRounds returns Long.MAX_VALUE, only the turn is shown.
                if (rounds == Long.MAX_VALUE) {
                    ret = String.valueOf(turn);
                } else {
                    ret = String.valueOf(turn) + " / " + rounds;
                }
                break;
            case OVER:
                final StringBuilder builder = new StringBuilder().append(String.valueOf(frame.turn)).append(" - ");
                ret = builder.append(ActiveBundle.INSTANCE.translate("Finished[i18n]: Finished", locale)).toString();
                break;
            default:
                throw new ArenaException("Step type not implemented: " + frame.state, 0);
        }
        return ret;
    }

    /**
     * Plays compare by key alone, and two plays with null keys are equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof Play) {
            final Play other = (Play) o;

            if (this.playKey == null) {
                return other.playKey == null;
            } else {
                return this.playKey.equals(other.playKey);
            }
        } else
            return false;
    }

    @Override
    public final int hashCode() {
        if (this.playKey == null) {
            return 0;
        } else {
            return this.playKey.hashCode();
        }
    }

    @Override
    public final Value id() {
        return this.playKey;
    }

    @Override
    public final void setPict(final PictBase pGameMenu) {
        this.listener = pGameMenu;
    }

    /**
     * Unlike labelFor, which returns the title as stored, this localizes it in the current locale;
     * describe builds on it.
     */
    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.localize(this.title, locale);
    }
}
