package sound;

import media.Sound;

/**
 * The voice and interface sounds of a match; a sound that is not loaded stays null.
 */
public final class SoundSet {
    public Sound menuOpen;
    /** Played when a card is selected. */
    public Sound selectSound;
    public Sound acknowledge;
    public Sound affirmative;
    public Sound underAttack;
    public Sound baseUnderAttack;
    public Sound unitLost;
    public Sound buildingLost;
    public Sound unitReady;
    public Sound buildingReady;
    public Sound researchComplete;
    public Sound lowPower;
    public Sound insufficientFunds;
}
