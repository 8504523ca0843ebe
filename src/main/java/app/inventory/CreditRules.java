/*
 * Holds the credit amounts and costs of the inventory's economy and turns the ones with a shown
 * meaning into display rows. create copies its nineteen arguments into the matching fields, and
 * every other numeric field is 0. So loginMondayBonus and gameCreationCost start at 0, and their
 * rows appear only if those fields are set afterwards. getRewardRows and getPenaltyRows each build
 * their array on the first call and cache it in rewardRows or penaltyRows, so field changes made
 * later don't show in rows already built.
 */
package app.inventory;

import app.collect.ObjectList;

public final class CreditRules {

    public static final TypedSerializer SERIALIZER = new TypedSerializer(9);

    public long initialCredits;

    public long lifetimeLimit;
    public long loginMondayBonus;
    public long creditM;
    public long creditV;
    public long creditX;
    public long creditJ;
    public long creditG;
    public long translationPerWord;
    public long creditT;
    public long creditK;
    public long loginPerDay;
    public long usernameChangeCost;
    public long gameCreationCost;

    public long creditI;
    public long creditR;

    public long creditN;
    public long creditW;
    public long creditY;
    public long creditZ;
    public long creditH;
    public long creditO;
    public long creditE;
    public long creditP;
    public long creditU;
    public ItemEntry[] rewardRows;
    public ItemEntry[] penaltyRows;
    public long creditQ;
    public long creditS;

    /** Cost of a wall post without an attachment. */
    public long baseCredit;
    /** Cost added for a post's valid text, unless it is addressed to a user. */
    public long textCredit;
    /** Window in milliseconds after a rename in which the next rename is free. */
    public long cooldown;
    /** Credits per object in range. */
    public long amount;
    /** Number of credit offers; the options show only when there is one. */
    public long count;

    public CreditRules() {
    }

    public static CreditRules create(long initialCredits, long loginPerDay, long translationPerWord, long creditE, long usernameChangeCost, long creditN, long creditO, long creditP, long creditQ, long creditR, long creditS, long creditT, long creditU, long creditV, long creditW, long creditX, long creditY, long creditZ, long lifetimeLimit) {
        CreditRules rules = new CreditRules();
        rules.initialCredits = initialCredits;
        rules.loginPerDay = loginPerDay;
        rules.loginMondayBonus = 0;
        rules.translationPerWord = translationPerWord;
        rules.creditE = creditE;
        rules.usernameChangeCost = usernameChangeCost;
        rules.creditG = 0;
        rules.creditH = 0;
        rules.creditI = 0;
        rules.creditJ = 0;
        rules.creditK = 0;
        rules.gameCreationCost = 0;
        rules.creditM = 0;
        rules.creditN = creditN;
        rules.creditO = creditO;
        rules.creditP = creditP;
        rules.creditQ = creditQ;
        rules.creditR = creditR;
        rules.creditS = creditS;
        rules.creditT = creditT;
        rules.creditU = creditU;
        rules.creditV = creditV;
        rules.creditW = creditW;
        rules.creditX = creditX;
        rules.creditY = creditY;
        rules.creditZ = creditZ;
        rules.lifetimeLimit = lifetimeLimit;
        return rules;
    }

    /**
     * Rows appear only for positive values, and the Sponsored Plays row is always added last with
     * no amount. Example: loginPerDay 10 and loginMondayBonus 5 give "+10", then a Monday row of
     * "+15", since the Monday row shows the day's total rather than the bonus alone.
     */
    public final ItemEntry[] getRewardRows() {
        if (this.rewardRows == null) {
            ObjectList rows = new ObjectList(8, true);
            if (this.loginPerDay > 0) {
                rows.add(new ItemEntry("LoginPerDay[i18n]: Login (per day)", ("+" + this.loginPerDay), false));
            }
            if (this.loginMondayBonus > 0) {
                rows.add(new ItemEntry("LoginOnMonday[i18n]: Login on Monday", ("+" + (this.loginPerDay + this.loginMondayBonus)), false));
            }
            if (this.translationPerWord > 0) {
                rows.add(new ItemEntry("TranslationPerWord[i18n]: Translation (per word)", ("+" + this.translationPerWord), false));
            }
            rows.add(new ItemEntry("SponsoredPlays[i18n]: Sponsored Plays", null, true));
      rewardRows = (ItemEntry[])rows.toArray(ItemEntry.class);
        }
    return this.rewardRows;
  }

  /**
   * Costs show as negative numbers, for example usernameChangeCost 500 gives "-500". A cost of 0
   * or less adds no row, so all-zero rules give an empty array.
   */
  public final ItemEntry[] getPenaltyRows() {
    if (this.penaltyRows == null) {
      ObjectList rows = new ObjectList(8, true);
      if (this.gameCreationCost > 0L) {
        rows.add(new ItemEntry("CreatingAGame[i18n]: Creating a Game", String.valueOf(-this.gameCreationCost), false));
      }
      if (this.usernameChangeCost > 0L) {
        rows.add(new ItemEntry("UsernameChange[i18n]: Username Change", String.valueOf(-this.usernameChangeCost), true));
      }
      this.penaltyRows = (ItemEntry[])rows.toArray(ItemEntry.class);
    }
    return this.penaltyRows;
  }
}
