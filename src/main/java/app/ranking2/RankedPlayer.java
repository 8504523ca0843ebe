/*
 * Holds one player's listing data under a RankingKey, and that key alone drives equals, hashCode
 * and the SlotFactory id, so two records with the same key are interchangeable in hashed
 * collections. The picture attached through PictHolder is kept in listener. The tag array is
 * turned into a HostPortList on first request and cached. overlapsRange tests whether the leftAt
 * to expiresAt span meets a range of TimeClass values.
 */
package app.ranking2;

import app.account.UserId;
import app.codec5.TypedCodec;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.ui13.GameBase;
import net.rallaro.HostPortList;
import security.keys.SecretKey;

public final class RankedPlayer implements SlotFactory, PictHolder {
   public static final TypedCodec FACTORY = new TypedCodec(22);
   public RankingKey key;
   public UserId lookup;
   public String label;
   public String displayName;
   public String token;
   public String region;
   public String locale;
   public String subtitle;
   public int count;
   public SmallInt category;
   public long sequence;
   public Long createdAt;
   public Long modifiedAt;
   public Long joinedAt;
   public Long leftAt;
   public Long lastSeenAt;
   public Long expiresAt;
   public boolean isListed;
   public boolean isSelected;
   public boolean isActive;
   public String[] tags;
   public HostPortList cachedTagMap;
   public SecretKey avatar;
   public DateTime primaryIcon;
   public DateTime secondaryIcon;
   public DateTime statusIcon;
   public PictBase listener;

   public RankedPlayer(RankingKey key) {
      this.key = key;
   }

   @Override
   public PictBase getPict() {
      return this.listener;
   }

   // Built lazily from the tags.
   public HostPortList getTagMap() {
      if (this.cachedTagMap == null && this.tags != null) {
         this.cachedTagMap = new HostPortList(this.tags);
      }

      return this.cachedTagMap;
   }

   /**
    * A null leftAt or expiresAt leaves that end open, using DEFAULT or STANDARD_ALIAS. Ends are
    * compared by ordinal and are inclusive, so lower ordinal 2 and upper 5 overlap a range from 5
    * to 9, because 2 <= 9 and 5 >= 5.
    */
   public boolean overlapsRange(TimeClass from, TimeClass to) {
      TimeClass lower = this.leftAt == null ? TimeClass.DEFAULT : TimeClass.fromMillis(this.leftAt);
      TimeClass upper = this.expiresAt == null ? TimeClass.STANDARD_ALIAS : TimeClass.fromMillis(this.expiresAt);
      return lower.ordinal() <= to.ordinal() && upper.ordinal() >= from.ordinal();
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof RankedPlayer) {
         RankedPlayer player = (RankedPlayer)other;
         if (this.key == null) {
            return player.key == null;
         } else {
            return this.key.equals(player.key);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.key == null ? 0 : this.key.hashCode();
   }

   @Override
   public Value id() {
      return this.key;
   }

   @Override
   public void setPict(PictBase pict) {
      this.listener = pict;
   }

   @Override
   public String toString() {
      return GameBase.translate(this.label);
   }
}
