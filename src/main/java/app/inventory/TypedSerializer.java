/*
 * Writes and rebuilds inventory, purchase, account, team, date and picture-type values through one
 * class, whose int kind picks the type: 29 numbered kinds plus a default branch for UserId. Every
 * overridden method switches on that kind. writeBody emits an object's fields in a fixed order,
 * and readBody must consume exactly that order, so a change to one branch needs the mirror change
 * in the other. A nullable nested value is written as a flag and, when present, a one-field frame,
 * which readBody reopens with enterFrame(1) and closes with finishFrame. getTypeTag gives each
 * kind's current format version, and readBody's version argument decides which fields older data
 * carries and which get defaults.
 */
package app.inventory;

import app.asset.Serializer;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.error.IoError;
import app.error2.ArenaException;
import app.film.PictBase;
import app.film.PictProxy;
import app.format.Ratio;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.account.AccountFlags;
import app.account.AccountMode;
import app.account.AccountTier;
import app.account.Team;
import app.account.TeamDetails;
import app.account.TeamKey;
import app.account.UserId;
import app.account.UserPairKey;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.purchase.BonusPolicy;
import app.purchase.Entitlement;
import app.purchase.Event;
import app.purchase.PurchaseItem;
import app.system.Market;
import app.time.DateFieldBase;
import app.time.DateTime;
import app.time.YearField;
import app.time.YearMonthDayField;
import app.time.YearMonthField;
import game.sfx.PictureType;
import game.sfx.RenderMode;
import game.sfx.SfxKind;
import security.keys.Rank;

import java.util.ArrayList;

/**
 * Holds no state but kind. The same kind number must mean the same type in writeBody, readBody,
 * getTypeTag, estimateSize and copyOf.
 */
public final class TypedSerializer extends Serializer
{
  /**
   * Fixed at construction. For example, kind 13 makes writeBody cast to Balance and readBody build
   * a Balance. Any kind outside 0 to 28 falls to the UserId default branch in both.
   */
  public final int kind;

  /**
   * Upper bound on the initial capacity taken from a count read off the stream; see
   * initialCapacity.
   */
  private static final int MAX_INITIAL_CAPACITY = 256;
  
  public TypedSerializer(int kind) {
    super(1);
    this.kind = kind;
  }

  /**
   * Casts object to the kind's type first, so an object of the wrong type throws
   * ClassCastException before anything of that branch is written. Nested values go through other
   * serializers' writeValue, and readBody decodes them with the matching readValue.
   */
  @Override
  public final void writeBody(TaggedWriter writer, Object object) throws IoError {
    // Fetched once for reuse: ss1 serves kind 7, and ss2 serves kinds 7, 25 and 27.
    Serializer ss1 = BalanceKey.CODEC;
    Serializer ss2 = UserId.CODEC;
    switch (this.kind) 
    {
    case 0:
        PairLookup td0 = (PairLookup) object;
        // The count goes first so readBody knows how many entries to read. Each entry is delegated
        // to PairEntry's serializer.
        writer.writeInt(td0.entries.size);
        for (int i = 0; i < td0.entries.size; ++i) {
            PairEntry.typeInfo.writeValue(writer, td0.entries.get(i));
        }
        break;
    case 1:
        Product td1 = (Product) object;
        Entitlement.FACTORY.writeValue(writer, td1.productInfo);
        Serializer ss0 = PurchaseItem.CODEC;
        ss0.writeValue(writer, td1.price);
        // A null offer is written as count -1, which readBody turns back into null. An empty offer
        // writes 0 and comes back as an empty store.
        writer.writeInt((td1.offer != null) ? td1.offer.list.size : -1);
        if (td1.offer != null) {
            for (int i = 0; i < td1.offer.list.size; ++i) {
                // Values go out in list order. readBody re-keys each one by its own key field.
                ss0.writeValue(writer, td1.offer.getValue(i));
            }
        }
        BonusPolicy.FACTORY.writeValue(writer, td1.priceInfo);
        writer.writeString(td1.sku);
        writer.writeString(td1.storeId);

        // Same serializer as InventoryItem2.listener in kind 10.
        PictBase.EMPTY_CACHE.writeValue(writer, td1.listener);
        writer.writeInt(td1.rank);
        writer.writeString(td1.title);
        writer.writeString(td1.subtitle);
        writer.writeString(td1.category);
        Value id;
        // Nullable pattern used throughout. A null value writes flag false alone; otherwise it
        // writes flag true, a tagged 1, the payload and a frame end. The Suid written here is read
        // back as a BalanceKey.
        if ((id = td1.key) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            Suid.CODEC.writeValue(writer, (Suid) id.value);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        writer.writeLong(td1.ownerState);
        writer.writeFlag(td1.enabled);
        DateTime gt0;
        // Same pattern for a DateTime, whose only payload is its millis.
        if ((gt0 = td1.expiry) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt0.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        DateTime gt1;
        if ((gt1 = td1.nextRenewal) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt1.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        break;
    case 2:
        OrderKey td2 = (OrderKey) object;
        writer.writeString((String) td2.value);
        break;
    case 3:
        Allocation td3 = (Allocation) object;
        TransactionType.CODEC.writeValue(writer, td3.type);
        DateFieldBase.HASHER.writeValue(writer, td3.period);
        writer.writeLong(td3.amount);
        writer.writeLong(td3.cap);
        break;
    case 4:
        CoinSummaryKey td4 = (CoinSummaryKey) object;
        // The key's value is a ComparablePair of a transaction type and a date field. readBody
        // passes the two halves to the CoinSummaryKey constructor in this order.
        TransactionType.CODEC.writeValue(writer, (TransactionType) ((ComparablePair) td4.value).first);
        DateFieldBase.HASHER.writeValue(writer, (DateFieldBase) ((ComparablePair) td4.value).second);
        break;
    case 5:
        TransactionType td5 = (TransactionType) object;
        // Only the code is written; readBody maps it back by searching TransactionType.all.
        writer.writeString(td5.code);
        break;
    case 6:
        AllocationLedger td6 = (AllocationLedger) object;
        // A null array becomes -1, mirroring the offer count in kind 1.
        if (td6.allocations != null) {
            writer.writeInt(td6.allocations.length);
            for (int i = 0; i < td6.allocations.length; ++i) {
                Allocation.typeInfo.writeValue(writer,
                        td6.allocations[i]);
            }
        } else {
            writer.writeInt(-1);
        }
        break;
    case 7:
        StoreProduct td7 = (StoreProduct) object;
        Serializer ss4 = Event.CODEC;
        ss4.writeValue(writer, td7.event);
        // After the event come user, balance key and quantity, the order readBody assigns them.
        ss2.writeValue(writer, td7.user);
        ss1.writeValue(writer, td7.key);
        writer.writeLong(td7.quantity);
        break;
    case 8:
        ProductId td8 = (ProductId) object;
        // Market then string, the order in which ProductId's constructor receives them in
        // readBody.
        Market.CODEC.writeValue(writer, (Market) ((ComparablePair) td8.value).first);
        writer.writeString((String) ((ComparablePair) td8.value).second);
        break;
    case 9:
        CreditRules td9 = (CreditRules) object;
        writer.writeLong(td9.initialCredits);
        writer.writeLong(td9.loginPerDay);
        writer.writeLong(td9.loginMondayBonus);
        writer.writeLong(td9.translationPerWord);
        // The alt-tagged ints bracket the fields readBody reads only from newer data. Tag 2 opens
        // creditE (version 2), tag 4 opens creditH to creditK (version 4), tag 3 opens creditT to
        // lifetimeLimit (version 3), and tag 1 closes each group. A new field belongs in a new
        // group here, with a version check and a default in readBody.
        writer.writeAltTaggedInt(2);
        writer.writeLong(td9.creditE);
        writer.writeAltTaggedInt(1);
        writer.writeLong(td9.usernameChangeCost);
        writer.writeLong(td9.creditG);
        writer.writeAltTaggedInt(4);
        writer.writeLong(td9.creditH);
        writer.writeLong(td9.creditI);
        writer.writeLong(td9.creditJ);
        writer.writeLong(td9.creditK);
        writer.writeAltTaggedInt(1);
        writer.writeLong(td9.gameCreationCost);
        writer.writeLong(td9.creditM);
        writer.writeLong(td9.creditN);
        writer.writeLong(td9.creditO);
        writer.writeLong(td9.creditP);
        writer.writeLong(td9.creditQ);
        writer.writeLong(td9.creditR);
        writer.writeLong(td9.creditS);
        writer.writeAltTaggedInt(3);
        writer.writeLong(td9.creditT);
        writer.writeLong(td9.creditU);
        writer.writeLong(td9.creditV);
        writer.writeLong(td9.creditW);
        writer.writeLong(td9.creditX);
        writer.writeLong(td9.creditY);
        writer.writeLong(td9.creditZ);
        writer.writeLong(td9.lifetimeLimit);
        // Closes the version-3 group; nothing follows it in this kind.
        writer.writeAltTaggedInt(1);
        break;
    case 10:
        InventoryItem2 td10 = (InventoryItem2) object;
        Value id1;
        // The key's Suid is read back as a BalanceKey and passed to the InventoryItem2
        // constructor.
        if ((id1 = td10.key) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            Suid.CODEC.writeValue(writer, (Suid) id1.value);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        writer.writeString(td10.sku);
        SmallInt.cacheKey.writeValue(writer, td10.type);
        // Price is this kind's version-2 field, bracketed like the groups in kind 9; readBody
        // leaves it null for version 1.
        writer.writeAltTaggedInt(2);
        Ratio.CACHE.writeValue(writer, td10.price);
        writer.writeAltTaggedInt(1);
        writer.writeString(td10.name);
        Value id0;
        // Owner uses the same nullable frame, but readBody rebuilds it as a UserId rather than a
        // BalanceKey.
        if ((id0 = td10.owner) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            Suid.CODEC.writeValue(writer, (Suid) id0.value);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        writer.writeString(td10.displayName);
        writer.writeString(td10.tag);
        // estimateSize adds this listener's byte count to the size estimate for kind 10.
        PictBase.EMPTY_CACHE.writeValue(writer, td10.listener);
        writer.writeInt(td10.quantity);
        writer.writeString(td10.description);
        DateTime gt2;
        if ((gt2 = td10.expiry) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt2.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        DateTime gt3;
        if ((gt3 = td10.limit) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt3.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        break;
    case 11:
        BalanceKey td11 = (BalanceKey) object;
        Suid.CODEC.writeValue(writer, (Suid) td11.value);
        break;
    case 12:
        ProductType td12 = (ProductType) object;
        writer.writeChar(td12.code);
        break;
    case 13:
        Balance td13 = (Balance) object;
        BalanceKey.CODEC.writeValue(writer, td13.key);
        writer.writeLong(td13.amount);
        break;
    case 14:
      PictureType td14 = (PictureType) object;
      writer.writeByte((byte) td14.ordinal());
      break;
    case 15:
      writer.writeByte((byte) ((RenderMode) object).ordinal());
      break;
    case 16:
      writer.writeByte((byte) ((SfxKind) object).ordinal());
      break;
    case 17:
        DateFieldBase td17 = (DateFieldBase) object;
        // The type code decides both the char written and which subclass the payload is cast to.
        // readBody switches on the same chars, where '0' to '3' appear as 0x30 to 0x33.
        char dateId = td17.typeCode();
        writer.writeChar(dateId);
        switch (dateId) {
        // A present date always writes flag true here. readBody also accepts flag false for these
        // codes and returns null.
        case '3': {
            YearMonthDayField gt11 = (YearMonthDayField) td17;
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt11.date);
            writer.writeFrameEnd();
            break;
        }
        case '2': {
            YearMonthField gt10 = (YearMonthField) td17;
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeInt(gt10.yearMonth);
            writer.writeFrameEnd();
            break;
        }
        case '1': {
            YearField gt9 = (YearField) td17;
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeInt(gt9.year);
            writer.writeFrameEnd();
            break;
        }
        // Code '0' carries no payload; readBody returns DateFieldBase.MIN_ERA for it.
        case '0': break;
        default:
            // Any other type code aborts the write with ArenaException.
            throw new ArenaException("Class not serializable: " + td17, 0);
        }
        break;
    case 18:
        YearField td18 = (YearField) object;
        writer.writeInt(td18.year);
        break;
    case 19:
        YearMonthField td19 = (YearMonthField) object;
        writer.writeInt(td19.yearMonth);
        break;
    case 20:
        YearMonthDayField td20 = (YearMonthDayField) object;
        writer.writeLong(td20.date);
        break;
    case 21:
        DateTime td21 = (DateTime) object;
        writer.writeLong(td21.millis);
        break;
    case 22:
        AccountFlags td22 = (AccountFlags) object;
        // Flags byte, then the optional timestamp frame; readBody passes both to the AccountFlags
        // constructor.
        writer.writeByte(td22.flags);
        DateTime gt4;
        if ((gt4 = td22.timestamp) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt4.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        break;
    case 23:
        AccountMode td23 = (AccountMode) object;
        // The char is what data older than version 2 is decoded from. Ordinal 0 becomes '-' and
        // ordinals 2 and 3 become '~', which readBody's old table maps to INVALID and LIMITED.
        // Other ordinals keep their own code.
        char c0 = td23.code;
        switch (td23.ordinal()) {
        case 0:
            c0 = '-';
            break;
        case 3:
            c0 = '~';
            break;
        case 2:
            c0 = '~';
            break;
        }
        writer.writeChar(c0);
        writer.writeAltTaggedInt(2);
        // The version-2 byte is the ordinal minus one, clamped at 0, and readBody adds one back.
        // The version-3 byte is the plain ordinal, which a version-3 read uses instead. Example:
        // ordinal 3 writes 2 then 3, and both paths look up index 3 of AccountMode.ALL.
        int previous = td23.ordinal() - 1;
        writer.writeByte((byte) (previous > 0 ? previous : 0));
        writer.writeAltTaggedInt(3);
        writer.writeByte((byte) td23.ordinal());
        break;
    case 24:
        Team td24 = (Team) object;
        // Key and owner come first. Name is the version-2 field, bracketed by alt tags 2 and 1,
        // and the two optional timestamps follow.
        UserPairKey.CODEC.writeValue(writer, td24.key);
        Rank.cache.writeValue(writer, td24.owner);
        writer.writeAltTaggedInt(2);
        writer.writeString(td24.name);
        writer.writeAltTaggedInt(1);
        DateTime gt6;
        if ((gt6 = td24.createdAt) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt6.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        DateTime gt7;
        if ((gt7 = td24.lastUpdated) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt7.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        break;
    case 25:
        UserPairKey td25 = (UserPairKey) object;
        // Both users are written through UserId's codec in pair order; readBody passes them to
        // UserPairKey's constructor in the same order.
        ss2.writeValue(writer, (UserId) ((ComparablePair) td25.value).first);
        ss2.writeValue(writer, (UserId) ((ComparablePair) td25.value).second);
        break;
    case 26:
        TeamDetails td26 = (TeamDetails) object;
        TeamKey.CODEC.writeValue(writer, td26.key);
        writer.writeString(td26.motto);
        DateTime gt8;
        if ((gt8 = td26.createdAt) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt8.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        DateTime gt5;
        if ((gt5 = td26.lastUpdated) != null) {
            writer.writeFlag(true);
            writer.writeTaggedInt(1);
            writer.writeLong(gt5.millis);
            writer.writeFrameEnd();
        } else {
            writer.writeFlag(false);
        }
        break;
    case 27:
        TeamKey td27 = (TeamKey) object;
        // Same layout as UserPairKey, but readBody wraps the two ids in a ComparablePair before
        // building the TeamKey.
        ss2.writeValue(writer, (UserId) ((ComparablePair) td27.value).first);
        ss2.writeValue(writer, (UserId) ((ComparablePair) td27.value).second);
        break;
    case 28:
        AccountTier td28 = (AccountTier) object;
        // Only the code char is written; readBody searches AccountTier.ALL for it.
        writer.writeChar(td28.code);
        break;
    // Every kind not listed above, including values past 28, is treated as a UserId and writes its
    // Suid.
    default:
        UserId td29 = (UserId) object;
        Suid.CODEC.writeValue(writer, (Suid) td29.value);
    }
  }

  /**
   * Builds a fresh object for the kind, consuming exactly what writeBody wrote. version is the
   * format version of the stored data. Kinds 9, 10, 23 and 24 test it and fill defaults for fields
   * that older data lacks; the other kinds ignore it.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final Object readBody(FlowControlReader reader, int version) {
    Serializer ss1 = BalanceKey.CODEC;
    Serializer ss2 = UserId.CODEC;
    char c0;
    switch (this.kind) 
    {
    case 0: {
        PairLookup td0 = new PairLookup();
        int i0;
        // n0 drives the loop unchanged, and only the allocation is clamped. A negative n0 gives an
        // empty list.
        int n0 = reader.readInt();
        td0.entries = new ObjectList(initialCapacity(n0), true);
        for (i0 = 0; i0 < n0; ++i0) {
            td0.entries.add((PairEntry) PairEntry.typeInfo.readValue(reader));
        }
        return td0;
    }
    case 1: {
        Product td1 = new Product(
            (Entitlement) Entitlement.FACTORY.readValue(reader));
        Serializer ss0 = PurchaseItem.CODEC;
        td1.price = (PurchaseItem) ss0.readValue(reader);
        int i1, n1 = reader.readInt();
        // A negative count means the offer was null when written.
        if (n1 >= 0) {
            td1.offer = new OrderedStore(initialCapacity(n1));
            for (i1 = 0; i1 < n1; ++i1) {
                PurchaseItem t1 = (PurchaseItem) ss0.readValue(reader);
                // Each item is stored under its own key field.
                td1.offer.put(t1.key, t1);
            }
        } else {
            td1.offer = null;
        }
        td1.priceInfo = (BonusPolicy) BonusPolicy.FACTORY.readValue(reader);
        td1.sku = reader.readString();
        td1.storeId = reader.readString();

        td1.listener = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
        td1.rank = reader.readInt();
        td1.title = reader.readString();
        td1.subtitle = reader.readString();
        td1.category = reader.readString();
        BalanceKey id;
        // Mirrors writeBody's nullable pattern. A true flag opens a one-field frame, which must be
        // closed with finishFrame before the next field is read.
        if (reader.readFlag()) {
            reader.enterFrame(1);
            id = new BalanceKey((Suid) Suid.CODEC.readValue(reader));
            reader.finishFrame();
        } else {
            id = null;
        }
        td1.key = id;
        td1.ownerState = reader.readLong();
        td1.enabled = reader.readFlag();
        DateTime gt0;
        if (reader.readFlag()) {
            reader.enterFrame(1);
            gt0 = new DateTime(reader.readLong());
            reader.finishFrame();
        } else {
            gt0 = null;
        }
        td1.expiry = gt0;
        DateTime gt1;
        if (reader.readFlag()) {
            reader.enterFrame(1);
            gt1 = new DateTime(reader.readLong());
            reader.finishFrame();
        } else {
            gt1 = null;
        }
        td1.nextRenewal = gt1;
        return td1;
    }
    case 2: {
        OrderKey td2 = new OrderKey(reader.readString());
        return td2;
    }
    case 3: {
        Allocation td3 = new Allocation(
            (TransactionType) TransactionType.CODEC.readValue(reader),
            (DateFieldBase) DateFieldBase.HASHER.readValue(reader));
        td3.amount = reader.readLong();
        td3.cap = reader.readLong();
        return td3;
    }
    case 4: {
        CoinSummaryKey td4 = new CoinSummaryKey(
            (TransactionType) TransactionType.CODEC.readValue(reader),
            (DateFieldBase) DateFieldBase.HASHER.readValue(reader));
        return td4;
    }
    case 5: {
        String txt0 = reader.readString();
        TransactionType td5 = null;
        // Linear search by code. With no match, the fallback below picks a constant from the
        // code's first letter.
        for (int i2 = 0; i2 < TransactionType.all.length; ++i2) {
            if (TransactionType.all[i2].code.equals(txt0)) {
                td5 = TransactionType.all[i2];
                break;
            }
        }
        TransactionType tt0 = td5;
        if (tt0 == null) {
            // Example: an unknown code starting with "I" gives PUT. An unknown code not starting
            // with "I", or a null string, gives OUT.
            tt0 = ((txt0 == null) || !txt0.startsWith("I")) ?
                    TransactionType.OUT :
                    TransactionType.PUT;
        }
        return tt0 != null ? tt0 : TransactionType.OUT;
    }
    case 6: {
        AllocationLedger td6 = new AllocationLedger();
        int n2 = reader.readInt();
        if (n2 >= 0) {
            ArrayList<Allocation> a2 = new ArrayList<Allocation>(initialCapacity(n2));
            for (int i3 = 0; i3 < n2; ++i3) {
                a2.add((Allocation) Allocation.typeInfo.readValue(reader));
            }
            // Collected in an ArrayList first, so the array ends exactly n2 long.
            td6.allocations = a2.toArray(new Allocation[a2.size()]);
        } else {
            td6.allocations = null;
        }
        return td6;
    }
    case 7: {
        StoreProduct td7 = new StoreProduct(
            (Event) Event.CODEC.readValue(reader));
        td7.user = (UserId) ss2.readValue(reader);
        td7.key = (BalanceKey) ss1.readValue(reader);
        td7.quantity = reader.readLong();
        return td7;
    }
    case 8: {
        ProductId td8 = new ProductId(
            (Market) Market.CODEC.readValue(reader),
            reader.readString());
      return td8;
    }
    case 9: {
        CreditRules td9 = new CreditRules();
        td9.initialCredits = reader.readLong();
        td9.loginPerDay = reader.readLong();
        td9.loginMondayBonus = reader.readLong();
        td9.translationPerWord = reader.readLong();
        // Data older than version 2 lacks creditE, which then gets 24 * 3600000, that is
        // 86,400,000.
        if (version >= 2) { td9.creditE = reader.readLong(); }
        else { td9.creditE = (24 * 3600000); }
        td9.usernameChangeCost = reader.readLong();
        td9.creditG = reader.readLong();
        // For data older than version 4, the four version-4 fields default to zero.
        if (version >= 4) {
            td9.creditH = reader.readLong();
            td9.creditI = reader.readLong();
            td9.creditJ = reader.readLong();
            td9.creditK = reader.readLong();
        } else {
            td9.creditH = 0L;
            td9.creditI = 0L;
            td9.creditJ = 0L;
            td9.creditK = 0L;
        }
        td9.gameCreationCost = reader.readLong();
        td9.creditM = reader.readLong();
        td9.creditN = reader.readLong();
        td9.creditO = reader.readLong();
        td9.creditP = reader.readLong();
        td9.creditQ = reader.readLong();
        td9.creditR = reader.readLong();
        td9.creditS = reader.readLong();
        // Version-3 fields. Older data gets the fixed defaults 99, Long.MAX_VALUE and 999.
        if (version >= 3) {
            td9.creditT = reader.readLong();
            td9.creditU = reader.readLong();
            td9.creditV = reader.readLong();
            td9.creditW = reader.readLong();
            td9.creditX = reader.readLong();
            td9.creditY = reader.readLong();
            td9.creditZ = reader.readLong();
            td9.lifetimeLimit = reader.readLong();
        } else {
            td9.creditT = 99;
            td9.creditU = 99;
            td9.creditV = Long.MAX_VALUE;
            td9.creditW = Long.MAX_VALUE;
            td9.creditX = 999;
            td9.creditY = 999;
            td9.creditZ = 999;
            td9.lifetimeLimit = 999;
        }
        return td9;
    }
    case 10: {
        BalanceKey id0;
        // The key is read before construction because InventoryItem2 takes it as its constructor
        // argument.
        if (reader.readFlag()) {
          reader.enterFrame(1);
          id0 = new BalanceKey((Suid) Suid.CODEC.readValue(reader));
          reader.finishFrame();
        } else {
          id0 = null;
        }
      InventoryItem2 td10 = new InventoryItem2(id0);
      td10.sku = reader.readString();
      td10.type = (SmallInt) SmallInt.cacheKey.readValue(reader);
      // Price exists only from version 2, matching the alt-tag group in writeBody.
      if (version >= 2) {
        td10.price = (Ratio) Ratio.CACHE.readValue(reader);
      } else {
        td10.price = null;
      }
      td10.name = reader.readString();
      UserId id1;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        id1 = new UserId((Suid) Suid.CODEC.readValue(reader));
        reader.finishFrame();
      } else {
        id1 = null;
      }
      td10.owner = id1;
      td10.displayName = reader.readString();
      td10.tag = reader.readString();
      td10.listener = (PictBase) PictBase.EMPTY_CACHE.readValue(reader);
      td10.quantity = reader.readInt();
      td10.description = reader.readString();
      DateTime gt2;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        gt2 = new DateTime(reader.readLong());
        reader.finishFrame();
      } else {
        gt2 = null;
      }
      td10.expiry = gt2;
      DateTime gt3;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        gt3 = new DateTime(reader.readLong());
        reader.finishFrame();
      } else {
        gt3 = null;
      }
      td10.limit = gt3;
      return td10;
    }
    case 11: {
      // Same Suid payload as the default branch, wrapped as a BalanceKey instead of a UserId.
      Suid id1 = (Suid) Suid.CODEC.readValue(reader);
      BalanceKey td11 = new BalanceKey(id1);
      return td11;
    }
    case 12: {
      char eid1 = reader.readChar();
      ProductType tt0 = null;
      // Returns null when no ProductType has the char that was read.
      for (int i4 = 0; i4 < ProductType.VALUES.length; ++i4) {
        if (ProductType.VALUES[i4].code == eid1) { 
          tt0 = ProductType.VALUES[i4];
          break;
        }
      }
      return tt0;
    }
    case 13: {
      Balance td13 = new Balance();
      td13.key = (BalanceKey) ss1.readValue(reader);
      td13.amount = reader.readLong();
      return td13;
    }
    case 14: {
      byte eid1 = reader.readByte();
      // An out-of-range ordinal falls back to PICT instead of failing. Kind 15 does the same with
      // MAP_LEVEL, while kind 16 throws.
      return eid1 >= 0 && eid1 < PictureType.VALUES.length ?
              PictureType.VALUES[eid1] : PictureType.PICT;
    }
    case 15: {
      byte eid1 = reader.readByte();
      return eid1 >= 0 && eid1 < RenderMode.allValues.length ?
              RenderMode.allValues[eid1] : RenderMode.MAP_LEVEL;
    }
    case 16: {
      byte eid1 = reader.readByte();
      // Unlike kinds 14 and 15, an unknown ordinal is an error here.
      if (eid1 < 0 || eid1 >= SfxKind.allValues.length) {
        throw new IllegalArgumentException("Unknown SfxKind #" + eid1);
      }
      return SfxKind.allValues[eid1];
    }
    case 17: {
      // MIN_ERA is the result for code '0' and for unknown codes. A false flag under codes '1' to
      // '3' yields null.
      DateFieldBase td17 = DateFieldBase.MIN_ERA;
      c0 = reader.readChar();
      DateFieldBase gt9;
      switch (c0) {
      case 0x30: break;
      case 0x31: {
        int i5;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          i5 = reader.readInt();
          gt9 = new YearField(i5);
          td17 = gt9;
          reader.finishFrame();
        } else {
          td17 = null;
        }
        break;
      }
      case 0x32: {
        int i5;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          i5 = reader.readInt();
          gt9 = new YearMonthField(i5);
          td17 = gt9;
          reader.finishFrame();
        } else {
          td17 = null;
        }
        break;
      }
      case 0x33: {
        long i90;
        if (reader.readFlag()) {
          reader.enterFrame(1);
          i90 = reader.readLong();
          gt9 = new YearMonthDayField(i90);
          td17 = gt9;
          reader.finishFrame();
        } else {
          td17 = null;
        }
        break;
      }
      // An unknown code only logs a warning and returns MIN_ERA; no payload bytes are consumed for
      // it.
      default: {
        Diagnostics.logWarnMessage(
            "Version not up-do-date; using NONE for ID #"
            + c0 + ".");
      }
      }
      return td17;
    }
    case 18: {
      int i5 = reader.readInt();
      return new YearField(i5);
    }
    case 19: {
      int i5 = reader.readInt();
      return new YearMonthField(i5);
    }
    case 20: {
      long i6 = reader.readLong();
      return new YearMonthDayField(i6);
    }
    case 21: {
      long i7 = reader.readLong();
      return new DateTime(i7);
    }
    case 22: {
      byte i8 = reader.readByte();
      DateTime gt4;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        long t = reader.readLong();
        gt4 = new DateTime(t);
        reader.finishFrame();
      } else {
        gt4 = null;
      }
      return new AccountFlags(i8, gt4);
    }
    case 23: {
      AccountMode td23 = null, t23 = null;
      // From version 2 on, the leading char is read but ignored, and the mode comes from the index
      // bytes. Before version 2, only the char exists.
      if (version >= 2) {
        c0 = reader.readChar();
        // Adds back the one writeBody subtracted; accountModeAt turns a bad index into INVALID.
        t23 = accountModeAt(reader.readByte() + 1);
        if (version >= 3) {
          // Version-3 data carries the exact ordinal, which replaces the value taken from the
          // previous byte.
          t23 = accountModeAt(reader.readByte());
        }
        td23 = t23;
      } else {
        c0 = reader.readChar();
        // Char table for data older than version 2. 0x2D and 0x7E are the '-' and '~' that
        // writeBody substitutes, and unknown chars become INVALID.
        switch (c0) {
        case 0x2B: td23 = AccountMode.ENABLED; break;
        case 0x2D: td23 = AccountMode.INVALID; break;
        case 0x52: td23 = AccountMode.ENABLED_ROOT; break;
        case 0x73: td23 = AccountMode.LIMITED; break;
        case 0x78: return AccountMode.DELETED;
        case 0x7E: td23 = AccountMode.LIMITED; break;
        case 0x62: td23 = AccountMode.MINIMAL; break;
        default: td23 = AccountMode.INVALID; break;
        }
      }
      return td23;
    }
    case 24: {
      UserPairKey td24 = (UserPairKey) UserPairKey.CODEC.readValue(reader);
      Team td24b = new Team(td24);
      td24b.owner = (Rank) Rank.cache.readValue(reader);
      // Name is absent before version 2 and is left null.
      if (version >= 2) {
        td24b.name = reader.readString();
      } else {
        td24b.name = null;
      }
      // Both timestamps are read before assignment, createdAt first and lastUpdated second, the
      // order writeBody uses.
      DateTime g0t = null;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        long gt6 = reader.readLong();
        g0t = new DateTime(gt6);
        reader.finishFrame();
      }
      DateTime g1t = null;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        long gt7 = reader.readLong();
        g1t = new DateTime(gt7);
        reader.finishFrame();
      }
      td24b.createdAt = g0t;
      td24b.lastUpdated = g1t;
      return td24b;
    }
    case 25: {
      UserId td25a = (UserId) ss2.readValue(reader);
      UserId td25b = (UserId) ss2.readValue(reader);
      return new UserPairKey(td25a, td25b);
    }
    case 26: {
      TeamKey td26a = (TeamKey) TeamKey.CODEC.readValue(reader);
      TeamDetails td26 = new TeamDetails(td26a);
      td26.motto = reader.readString();
      DateTime g0t = null;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        long gt6 = reader.readLong();
        g0t = new DateTime(gt6);
        reader.finishFrame();
      }
      DateTime g1t = null;
      if (reader.readFlag()) {
        reader.enterFrame(1);
        long gt7 = reader.readLong();
        g1t = new DateTime(gt7);
        reader.finishFrame();
      }
      td26.createdAt = g0t;
      td26.lastUpdated = g1t;
      return td26;
    }
    case 27: {
      UserId td27a = (UserId) ss2.readValue(reader);
      UserId td27b = (UserId) ss2.readValue(reader);
      // TeamKey takes the pair object, unlike UserPairKey, which takes the two ids.
      return new TeamKey(new ComparablePair(td27a, td27b));
    }
    case 28: {
      char cc8 = reader.readChar();
      AccountTier td28 = null;
      // Null when no tier has the char that was read.
      for (int i8 = 0; i8 < AccountTier.ALL.length; ++i8) {
        if (AccountTier.ALL[i8].code == cc8) {
          td28 = AccountTier.ALL[i8];
          break;
        }
      }
      return td28;
    }
    default: {
      // Kinds above 28 also land here and read a UserId.
      return new UserId((Suid) Suid.CODEC.readValue(reader));
    }
    }
  }

  /**
   * Clamps a stream count to 0..256 for initial sizing only. For example, 10000 gives 256, -1
   * gives 0 and 17 gives 17. The read loops still use the unclamped count.
   */
  private static int initialCapacity(int count) {
    return Math.max(0, Math.min(count, MAX_INITIAL_CAPACITY));
  }

  /**
   * Bounds-checked lookup in AccountMode.ALL; for example, index -1 or ALL.length gives INVALID.
   */
  private static AccountMode accountModeAt(int index) {
    return index >= 0 && index < AccountMode.ALL.length ?
        AccountMode.ALL[index] : AccountMode.INVALID;
  }

  // current format version of each kind
  @Override
  public final int getTypeTag() {
    // Each value matches the highest version readBody tests for that kind: 4 for kind 9, 3 for
    // kind 23, and 2 for kinds 10 and 24. Every other kind, including the default, is 1.
    switch (this.kind) {
    case 17:
    case 14:
    case 15:
    case 16:   
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 11:
    case 12:
    case 13:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 25:
    case 26:
    case 27:
    case 28:
      return 1;
    case 23:
      return 3;
    case 9:
      return 4;
    case 10:
    case 24:
      return 2;
    default:
      return 1;
    }
  }

  /**
   * Only kind 10 overrides the base estimate; all other kinds use Serializer's estimateSize.
   */
  @Override
  public int estimateSize(Object t0) {
      switch (this.kind) {
      case 10: {
        InventoryItem2 td10 = (InventoryItem2) t0;
        // Adds the picture bytes to a base of 400. A listener whose getBytes returns 1,000 bytes
        // gives 1,400. A null listener, a PictProxy listener or null bytes gives the flat 400.
        return (td10.listener != null) &&
              (!(td10.listener instanceof PictProxy)) &&
              td10.listener.getBytes() != null ?
            400 + td10.listener.getBytes().length :
            400;
      }
      default: {
        return super.estimateSize(t0);
      }
    }
  }

  /**
   * Kinds 18 to 21 are copied by building a new instance from their single stored field, and null
   * input returns null. Other kinds use Serializer's copyOf.
   */
  @Override
  public Object copyOf(Object s) {
    switch (this.kind) {
    case 18: {
      YearField td18 = (YearField) s;
      return td18 != null ? new YearField(td18.year) : null;
    }
    case 19: {
      YearMonthField td19 = (YearMonthField) s;
      return td19 != null ? new YearMonthField(td19.yearMonth) : null;
    }
    case 20: {
      YearMonthDayField td20 = (YearMonthDayField) s;
      return td20 != null ? new YearMonthDayField(td20.date) : null;
    }
    case 21: {
      DateTime td21 = (DateTime) s;
      return td21 != null ? new DateTime(td21.millis) : null;
    }
    default: {
      return super.copyOf(s);
    }
    }
  }  
}
