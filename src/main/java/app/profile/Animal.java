/*
 * Lists the animal kinds, each with a lowercase key and an i18n label. toString translates that
 * label for the current locale through ActiveBundle. The all array holds values() once, so callers
 * can index or iterate it without building a fresh array on each call.
 */
package app.profile;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Enumeration of animal types.
 */
public enum Animal {

    /**
     * Each key is the constant's name in lowercase; each label holds a lookup marker and default
     * text in the form "Id[i18n]: Text", which is passed whole to translate.
     */
    ANT     ("ant",      "AnimalAnt[i18n]: Ant"),
    APE     ("ape",      "AnimalApe[i18n]: Ape"),
    BEAR    ("bear",     "AnimalBear[i18n]: Bear"),
    BEAVER  ("beaver",   "AnimalBeaver[i18n]: Beaver"),
    BIRD    ("bird",     "AnimalBird[i18n]: Bird"),
    BULL    ("bull",     "AnimalBull[i18n]: Bull"),
    BUNNY   ("bunny",    "AnimalBunny[i18n]: Bunny"),
    CAMEL   ("camel",    "AnimalCamel[i18n]: Camel"),
    CAT     ("cat",      "AnimalCat[i18n]: Cat"),
    CHICKEN ("chicken",  "AnimalChicken[i18n]: Chicken"),
    CHIMP   ("chimp",    "AnimalChimp[i18n]: Chimp"),
    COW     ("cow",      "AnimalCow[i18n]: Cow"),
    /**
     * Constants are in alphabetical order, so ordinal() and the index in all follow this order;
     * inserting a constant shifts every later ordinal.
     */
    CROCODILE ("crocodile", "AnimalCrocodile[i18n]: Crocodile"),
    DOG     ("dog",      "AnimalDog[i18n]: Dog"),
    DOLPHIN ("dolphin",  "AnimalDolphin[i18n]: Dolphin"),
    DRAGON  ("dragon",   "AnimalDragon[i18n]: Dragon"),
    DUCK    ("duck",     "AnimalDuck[i18n]: Duck"),
    EAGLE   ("eagle",    "AnimalEagle[i18n]: Eagle"),
    ELEPHANT("elephant", "AnimalElephant[i18n]: Elephant"),
    FALCON  ("falcon",   "AnimalFalcon[i18n]: Falcon"),
    FISH    ("fish",     "AnimalFish[i18n]: Fish"),
    FLY     ("fly",      "AnimalFly[i18n]: Fly"),
    FOX     ("fox",      "AnimalFox[i18n]: Fox"),
    FROG    ("frog",     "AnimalFrog[i18n]: Frog"),
    GOAT    ("goat",     "AnimalGoat[i18n]: Goat"),
    HAMSTER ("hamster",  "AnimalHamster[i18n]: Hamster"),
    HIPPO   ("hippo",    "AnimalHippo[i18n]: Hippo"),
    HORSE   ("horse",    "AnimalHorse[i18n]: Horse"),
    IGUANA  ("iguana",   "AnimalIguana[i18n]: Iguana"),
    IMPALA  ("impala",   "AnimalImpala[i18n]: Impala"),
    JAGUAR  ("jaguar",   "AnimalJaguar[i18n]: Jaguar"),
    KANGAROO("kangaroo", "AnimalKangaroo[i18n]: Kangaroo"),
    KOALA   ("koala",    "AnimalKoala[i18n]: Koala"),
    LIZARD  ("lizard",   "AnimalLizard[i18n]: Lizard"),
    MONKEY  ("monkey",   "AnimalMonkey[i18n]: Monkey"),
    MOUSE   ("mouse",    "AnimalMouse[i18n]: Mouse"),
    NIGHTINGALE("nightingale", "AnimalNightingale[i18n]: Nightingale"),
    OX      ("ox",       "AnimalOx[i18n]: Ox"),
    PANDA   ("panda",    "AnimalPanda[i18n]: Panda"),
    PARROT  ("parrot",   "AnimalParrot[i18n]: Parrot"),
    PENGUIN ("penguin",  "AnimalPenguin[i18n]: Penguin"),
    PIG     ("pig",      "AnimalPig[i18n]: Pig"),
    PONY    ("pony",     "AnimalPony[i18n]: Pony"),
    QUAIL   ("quail",    "AnimalQuail[i18n]: Quail"),
    RABBIT  ("rabbit",   "AnimalRabbit[i18n]: Rabbit"),
    RACOON  ("racoon",   "AnimalRacoon[i18n]: Racoon"),
    RAT     ("rat",      "AnimalRat[i18n]: Rat"),
    RAVEN   ("raven",    "AnimalRaven[i18n]: Raven"),
    RHINO   ("rhino",    "AnimalRhino[i18n]: Rhino"),
    SHARK   ("shark",    "AnimalShark[i18n]: Shark"),
    SHEEP   ("sheep",    "AnimalSheep[i18n]: Sheep"),
    SNAKE   ("snake",    "AnimalSnake[i18n]: Snake"),
    SPIDER  ("spider",   "AnimalSpider[i18n]: Spider"),
    SQUIRREL("squirrel", "AnimalSquirrel[i18n]: Squirrel"),
    TIGER   ("tiger",    "AnimalTiger[i18n]: Tiger"),
    TURTLE  ("turtle",   "AnimalTurtle[i18n]: Turtle"),
    URCHIN  ("urchin",   "AnimalUrchin[i18n]: Urchin"),
    VIPER   ("viper",    "AnimalViper[i18n]: Viper"),
    WHALE   ("whale",    "AnimalWhale[i18n]: Whale"),
    WOLF    ("wolf",     "AnimalWolf[i18n]: Wolf"),
    YAK     ("yak",      "AnimalYak[i18n]: Yak"),
    ZEBRA   ("zebra",    "AnimalZebra[i18n]: Zebra");

    // Global -----------------------------------------------------------------

    public static final Animal[] all = values();

    // Properties -------------------------------------------------------------

    public final String key;
    /**
     * The untranslated source text; toString never returns it directly.
     */
    public final String label;

    // Constructor ------------------------------------------------------------

    private Animal(String key, String label) {
        // The key is stored as given and is not read anywhere in this enum.
        this.key   = key;
        this.label = label;
    }

    // Instance ---------------------------------------------------------------

    @Override
    public final String toString() {
        // The locale is fetched on every call, so the text follows a later locale change without
        // rebuilding anything.
        AppLocale l = AppLocale.getCurrent();
        return ActiveBundle.instance.translate(label, l);
    }

}
