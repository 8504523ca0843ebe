/*
 * Converts a fixed set of value types to and from a binary stream. Each instance serves one type,
 * chosen by the numeric id passed to the constructor. readBody and writeBody switch on that id and
 * must read and write the same fields in the same order, and many nested values are passed to
 * other codecs' readValue and writeValue. An optional value is a presence boolean followed by a
 * body between writeTaggedInt(1) and writeFrameEnd, which the reader mirrors with enterFrame(1)
 * and finishFrame. Chromas, filters, goal types and entry kinds start with a type or code byte,
 * and most unknown bytes fall back to a default value on read, with a warning.
 */
package app.codec2;

import app.asset.Serializer;
import app.collect.ObjectList;
import app.codec.ShroudMode;
import app.codec3.EntryKind;
import app.codec3.ItemRecord;
import app.codec3.NullKind;
import app.codec3.NumberKind;
import app.codec3.ObjectKind;
import app.codec3.TextKind;
import app.color.ArgbFilter;
import app.color.AutoChroma;
import app.color.BendChroma;
import app.color.Chroma;
import app.color.ColorStop;
import app.color.ComplexChroma;
import app.color.DefaultChroma;
import app.color.Filter;
import app.color.HsbaAdjust;
import app.color.HsbaFilter;
import app.color.IdleChroma;
import app.color.SepiaFilter;
import app.color.SimplexChroma;
import app.color.SineCurve;
import app.crash.Diagnostics;
import app.error.IoError;
import app.film.PictBase;
import app.ids.ComparablePair;
import app.ids.IntCode;
import app.ids.Pair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.PackLocator;
import app.palette.ColorPalette;
import app.palette.ColorTone;
import app.palette.SyncState;
import app.pending.CacheEntry;
import app.pending.LocalizedKey;
import app.pending.PendingKey;
import app.pending.PendingRecord;
import app.pending.PendingSession;
import app.pending.PendingUserKey;
import app.pending.PendingValue;
import app.pending.StampKey;
import app.rating.Rating;
import app.account.UserId;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.version.SemanticVersion;
import java.util.ArrayList;
import goal.AnnihilationGoal;
import goal.ArenaBattleGoal;
import goal.BattleRoyaleGoal;
import goal.CaptureAndHoldGoal;
import goal.CaptureTheFlagGoal;
import goal.GoalEnforcer;
import goal.GoalEscort;
import goal.GoalKingOfTheHill;
import goal.GoalType;
import goal.MissionGoal;
import goal.RescueGoal;
import goal.SupremacyGoal;
import goal.SurvivalGoal;
import game2.AiDifficulty;
import actor.ActorRef;
import locale.AppLocale;
import spawn.SteerMode;
import stock.TradePermission;
import app.error2.ArenaException;

/**
 * Each instance handles exactly one layout, fixed by typeId. Ids 0 to 28 have their own branches,
 * and every other id falls through to the single-string TextKind layout in both directions.
 */
public final class TypedCodec extends Serializer {
  
  /**
   * Selects the branch in readBody, writeBody and getTypeTag; being final, it never changes after
   * construction, so an instance keeps one layout for its whole life.
   */
  public final int typeId;
  
  /**
   * The superclass always receives 1, whatever the id; the id itself is kept only in typeId.
   */
  public TypedCodec(int codecId) {
    super(1);
    typeId = codecId;
  }
  
  /**
   * Reads one value of this codec's type and must consume exactly the bytes writeBody produced for
   * it. The version argument is used only by the sync-state branch (id 14), so every other layout
   * is read the same way in every format version.
   */
  @Override
  public final Object readBody(FlowControlReader input, int version) {
    switch (typeId) {
      
      // ToolList: short count, then that many optional codes
      case 0: {
        ToolList toolList = new ToolList();
        short size = input.readShort();
        toolList.items = new ObjectList(size, true);
        // Each element is decoded with Diagnostics.readIntCode, the counterpart of the
        // writeIntCode call in writeBody, so the element layout itself is defined by Diagnostics,
        // not here.
        for (int i = 0; i < size; i++)
          toolList.items.add(Diagnostics.readIntCode(input));
        return toolList;
      }
        
      // Chroma, tagged by a type byte
      case 1: {
        byte chromaType = input.readByte();
        // IdleChroma.INSTANCE is the result both for type 0, which carries no payload, and for
        // unknown type bytes, which only log a warning before falling through to the return.
        Chroma chroma = IdleChroma.INSTANCE;
        switch (chromaType) {
          
          case 0:
            break;
            
          case 1:
            // Type 1 is a BendChroma behind a presence flag; a false flag yields null, not the
            // idle fallback.
            if (input.readBoolean()) {
              input.enterFrame(1);
              int value = input.readInt();
              chroma = new BendChroma(value);
              input.finishFrame();
            }
            else
              chroma = null;
            break;
            
          case 2:
            // Type 2 hands the remaining bytes to the AutoChroma.AUTO_TIMER codec, matching the
            // writeValue call in writeBody's case 1.
            chroma = (Chroma) AutoChroma.AUTO_TIMER.readValue(input);
            break;
            
          default:
            Diagnostics.logWarnMessage(
                  "Version not up-do-date; using dummy for chroma ID "
                  + chromaType + ".");
        }
        return chroma;
      }
        
      case 2:
        // Bare BendChroma: no type byte and no frame, just the int that writeBody's case 2 writes
        // from bendAmount.
        return new BendChroma(input.readInt());
        
      // ComplexChroma: sub type byte, then the shared fields
      case 3: {
        byte subType = input.readByte();
        // The sub-type byte only picks which class to instantiate; none of the four subclasses
        // reads anything inside its frame, and the six shared offset and timing fields are read
        // after the switch for every sub-type.
        AutoChroma complex = null;
        switch (subType) {
          
          case 1:
            if (input.readBoolean()) {
              input.enterFrame(1);
              complex = new DefaultChroma();
              input.finishFrame();
            }
            break;
            
          case 2:
            if (input.readBoolean()) {
              input.enterFrame(1);
              complex = new SineCurve();
              input.finishFrame();
            }
            break;
            
          case 3:
            if (input.readBoolean()) {
              input.enterFrame(1);
              complex = new SimplexChroma();
              input.finishFrame();
            }
            break;
            
          case 4:
            if (input.readBoolean()) {
              input.enterFrame(1);
              complex = new ComplexChroma();
              input.finishFrame();
            }
            break;
            
          default:
            Diagnostics.logWarnMessage(
                  "Version not up-do-date; using default for chroma ID/SUB "
                  + subType + ".");
            // An unknown sub-type still gets a DefaultChroma, so the six shared fields after the
            // switch have a target and are consumed, keeping the stream aligned for whatever
            // follows.
            complex = new DefaultChroma();
        }
        // Shared fields: two ints (min and max offset) then four longs (min/max active, min/max
        // inactive), in the same order writeBody's case 3 writes them.
        complex.minOffset = input.readInt();
        complex.maxOffset = input.readInt();
        complex.minActive = input.readLong();
        complex.maxActive = input.readLong();
        complex.minInactive = input.readLong();
        complex.maxInactive = input.readLong();
        return complex;
      }
        
      case 4:
        return new IdleChroma();
        
      case 5:
        return new DefaultChroma();
        
      case 6:
        return new SimplexChroma();
        
      case 7:
        return new SineCurve();
        
      // Filter, tagged by a type byte
      case 8: {
        byte filterType = input.readByte();
        // filter starts as null, so a type 1 to 3 record whose presence flag is false decodes to
        // null, while type 0 and unknown types decode to Filter.NONE in the default branch.
        Filter filter = null;
        switch (filterType) {
          
          case 1:
            if (input.readBoolean()) {
              input.enterFrame(1);
              int argb = input.readInt();
              filter = new ArgbFilter(argb);
              input.finishFrame();
            }
            break;
            
          case 2:
            if (input.readBoolean()) {
              input.enterFrame(1);
              // The adjustments are a second optional frame nested inside the filter's own frame,
              // so the inner finishFrame must run before the outer one; an absent inner flag
              // builds an HsbaFilter with null adjustments.
              HsbaAdjust adjustments = null;
              if (input.readBoolean()) {
                input.enterFrame(1);
                float hue = input.readFloat();
                float saturation = input.readFloat();
                float brightness = input.readFloat();
                float combOpac = input.readFloat();
                adjustments =
                      new HsbaAdjust(hue, saturation, brightness, combOpac);
                input.finishFrame();
              }
              HsbaFilter hsbaFilter = new HsbaFilter(adjustments);
              input.finishFrame();
              filter = hsbaFilter;
            }
            break;
            
          case 3:
            if (input.readBoolean()) {
              input.enterFrame(1);
              float fadeVal = input.readFloat();
              boolean hsbState = input.readBoolean();
              // The boolean goes straight to the SepiaFilter constructor; writeBody derives it
              // only from whether hsbState is non-null, so that fact is all that survives a round
              // trip.
              filter = new SepiaFilter(fadeVal, hsbState);
              input.finishFrame();
            }
            break;
            
          default:
            filter = Filter.NONE;
            // Type 0 is the normal encoding of Filter.NONE, so only other unrecognised bytes are
            // worth a warning.
            if (filterType != 0)
              Diagnostics.logWarnMessage("Version not up-do-date; using 'NONE' for "
                    + "filter ID " + filterType + ".");
        }
        return filter;
      }
        
      case 9:
        // Untagged ArgbFilter: just the argb int, with no type byte or frame.
        return new ArgbFilter(input.readInt());
        
      // HsbaFilter: optional adjustments
      case 10: {
        HsbaAdjust hsbaAdjust;
        // Same optional four-float layout as the inner frame of filter type 2, but without the
        // outer filter frame; a false flag passes null to HsbaFilter.
        if (input.readBoolean()) {
          input.enterFrame(1);
          float hue = input.readFloat();
          float saturation = input.readFloat();
          float brightness = input.readFloat();
          float combOpac = input.readFloat();
          hsbaAdjust =
                new HsbaAdjust(hue, saturation, brightness, combOpac);
          input.finishFrame();
        }
        else
          hsbaAdjust = null;
        return new HsbaFilter(hsbaAdjust);
      }
        
      case 11: {
        // Untagged sepia layout: the amount float, then the hsbState flag, as written by
        // writeBody's case 11.
        float fadeAmount = input.readFloat();
        boolean hsbState = input.readBoolean();
        return new SepiaFilter(fadeAmount, hsbState);
      }
        
      case 12: {
        // ColorStop layout: from and to as ints, spread as a short, with no flags.
        ColorStop colorStop = new ColorStop();
        colorStop.from = input.readInt();
        colorStop.to = input.readInt();
        colorStop.spread = input.readShort();
        return colorStop;
      }
        
      case 13: {
        // Untagged HsbaAdjust: four floats in the order hue, saturation, brightness, opacity,
        // which writeBody fills from hueDelta, saturationDelta, valueDelta and alphaDelta.
        float hue = input.readFloat();
        float saturation = input.readFloat();
        float brightness = input.readFloat();
        float combOpac = input.readFloat();
        return new HsbaAdjust(hue, saturation, brightness, combOpac);
      }
        
      // SyncState: fields added over the format versions
      case 14: {
        // Each field added in a later format version is read only once version reaches that
        // number. Older streams get a fixed default instead: dirty and enabled false, hidden,
        // joined and reverse true, filter SteerMode.SELF, config null.
        SyncState status = new SyncState();
        if (version >= 8)
          status.dirty = input.readBoolean();
        else
          status.dirty = false;
        status.pending = input.readBoolean();
        status.changed = input.readBoolean();
        if (version >= 2) {
          // From version 2 the legacy policy boolean is still in the stream but skipped, because
          // the full ShroudMode value follows it; older streams only have the boolean, mapped to
          // FOG or NON.
          input.readBoolean();
          status.policy = (ShroudMode) ShroudMode.CACHE.readValue(input);
        }
        else
          status.policy = input.readBoolean() ? ShroudMode.FOG : ShroudMode.NON;
        if (version >= 3)
          status.enabled = input.readBoolean();
        else
          status.enabled = false;
        // Source and target are always read first as legacy booleans (PALS or NONE). From version
        // 10 full TradePermission values follow and overwrite both, so a stream older than version
        // 10 can only express PALS or NONE.
        status.source = input.readBoolean() ? TradePermission.PALS : TradePermission.NONE;
        status.target = input.readBoolean() ? TradePermission.PALS : TradePermission.NONE;
        if (version >= 10) {
          status.source = (TradePermission) TradePermission.LOOKUP.readValue(input);
          status.target = (TradePermission) TradePermission.LOOKUP.readValue(input);
        }
        if (version >= 6)
          status.hidden = input.readBoolean();
        else
          status.hidden = true;
        status.locked = input.readBoolean();
        if (version >= 7)
          status.joined = input.readBoolean();
        else
          status.joined = true;
        if (version >= 5)
          status.filter = (SteerMode) SteerMode.cacheKey.readValue(input);
        else
          status.filter = SteerMode.SELF;
        status.ready = input.readBoolean();
        status.muted = input.readBoolean();
        status.active = input.readBoolean();
        status.visible = input.readBoolean();
        status.paused = input.readBoolean();
        status.checked = input.readBoolean();
        if (version >= 9)
          status.reverse = input.readBoolean();
        else
          status.reverse = true;
        status.sticky = input.readBoolean();
        // AiDifficulty has no version gate here, so it is read in every format version, between
        // sticky and retained.
        status.output = (AiDifficulty) AiDifficulty.DIFFICULTY_CACHE.readValue(input);
        status.retained = input.readBoolean();
        if (version >= 4)
          status.config = input.readBoolean() ? ActorRef.ONE_KEY : null;
        else
          status.config = null;
        if (version >= 11)
          status.config = Diagnostics.readIntCode(input);
        // timestamp and forced are written under alt tag 1, so they are read unconditionally as
        // the last two fields.
        status.timestamp = input.readLong();
        status.forced = input.readBoolean();
        return status;
      }
        
      case 15: {
        // ColorTone: color int then name string; the same pair is repeated inline, inside a frame,
        // for each tone in case 16.
        ColorTone colorTone = new ColorTone();
        colorTone.color = input.readInt();
        colorTone.name = input.readString();
        return colorTone;
      }
        
      // ColorPalette: tone count (negative for none), then optional tones
      case 16: {
        ColorPalette colorPalette = new ColorPalette();
        
        int toneCount = input.readInt();
        // A negative count stands for a null tones array (writeBody writes -1), while 0 gives an
        // empty array. For example tones {A, null} is written as 2, true plus A's frame, false,
        // and reads back as a two-element array whose second entry is null.
        if (toneCount >= 0) {
          ArrayList<ColorTone> toneList = new ArrayList<ColorTone>();
          for (int i = 0; i < toneCount; i++) {
            ColorTone tone;
            if (input.readBoolean()) {
              input.enterFrame(1);
              tone = new ColorTone();
              tone.color = input.readInt();
              tone.name = input.readString();
              input.finishFrame();
            }
            else
              tone = null;
            toneList.add(tone);
          }
          colorPalette.tones = toneList.toArray(new ColorTone[0]);
        }
        else
          colorPalette.tones = null;
        
        return colorPalette;
      }
        
      // GoalType by its code byte
      case 17: {
        byte goalTypeCode = input.readByte();
        // SupremacyGoal.typeInfo is both the result for code 1 and the fallback for unknown codes.
        // The codes are not contiguous (1 to 3, 11, 12, 21 to 24, 31, 32, 41, 61); writeBody
        // writes getCode(), so a goal type whose code is missing here comes back as the fallback.
        GoalType goalType = SupremacyGoal.typeInfo;
        switch (goalTypeCode) {
          
          case 1:
            break;
            
          case 2:
            goalType = AnnihilationGoal.ANNIHILATION_TYPE;
            break;
            
          case 3:
            goalType = AnnihilationGoal.ANNIHILATION_PLUS_TYPE;
            break;
            
          case 11:
            goalType = CaptureAndHoldGoal.type;
            break;
            
          case 12:
            goalType = CaptureTheFlagGoal.type;
            break;
            
          case 31:
            goalType = GoalKingOfTheHill.KOTH_TYPE;
            break;
            
          case 32:
            goalType = GoalEscort.ESCORT_TYPE;
            break;
            
          case 41:
            goalType = BattleRoyaleGoal.BATTLE_ROYALE_TYPE;
            break;
            
          case 61:
            goalType = SurvivalGoal.goalType;
            break;
            
          case 21:
            goalType = ArenaBattleGoal.ARENA_TYPE;
            break;
            
          case 22:
            goalType = GoalEnforcer.ENFORCER_TYPE;
            break;
            
          case 23:
            goalType = RescueGoal.type;
            break;
            
          case 24:
            goalType = MissionGoal.type;
            break;
            
          default:
            Diagnostics.logWarnMessage("Version not up-do-date; using default "
                  + "for ID #" + goalTypeCode + ".");
            // The fallback has prepare() called on it before it is returned; recognised codes
            // return their GoalType without that call.
            goalType.prepare();
        }
        return goalType;
      }
        
      // Rating looked up by its stars value
      case 18: {
        // Ratings are found by a linear scan of Rating.all for the first entry with equal stars; a
        // stars value with no match returns null without any warning.
        Rating rating = null;
        int stars = input.readInt();
        for (int i = 0; i < Rating.all.length; i++) {
          Rating current = Rating.all[i];
          if (current.stars == stars) {
            rating = current;
            break;
          }
        }
        return rating;
      }
        
      case 19: {
        Object stampSerializer = StampKey.CODEC;
        // A StampKey is stored as its raw Suid through Suid.KEY, matching writeBody's case 19,
        // which casts stampKey.value to Suid.
        return new StampKey((Suid) Suid.KEY.readValue(input));
      }
        
      case 20: {
        // Field order from here must match writeBody's case 20 one for one. The two timestamps at
        // the end are optional frames holding raw millis, and an absent one decodes to null.
        PendingValue pendingValue =
              new PendingValue((StampKey) StampKey.CODEC.readValue(input));
        pendingValue.title = input.readString();
        pendingValue.status =
              (SmallInt) SmallInt.cacheKey.readValue(input);
        UserId userID;
        // The owner's user id is stored as a raw Suid inside an optional frame.
        if (input.readBoolean()) {
          input.enterFrame(1);
          userID = new UserId((Suid) Suid.KEY.readValue(input));
          input.finishFrame();
        }
        else
          userID = null;
        pendingValue.owner = userID;
        pendingValue.text = input.readString();
        pendingValue.source = input.readString();
        pendingValue.loader =
              (PictBase) PictBase.EMPTY_CACHE.readValue(input);
        pendingValue.version = input.readInt();
        pendingValue.comment = input.readString();
        pendingValue.locale =
              (AppLocale) AppLocale.cache.readValue(input);
        pendingValue.expiry =
              (SuidValue) SuidValue.KEY.readValue(input);
        DateTime created;
        if (input.readBoolean()) {
          input.enterFrame(1);
          created = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          created = null;
        pendingValue.created = created;
        DateTime updated;
        if (input.readBoolean()) {
          input.enterFrame(1);
          updated = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          updated = null;
        pendingValue.updated = updated;
        return pendingValue;
      }
        
      case 21: {
        // CacheEntry layout: PendingKey, validity flag, six longs, cacheId, then the optional
        // created and updated millis frames, mirrored by writeBody's case 21.
        CacheEntry cacheEntry =
              new CacheEntry((PendingKey) PendingKey.CODEC.readValue(input));
        cacheEntry.valid = input.readBoolean();
        cacheEntry.first = input.readLong();
        cacheEntry.second = input.readLong();
        cacheEntry.third = input.readLong();
        cacheEntry.fourth = input.readLong();
        cacheEntry.fifth = input.readLong();
        cacheEntry.sixth = input.readLong();
        cacheEntry.cacheId =
              (SuidValue) SuidValue.KEY.readValue(input);
        DateTime created;
        if (input.readBoolean()) {
          input.enterFrame(1);
          created = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          created = null;
        cacheEntry.created = created;
        DateTime updated;
        if (input.readBoolean()) {
          input.enterFrame(1);
          updated = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          updated = null;
        cacheEntry.updated = updated;
        return cacheEntry;
      }
        
      case 22: {
        // Stamp key is read before user id because writeBody writes the first and then the second
        // element of the key's ComparablePair.
        StampKey stampKey = (StampKey) StampKey.CODEC.readValue(input);
        UserId userId = (UserId) UserId.CODEC.readValue(input);
        return new PendingKey(stampKey, userId);
      }
        
      case 23: {
        // PendingRecord layout: LocalizedKey, start and end times, model, then optional firstSeen
        // and lastSeen millis frames.
        PendingRecord pendingRecord =
              new PendingRecord(
              (LocalizedKey) LocalizedKey.CODEC.readValue(input));
        pendingRecord.startTime = input.readLong();
        pendingRecord.endTime = input.readLong();
        pendingRecord.model =
              (SuidValue) SuidValue.KEY.readValue(input);
        DateTime created;
        if (input.readBoolean()) {
          input.enterFrame(1);
          created = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          created = null;
        pendingRecord.firstSeen = created;
        DateTime updated;
        if (input.readBoolean()) {
          input.enterFrame(1);
          updated = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          updated = null;
        pendingRecord.lastSeen = updated;
        return pendingRecord;
      }
        
      case 24: {
        StampKey stampKey = (StampKey) StampKey.CODEC.readValue(input);
        // LocalizedKey: stamp key then locale, matching the pair's first element and locale() on
        // write.
        AppLocale locale = (AppLocale) AppLocale.cache.readValue(input);
        return new LocalizedKey(stampKey, locale);
      }
        
      case 25: {
        // Unlike cases 20, 21 and 23, the three DateTime fields here go through DateTime.pool, not
        // inline millis frames, and model sits between createdAt and updatedAt; writeBody's case
        // 25 keeps exactly this order.
        PendingSession pendingSession =
              new PendingSession(
              (PendingUserKey) PendingUserKey.CODEC.readValue(input));
        pendingSession.title = input.readString();
        pendingSession.owner =
              (UserId) UserId.CODEC.readValue(input);
        pendingSession.text = input.readString();
        pendingSession.headline = input.readString();
        pendingSession.locale =
              (UserId) UserId.CODEC.readValue(input);
        pendingSession.appLocale =
              (AppLocale) AppLocale.cache.readValue(input);
        pendingSession.tag = input.readString();
        pendingSession.createdAt =
              (DateTime) DateTime.pool.readValue(input);
        pendingSession.model =
              (SuidValue) SuidValue.KEY.readValue(input);
        pendingSession.updatedAt =
              (DateTime) DateTime.pool.readValue(input);
        pendingSession.freshAt =
              (DateTime) DateTime.pool.readValue(input);
        return pendingSession;
      }
        
      case 26: {
        // PendingUserKey: stamp key, locale, then the text that writeBody takes from name().
        StampKey stampKey = (StampKey) StampKey.CODEC.readValue(input);
        AppLocale locale = (AppLocale) AppLocale.cache.readValue(input);
        String text = input.readString();
        return new PendingUserKey(stampKey, locale, text);
      }
        
      case 27: {
        ItemRecord itemRecord = new ItemRecord();
        itemRecord.creator = (UserId) UserId.CODEC.readValue(input);
        itemRecord.updater = (UserId) UserId.CODEC.readValue(input);
        itemRecord.rating = (app.pair.Rating) app.pair.Rating.FACTORY.readValue(input);
        DateTime uploadDate;
        // The upload date is an optional millis frame and is null when the flag is false.
        if (input.readBoolean()) {
          input.enterFrame(1);
          uploadDate = new DateTime(input.readLong());
          input.finishFrame();
        }
        else
          uploadDate = null;
        itemRecord.date = uploadDate;
        
        // A count of -1 means a null pairs array and 0 an empty one. Each pair is a PackLocator
        // then a SemanticVersion with no presence flag of its own, unlike the palette tones in
        // case 16.
        int versionCount = input.readInt();
        if (versionCount >= 0) {
          ArrayList<Pair> versionList = new ArrayList<Pair>();
          for (int i = 0; i < versionCount; i++) {
            PackLocator locator = (PackLocator) PackLocator.CREATOR.readValue(input);
            SemanticVersion semanticVersion =
                  (SemanticVersion) SemanticVersion.FORMAT_LIMIT.readValue(input);
            versionList.add(new Pair(locator, semanticVersion));
          }
          itemRecord.pairs = versionList.toArray(new Pair[0]);
        }
        else
          itemRecord.pairs = null;
        
        // Two TimeClass values and the start and end longs close the record, after the
        // variable-length pair list.
        itemRecord.timeClass =
              (TimeClass) TimeClass.KEY_TABLE.readValue(input);
        itemRecord.altTimeClass =
              (TimeClass) TimeClass.KEY_TABLE.readValue(input);
        itemRecord.startTime = input.readLong();
        itemRecord.endTime = input.readLong();
        return itemRecord;
      }
        
      // EntryKind, tagged by a type byte
      case 28: {
        // The type byte is one of 0, 16, 32 or 64. Types 16 and 64 carry a flagged frame and
        // return null when the flag is false, 32 is handed to ObjectKind.CODEC, and unknown bytes
        // fall back to NullKind.INSTANCE with a warning.
        byte objectType = input.readByte();
        switch (objectType) {
          
          case 0:
            return NullKind.INSTANCE;
            
          case 16:
            if (input.readBoolean()) {
              input.enterFrame(1);
              NumberKind numberRef = new NumberKind();
              numberRef.number = input.readLong();
              input.finishFrame();
              return numberRef;
            }
            return null;
            
          case 32:
            return (EntryKind) ObjectKind.CODEC.readValue(input);
            
          case 64:
            if (input.readBoolean()) {
              input.enterFrame(1);
              TextKind textRef = new TextKind();
              textRef.text = input.readString();
              input.finishFrame();
              return textRef;
            }
            return null;
            
          default:
            Diagnostics.logWarnMessage(
                  "Version not up-do-date; using dummy for pool entry "
                  + "ID " + objectType + ".");
            return NullKind.INSTANCE;
        }
      }
        
      default: {
        // Every id outside 0 to 28 is read as a TextKind holding one string, the counterpart of
        // writeBody's default branch.
        TextKind textKind = new TextKind();
        textKind.text = input.readString();
        return textKind;
      }
    }
  }
  
  /**
   * Reports the highest format version this codec writes: 11 for the sync state, whose reader has
   * branches up to version 11, and 1 for all other layouts, whose readers ignore version.
   */
  @Override
  public final int getTypeTag() {
    switch (typeId) {
      
      // only the sync state has a format above version 1
      case 14:
        return 11;
        
      default:
        return 1;
    }
  }

  /**
   * Writes object in the layout of this codec's id. Each branch casts object to the class it
   * expects, so a value of another class throws ClassCastException. Every branch must stay in step
   * with the same id in readBody.
   */
  @Override
  public final void writeBody(TaggedWriter output, Object object)
        throws IoError {
    switch (typeId) {
      
      case 0: {
        ToolList toolList = (ToolList) object;
        // The size is cast to a short, so lists must stay within Short.MAX_VALUE items; for
        // example a size of 40000 would be written as -25536.
        output.writeShort((short)toolList.items.size);
        for (int i = 0; i < toolList.items.size; i++)
          Diagnostics.writeIntCode(output, (IntCode) toolList.items.get(i));
        break;
      }
        
      case 1: {
        Chroma chroma = (Chroma) object;
        // The type byte comes from the chroma itself through getType(), and readBody's case 1
        // branches on that same byte.
        byte chromaType = chroma.getType();
        output.writeByte(chromaType);
        switch (chromaType) {
          
          case 0:
            break;
            
          case 1:
            BendChroma valueChroma = (BendChroma) chroma;
            // The presence flag is always true here because a non-null BendChroma is in hand; the
            // int then goes inside the frame.
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeInt(valueChroma.bendAmount);
            output.writeFrameEnd();
            break;
            
          case 2:
            AutoChroma.AUTO_TIMER.writeValue(output, (AutoChroma) chroma);
            break;
            
          default:
            // An unknown type logs a warning and leaves only the type byte in the stream, which
            // readBody maps to IdleChroma.INSTANCE.
            Diagnostics.logWarnMessage(
                  "Class not serializable: "
                  + chroma
                  + " (using void by default).");
        }
        break;
      }
        
      case 2:
        output.writeInt(((BendChroma)object).bendAmount);
        break;
        
      case 3: {
        AutoChroma complex = (AutoChroma) object;
        byte subType = complex.getVariant();
        // Sub-types 1 to 4 write a true flag and an empty frame, because readBody's case 3 reads a
        // flag and frame before choosing the subclass even though nothing is stored inside.
        output.writeByte(subType);
        switch (subType) {
          
          case 1:
            DefaultChroma autoChroma = (DefaultChroma) complex;
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeFrameEnd();
            break;
            
          case 2:
            SineCurve bendChroma = (SineCurve) complex;
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeFrameEnd();
            break;
            
          case 3:
            SimplexChroma simplexChroma = (SimplexChroma) complex;
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeFrameEnd();
            break;
            
          case 4:
            ComplexChroma idleChroma = (ComplexChroma) complex;
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeFrameEnd();
            break;
            
          default:
            // An unknown variant gets only its byte before the shared fields, with no flag, and
            // readBody's default branch rebuilds it as a DefaultChroma that reads those fields.
            Diagnostics.logWarnMessage(
                  "Class not serializable: "
                  + complex
                  + " (using default).");
        }
        // The six shared fields are written for every sub-type, unknown ones included, in the
        // order readBody's case 3 reads them.
        output.writeInt(complex.minOffset);
        output.writeInt(complex.maxOffset);
        output.writeLong(complex.minActive);
        output.writeLong(complex.maxActive);
        output.writeLong(complex.minInactive);
        output.writeLong(complex.maxInactive);
        break;
      }
        
      case 4: {
        // Ids 4 to 7 have no payload. The cast only checks the object's class, and readBody builds
        // a fresh instance for these ids.
        IdleChroma idleChroma = (IdleChroma) object;
        break;
      }
        
      case 5: {
        AutoChroma autoChroma = (AutoChroma) object;
        break;
      }
        
      case 6: {
        SimplexChroma simplexChroma = (SimplexChroma) object;
        break;
      }
        
      case 7: {
        SineCurve bendChroma = (SineCurve) object;
        break;
      }
        
      case 8: {
        Filter filter = (Filter) object;
        // filter.type() chooses the branch, mirroring readBody's case 8; type 0 writes nothing
        // after the byte.
        byte filterType = filter.type();
        output.writeByte(filterType);
        switch (filterType) {
          
          case 0:
            break;
            
          case 1:
            ArgbFilter argbFilter = ((ArgbFilter)filter);
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeInt(argbFilter.argb);
            output.writeFrameEnd();
            break;
            
          case 2:
            HsbaFilter hsbaFilter = ((HsbaFilter)filter);
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            
            // The adjustments frame is nested inside the filter frame, so its writeFrameEnd must
            // come before the outer writeFrameEnd below; a null hsba writes only a false flag.
            HsbaAdjust hsba = hsbaFilter.hsba;
            if (hsba != null) {
              output.writeBoolean(true);
              output.writeTaggedInt(1);
              output.writeFloat(hsba.hueDelta);
              output.writeFloat(hsba.saturationDelta);
              output.writeFloat(hsba.valueDelta);
              output.writeFloat(hsba.alphaDelta);
              output.writeFrameEnd();
            }
            else
              output.writeBoolean(false);
            
            output.writeFrameEnd();
            break;
            
          case 3:
            SepiaFilter sepFilter = ((SepiaFilter)filter);
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeFloat(sepFilter.amount);
            // Only whether hsbState is set is stored, as a boolean.
            output.writeBoolean(sepFilter.hsbState != null);
            output.writeFrameEnd();
            break;
            
          default:
            // Unknown filter types write only the type byte, which readBody decodes to
            // Filter.NONE.
            Diagnostics.logWarnMessage(
                  "Class not serializable: "
                  + filter
                  + " (using void by default).");
        }
        break;
      }
        
      case 9:
        output.writeInt(((ArgbFilter)object).argb);
        break;
        
      case 10: {
        // Same layout as readBody's case 10: a flag, then a framed block of four floats when
        // adjustments exist.
        HsbaAdjust adjustments = ((HsbaFilter)object).hsba;
        if (adjustments != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeFloat(adjustments.hueDelta);
          output.writeFloat(adjustments.saturationDelta);
          output.writeFloat(adjustments.valueDelta);
          output.writeFloat(adjustments.alphaDelta);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        break;
      }
        
      case 11: {
        // Same two values as the sepia frame in case 8, without its flag and frame.
        SepiaFilter sepiaFilter = (SepiaFilter) object;
        output.writeFloat(sepiaFilter.amount);
        output.writeBoolean(sepiaFilter.hsbState != null);
        break;
      }
        
      case 12: {
        ColorStop colorStop = (ColorStop) object;
        output.writeInt(colorStop.from);
        output.writeInt(colorStop.to);
        output.writeShort(colorStop.spread);
        break;
      }
        
      case 13: {
        HsbaAdjust hsbaAdjust = (HsbaAdjust) object;
        output.writeFloat(hsbaAdjust.hueDelta);
        output.writeFloat(hsbaAdjust.saturationDelta);
        output.writeFloat(hsbaAdjust.valueDelta);
        output.writeFloat(hsbaAdjust.alphaDelta);
        break;
      }
        
      // each alt tag names the format version that added the fields after it
      case 14: {
        // Every field, old and new, is written in the order readBody reads it. The legacy booleans
        // for policy, source, target and config stay ahead of their full values so that readers of
        // older versions find what they expect; for example a version-1 reader sees only policy !=
        // NON and turns true into FOG.
        SyncState status = (SyncState) object;
        output.writeAltTaggedInt(8);
        output.writeBoolean(status.dirty);
        output.writeAltTaggedInt(1);
        output.writeBoolean(status.pending);
        output.writeBoolean(status.changed);
        output.writeBoolean(status.policy != ShroudMode.NON);
        output.writeAltTaggedInt(2);
        ShroudMode.CACHE.writeValue(output, status.policy);
        output.writeAltTaggedInt(3);
        output.writeBoolean(status.enabled);
        output.writeAltTaggedInt(1);
        output.writeBoolean(status.source != TradePermission.NONE);
        output.writeBoolean(status.target != TradePermission.NONE);
        output.writeAltTaggedInt(10);
        TradePermission.LOOKUP.writeValue(
              output, status.source);
        TradePermission.LOOKUP.writeValue(
              output, status.target);
        output.writeAltTaggedInt(6);
        output.writeBoolean(status.hidden);
        output.writeAltTaggedInt(1);
        output.writeBoolean(status.locked);
        output.writeAltTaggedInt(7);
        output.writeBoolean(status.joined);
        output.writeAltTaggedInt(5);
        SteerMode.cacheKey.writeValue(output, status.filter);
        output.writeAltTaggedInt(1);
        output.writeBoolean(status.ready);
        output.writeBoolean(status.muted);
        output.writeBoolean(status.active);
        output.writeBoolean(status.visible);
        output.writeBoolean(status.paused);
        output.writeBoolean(status.checked);
        output.writeAltTaggedInt(9);
        output.writeBoolean(status.reverse);
        output.writeAltTaggedInt(1);
        output.writeBoolean(status.sticky);
        AiDifficulty.DIFFICULTY_CACHE.writeValue(output,
            status.output);
        output.writeBoolean(status.retained);
        output.writeAltTaggedInt(4);
        // Writes whether config equals ActorRef.ONE_KEY for readers at versions 4 to 10, then the
        // full code for readers at version 11.
        output.writeBoolean(ActorRef.ONE_KEY.equals(status.config));
        output.writeAltTaggedInt(11);
        Diagnostics.writeIntCode(output, status.config);
        output.writeAltTaggedInt(1);
        output.writeLong(status.timestamp);
        output.writeBoolean(status.forced);
        break;
      }
        
      case 15: {
        ColorTone colorTone = (ColorTone) object;
        output.writeInt(colorTone.color);
        output.writeString(colorTone.name);
        break;
      }
        
      case 16: {
        ColorPalette palette = (ColorPalette) object;
        // A null tones array is written as count -1; otherwise each entry gets its own presence
        // flag so null entries survive the round trip.
        ColorTone[] tones = palette.tones;
        if (tones != null) {
          output.writeInt(tones.length);
          for (int i = 0; i < palette.tones.length; i++) {
            ColorTone tone = palette.tones[i];
            if (tone != null) {
              output.writeBoolean(true);
              output.writeTaggedInt(1);
              output.writeInt(tone.color);
              output.writeString(tone.name);
              output.writeFrameEnd();
            }
            else
              output.writeBoolean(false);
          }
        }
        else
          output.writeInt(-1);
        break;
      }
        
      case 17: {
        GoalType goalType = (GoalType) object;
        // Only the goal code byte is written; readBody maps it back to the shared GoalType for
        // that code.
        output.writeByte(goalType.getCode());
        break;
      }
        
      case 18: {
        Rating rating = (Rating) object;
        // Only stars is written; readBody finds the Rating again by scanning Rating.all.
        output.writeInt(rating.stars);
        break;
      }
        
      case 19: {
        StampKey stampKey = (StampKey) object;
        // Only the key's Suid value is written, matching readBody's case 19.
        Suid.KEY.writeValue(output, (Suid) stampKey.value);
        break;
      }
        
      case 20: {
        PendingValue value = (PendingValue) object;
        // Order must match readBody's case 20; owner, created and updated use optional frames, and
        // every other field is written unconditionally.
        StampKey.CODEC.writeValue(output, value.key);
        output.writeString(value.title);
        SmallInt.cacheKey.writeValue(output, value.status);
        
        // The owner's user id is written as its raw Suid inside an optional frame, matching the
        // reader.
        UserId userId = value.owner;
        if (userId != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          Suid.KEY.writeValue(output, (Suid) userId.value);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        output.writeString(value.text);
        output.writeString(value.source);
        PictBase.EMPTY_CACHE.writeValue(output, value.loader);
        output.writeInt(value.version);
        output.writeString(value.comment);
        AppLocale.cache.writeValue(output, value.locale);
        SuidValue.KEY.writeValue(output, value.expiry);
        
        // Timestamps are written as raw millis inside optional frames; readBody rebuilds them with
        // new DateTime(millis).
        if (value.created != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(value.created.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        if (value.updated != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(value.updated.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        break;
      }
        
      case 21: {
        CacheEntry entry = (CacheEntry) object;
        // Layout matches readBody's case 21: key, flag, six longs, cacheId, then the two optional
        // millis frames.
        PendingKey.CODEC.writeValue(output, entry.key);
        output.writeBoolean(entry.valid);
        output.writeLong(entry.first);
        output.writeLong(entry.second);
        output.writeLong(entry.third);
        output.writeLong(entry.fourth);
        output.writeLong(entry.fifth);
        output.writeLong(entry.sixth);
        SuidValue.KEY.writeValue(output, entry.cacheId);
        
        if (entry.created != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(entry.created.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        if (entry.updated != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(entry.updated.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        break;
      }
        
      case 22: {
        PendingKey pendingKey = (PendingKey) object;
        // The key's value is a ComparablePair; first is written as the StampKey and second as the
        // UserId, the order readBody's case 22 reads them.
        StampKey.CODEC.writeValue(
              output, (StampKey) ((ComparablePair) pendingKey.value).first);
        UserId.CODEC.writeValue(
              output, (UserId) ((ComparablePair) pendingKey.value).second);
        break;
      }
        
      case 23: {
        PendingRecord record = (PendingRecord) object;
        // Layout matches readBody's case 23: LocalizedKey, start and end longs, model, then
        // optional firstSeen and lastSeen millis.
        LocalizedKey.CODEC.writeValue(output, record.key);
        output.writeLong(record.startTime);
        output.writeLong(record.endTime);
        SuidValue.KEY.writeValue(output, record.model);
        
        if (record.firstSeen != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(record.firstSeen.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        if (record.lastSeen != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(record.lastSeen.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        break;
      }
        
      case 24: {
        LocalizedKey key = (LocalizedKey) object;
        StampKey.CODEC.writeValue(
              output, (StampKey) ((ComparablePair) key.value).first);
        // The stamp key is taken from the pair's first element and the locale from locale(), the
        // order readBody's case 24 reads them.
        AppLocale.cache.writeValue(output, key.locale());
        break;
      }
        
      case 25: {
        PendingSession session = (PendingSession) object;
        // Field order, including model between createdAt and updatedAt, mirrors readBody's case
        // 25.
        PendingUserKey.CODEC.writeValue(output, session.node);
        output.writeString(session.title);
        UserId.CODEC.writeValue(output, session.owner);
        output.writeString(session.text);
        output.writeString(session.headline);
        UserId.CODEC.writeValue(output, session.locale);
        AppLocale.cache.writeValue(output, session.appLocale);
        output.writeString(session.tag);
        DateTime.pool.writeValue(output, session.createdAt);
        SuidValue.KEY.writeValue(output, session.model);
        DateTime.pool.writeValue(output, session.updatedAt);
        DateTime.pool.writeValue(output, session.freshAt);
        break;
      }
        
      case 26: {
        PendingUserKey key2 = (PendingUserKey) object;
        // Stamp key, locale, then name() as a string, the three values readBody's case 26 passes
        // to the PendingUserKey constructor.
        StampKey.CODEC.writeValue(output, key2.stampKey());
        AppLocale.cache.writeValue(output, key2.locale());
        output.writeString(key2.name());
        break;
      }
        
      case 27: {
        ItemRecord itemRecord = (ItemRecord) object;
        UserId.CODEC.writeValue(output, itemRecord.creator);
        UserId.CODEC.writeValue(output, itemRecord.updater);
        app.pair.Rating.FACTORY.writeValue(output, itemRecord.rating);
        
        if (itemRecord.date != null) {
          output.writeBoolean(true);
          output.writeTaggedInt(1);
          output.writeLong(itemRecord.date.millis);
          output.writeFrameEnd();
        }
        else
          output.writeBoolean(false);
        
        // A null pairs array is written as -1. Each pair writes its first as a PackLocator and its
        // second as a SemanticVersion, with no per-pair flag.
        if (itemRecord.pairs != null) {
          output.writeInt(itemRecord.pairs.length);
          for (int i = 0; i < itemRecord.pairs.length; i++) {
            PackLocator.CREATOR.writeValue(output,
                (PackLocator) itemRecord.pairs[i].first);
            SemanticVersion.FORMAT_LIMIT.writeValue(output,
                (SemanticVersion) itemRecord.pairs[i].second);
          }
        }
        else
          output.writeInt(-1);
        
        TimeClass.KEY_TABLE.writeValue(output, itemRecord.timeClass);
        TimeClass.KEY_TABLE.writeValue(output, itemRecord.altTimeClass);
        output.writeLong(itemRecord.startTime);
        output.writeLong(itemRecord.endTime);
        break;
      }
        
      case 28: {
        EntryKind ser = (EntryKind) object;
        // typeCode() supplies the byte readBody's case 28 branches on; types 16 and 64 always
        // write a true flag before their frames.
        byte objectType = ser.typeCode();
        output.writeByte(objectType);
        switch (objectType) {
          
          case 0:
            break;
            
          case 16:
            NumberKind numberRef = ((NumberKind)ser);
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeLong(numberRef.number);
            output.writeFrameEnd();
            break;
            
          case 32:
            ObjectKind.CODEC.writeValue(output, (ObjectKind) ser);
            break;
            
          case 64:
            TextKind textRef = ((TextKind)ser);
            output.writeBoolean(true);
            output.writeTaggedInt(1);
            output.writeString(textRef.text);
            output.writeFrameEnd();
            break;
            
          default:
            // Here an unknown type throws ArenaException after its type byte has already been
            // written, while readBody's case 28 maps unknown bytes to NullKind.INSTANCE.
            throw new ArenaException(
                  "Class not serializable: "
                  + ser, 0);
        }
        break;
      }
        
      default:
        // Any id outside 0 to 28 writes the TextKind's text as one string, read back by readBody's
        // default branch.
        output.writeString(((TextKind)object).text);
        break;
    }
  }
}
