/*
 * Encodes and decodes four families of values over a tagged binary stream, with the family fixed
 * per instance by variant: 0 for Input2 wrappers, 1 for ActorInput commands, 2 for Alter session
 * changes, and any other value for a nullable Long. For the first three families, writeBody puts a
 * one-byte id taken from the value and then that id's fields. readBody reads the byte back, builds
 * the matching class and reads the same fields in the same order, so each write case and its read
 * case must be changed together. Nested values reuse other codecs, including ActorInput.CODEC
 * inside itself. readBody's version argument gates fields that older streams lack.
 */
package codec2;

import app.account.UserId;
import alter.Alter;
import alter.InitAlter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.MakeAlter;
import alter.QuitAlter;
import alter.SendAlter;
import alter.StateAlter;
import alter.Stop;
import alter.SwapAlter;
import app.error2.ArenaException;
import app.asset.Serializer;
import app.codec.FixMode;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import ai2.CommandHandler;
import app.codec7.CompetitionType;
import app.crash.Diagnostics;
import app.error.IoError;
import app.film.PictBase;
import app.timeline2.Frame;
import app.timeline2.StatusAction;
import app.timeline2.SystemAction;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import pulse.JoinDetails;
import app.math2.SeededRandom;
import app.state2.ItemHolder;
import app.state2.ListHolder;
import app.state2.RequestBundle;
import app.time.DateTime;

import effect.ChainSpellEffect;
import effect.FlagEffect;
import effect.TransferTroopsEffect;
import effect.RemoveTargetsAction;
import effect.LinkTargetAction;
import effect.TransferAssetsEffect;
import effect.DetachEffect;
import effect.SetOwnerAction2;
import effect.MarchEffect;
import effect.RegisterWatchAction;
import effect.SendTroopsEffect;
import effect.AddEntryAction;
import effect.QueueAddEffect;
import effect.ApplyStatusAction;
import effect.CastSpellAction;
import effect.CheatDetectedAction;
import effect.CompleteOrdersAction;
import effect.QueueAction;
import effect.KillUnitsEffect;
import effect.ResetUnitsAction;
import effect.RecallUnitsEffect;
import effect.UpgradeUnitsEffect;
import effect.ApplyReadyAction;
import effect.ReturnUnitsEffect;
import effect.LeaveSquadEffect;
import effect.SetFlagAction;
import effect.SetFlagEffect;
import effect.SetMarkerEffect;
import effect.SetLoopEffect;
import effect.SetUnitsFlagAction;
import effect.SetOwnerAction;
import effect.OrderTargetEffect;
import effect.AssignTargetAction;
import effect.RenameEffect;
import effect.RemoveLastMatchEffect;
import effect.PageResetEffect;
import effect.PageRemoveEffect;
import effect.PageEnterEffect;
import effect.PageTriggerEffect;
import effect.SpawnEffect;
import effect.ReactivateAfkAction;
import effect.QueueRemoveEffect;
import effect.SetModeAction;
import effect.SetNameAction;
import effect.SetSideAction;
import effect.SetStunnedAction;
import effect.SetValueEffect;
import effect.SpawnAction;
import effect.SpawnEffect2;
import effect.TargetGroupEffect;
import effect.TitleEffect;
import effect.ToggleResignAction;
import effect.TimeWindowEffect;

/**
 * One instance serves one variant, and getTypeTag, writeBody and readBody all switch on that same
 * field. A new family therefore needs a case in each of the three; an unlisted variant falls to
 * the Long handling in both body methods and to tag 1 in getTypeTag.
 */
public final class TypedObjectCodec extends Serializer implements sync.AlterCodec
{
    // Selects which family of values this codec reads and writes
    public final int variant;

    /**
     * The variant is stored as given with no range check, so any value other than 0, 1 or 2
     * selects the optional-Long encoding.
     */
    public TypedObjectCodec(int variant)
    {
        // The superclass gets 0 whatever the variant, so the variant affects behaviour only
        // through this class's own switches.
        super(0);
        this.variant = variant;
    }

    /**
     * Maps the variant to the tag reported to the serializer framework. Variant 0 gives 1, variant
     * 1 gives 5, variant 2 gives 3, and any other variant also gives 1, so variant 0 and the Long
     * variant report the same tag.
     */
    @Override public final int getTypeTag()
    {
        switch(this.variant)
        {
            case 0: return 1;
            case 1: return 5;
            case 2: return 3;
            default: return 1;
        }
    }

    /**
     * The value must belong to the family of this instance's variant, because each branch casts it
     * without a check and a mismatch throws ClassCastException. Ids the inner switches do not know
     * raise ArenaException, except -128, which is written as a bare tag.
     */
    @Override public final void writeBody(TaggedWriter out, Object value) throws IoError
    {
        // Each branch writes exactly one value and ends with break, so nothing from one family
        // leaks into another.
        switch(this.variant)
        {
            case 0:
            {
                // Variant 0 values are Input2 instances; only ids 10 and 20 carry a payload here.
                var input = (Input2) value;
                // The id comes from priority(), so the byte on the wire is whatever that method
                // returns, and readBody uses it alone to choose the class to build.
                byte id = input.priority();
                // The id is written before any payload, even for -128, which therefore becomes a
                // tag with nothing after it.
                out.putByte(id);

                switch( id )
                {
                    // Id 10 writes its wrapped action through ActorInput.CODEC, so the nested
                    // value brings its own id byte and actor id; readBody casts it back to
                    // TimeWindowEffect.
                    case 10: ActorInput.CODEC   .writeValue(out, ((SystemAction) input).action);   break;
                    // Id 20 hands the whole action to Frame.POOL, and readBody reads it back from
                    // the same pool.
                    case 20: Frame.POOL.writeValue(out, ((StatusAction) input).action);         break;

                    default:
                        // -128 is accepted with no payload; readBody has no case for it and
                        // answers with NoOpInput after logging a warning.
                        if( id != -128 )
                            throw new ArenaException("Class not serializable: "+ input, 0);
                }
                break;
            }
            case 1:
            {
                // Every ActorInput ends with its actor id code, written after the switch, so each
                // case below writes only the fields specific to its id.
                var input = (ActorInput) value;

                byte id = input.priority();
                out.putByte(id);

                switch( id )
                {
                    // Ids delegated to a class's own serializer must use the same serializer in
                    // readBody, which passes it the stream version.
                    case 1: ReactivateAfkAction.SERIALIZER      .write(out, (ReactivateAfkAction)      input);   break;
                    case 2: SetValueEffect.FACTORY               .write(out, (SetValueEffect)           input);   break;
                    case 3: ApplyStatusAction.factory            .write(out, (ApplyStatusAction)        input);   break;
                    case 4:
                    {
                        var action = (SpawnEffect)input;
                        // SpawnEffect fields go out in the order readBody expects: source and site
                        // as int codes, level as a short, then targetId and spec.
                        Diagnostics.writeIntCode(out, action.source);
                        Diagnostics.writeIntCode(out, action.site);
                        // level is cast to short, so only values in -32768..32767 come back
                        // unchanged.
                        out.putShort((short) action.level);
                        // The 2 written before targetId lines up with readBody's version >= 2
                        // check on that field; streams older than version 2 give targetId 0.
                        out.writeAltTaggedInt(2);
                        out.writeLong(action.targetId);
                        // The 1 written before spec lines up with a field that readBody reads at
                        // every version.
                        out.writeAltTaggedInt(1);
                        // spec goes through Vec3i.lookupTable, and readBody fills a preset Vec3i
                        // from the same table.
                        Vec3i.lookupTable.write(out, action.spec);
                        break;
                    }
                    case 5: RemoveTargetsAction.factory                      .write(out, (RemoveTargetsAction)                  input);   break;
                    case 6: TitleEffect.FACTORY                  .write(out, (TitleEffect)              input);   break;
                    case 7: TransferAssetsEffect.KIND                         .write(out, (TransferAssetsEffect)                  input);   break;
                    case 8: ToggleResignAction.factory           .write(out, (ToggleResignAction)       input);   break;
                    case 9: CheatDetectedAction.factory          .write(out, (CheatDetectedAction)      input);   break;
                    case 10:
                    {
                        var action = (TargetGroupEffect)input;
                        // Arrays are written as a short count followed by each long, and many
                        // cases below use this shape. The cast means a list round-trips only up to
                        // 32767 entries.
                        out.putShort((short) action.targets.length);
                        for(int i = 0; i < action.targets.length; ++i) out.writeLong(action.targets[i]);
                        // payload goes through RouteState.FIXED_POOL, the same codec that
                        // CastSpellAction's order uses under id 50.
                        RouteState.FIXED_POOL.writeValue(out, action.payload);
                        // forceApply and then requireAlive are written as two flags, and readBody
                        // reads them in that order.
                        out.writeFlag(action.forceApply);
                        out.writeFlag(action.requireAlive);
                        // The 5 before groupId and groupSlot pairs with readBody's version >= 5
                        // check; streams older than that get -1 for both fields.
                        out.writeAltTaggedInt(5);
                        // groupId is narrowed to a short while groupSlot keeps a full int,
                        // mirrored by readShort and readInt in readBody.
                        out.putShort((short) action.groupId);
                        out.writeInt(action.groupSlot);
                        // A closing 1 marker follows the versioned fields, the same way the id 50
                        // layout ends.
                        out.writeAltTaggedInt(1);
                        break;
                    }
                    case 11:
                    {
                        var action = (AssignTargetAction)input;
                        // sourceId follows the target list, so readBody must read the whole list
                        // before it can reach sourceId.
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        out.writeLong(action.sourceId);
                        break;
                    }
                    case 12:
                    {
                        var action = (SetFlagAction)input;
                        // Ids 12, 14 and 38 share one layout: the target id list followed by a
                        // single flag.
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        out.writeFlag(action.flag);
                        break;
                    }
                    case 13: SpawnEffect2.FACTORY   .write(out, (SpawnEffect2)    input);   break;
                    case 14:
                    {
                        var action = (SetStunnedAction)input;
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        out.writeFlag(action.flag);
                        break;
                    }
                    case 15: FlagEffect.FACTORY       .write(out, (FlagEffect)        input);   break;
                    case 16:
                    {
                        var action = (OrderTargetEffect)input;
                        out.putShort((short) action.targets.length);
                        for(int i = 0; i < action.targets.length; ++i) out.writeLong(action.targets[i]);
                        // TargetRef.create() stands in for a null order, so the id and position
                        // written are the ones a new TargetRef holds.
                        TargetRef proxy = action.order != null ? action.order : TargetRef.create();
                        // When target is null, an empty target is written in its place. The reader
                        // always enters a frame and reads a target, so both sides have to agree
                        // whenever target can be null.
                        if( proxy != null )
                        {
                            // writeTaggedInt(1) opens the frame that readBody enters with
                            // enterFrame(1), and writeFrameEnd closes it before the actor id.
                            out.writeTaggedInt(1);
                            out.writeLong(proxy.id);
                            Vec3i.lookupTable.write(out, proxy.pos);
                            out.writeFrameEnd();
                        }
                        break;
                    }
                    case 17:
                    {
                        var action = (KillUnitsEffect)input;
                        out.putShort((short) action.clusterHandle.length);
                        // Ids 17, 19, 22 and 31 each write only a cluster handle list, so only the
                        // id byte tells these effects apart in the stream.
                        for(int i = 0; i < action.clusterHandle.length; ++i) out.writeLong(action.clusterHandle[i]);
                        break;
                    }
                    case 18:
                    {
                        var action = (ResetUnitsAction)input;
                        // Ids 18, 21, 64 and 102 are likewise nothing but a list of longs.
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        break;
                    }
                    case 19:
                    {
                        var action = (RecallUnitsEffect)input;
                        out.putShort((short) action.clusterHandle.length);
                        for(int i = 0; i < action.clusterHandle.length; ++i) out.writeLong(action.clusterHandle[i]);
                        break;
                    }
                    case 31: // this build's id: the upgrade key's input
                    {
                        var action = (UpgradeUnitsEffect)input;
                        out.putShort((short) action.clusterHandle.length);
                        for(int i = 0; i < action.clusterHandle.length; ++i) out.writeLong(action.clusterHandle[i]);
                        break;
                    }
                    // Case order in this switch is free; only the numeric id has to match the case
                    // in readBody.
                    case 20: SpawnAction.SERIALIZER      .write(out, (SpawnAction)       input);      break;
                    case 21:
                    {
                        var action = (ApplyReadyAction)input;
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        break;
                    }
                    case 22:
                    {
                        var action = (ReturnUnitsEffect)input;
                        out.putShort((short) action.clusterHandle.length);
                        for(int i = 0; i < action.clusterHandle.length; ++i) out.writeLong(action.clusterHandle[i]);
                        break;
                    }
                    case 23:
                    {
                        var action = (SetOwnerAction)input;
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        // owner is written through FixMode.CACHE after the ids, and readBody casts
                        // what that cache returns back to FixMode.
                        FixMode.CACHE.writeValue(out, action.owner);
                        break;
                    }
                    case 43: SetModeAction.factory          .write(out, (SetModeAction)       input);   break;
                    case 45: TransferTroopsEffect.KIND            .write(out, (TransferTroopsEffect)            input);   break;
                    case 50:
                    {
                        var action = (CastSpellAction)input;
                        // CastSpellAction follows the TargetGroupEffect pattern: an int code and a
                        // short index, then a RouteState through FIXED_POOL and a flag, then the
                        // 5-marked minIndex and maxIndex.
                        Diagnostics.writeIntCode(out, action.player);
                        out.putShort((short) action.index);
                        RouteState.FIXED_POOL.writeValue(out, action.order);
                        // hasOrder is written separately from the order object, so readBody reads
                        // both whether or not the order is meaningful.
                        out.writeFlag(action.hasOrder);
                        out.writeAltTaggedInt(5);
                        out.putShort((short) action.minIndex);
                        out.writeInt(action.maxIndex);
                        out.writeAltTaggedInt(1);
                        break;
                    }
                    case 51: LinkTargetAction.factory            .write(out, (LinkTargetAction)            input);   break;
                    case 58: CompleteOrdersAction.factory   .write(out, (CompleteOrdersAction) input);   break;
                    case 70: DetachEffect.KIND            .write(out, (DetachEffect)            input);   break;
                    case 30:
                    {
                        var action = (SetFlagEffect)input;
                        // SetFlagEffect is a cluster handle list plus one flag, like id 12 but
                        // with handles instead of target ids.
                        out.putShort((short) action.clusterHandle.length);
                        for(int i = 0; i < action.clusterHandle.length; ++i) out.writeLong(action.clusterHandle[i]);
                        out.writeFlag(action.flagFlag);
                        break;
                    }
                    // Id 29 carries a single full int and no list.
                    case 29: out.writeInt(((SetSideAction)input).side);   break;
                    case 33:
                    {
                        var action = (SetLoopEffect)input;
                        // Ids 33 and 32 both write a target list followed by one flag.
                        out.putShort((short) action.targets.length);
                        for(int i = 0; i < action.targets.length; ++i) out.writeLong(action.targets[i]);
                        out.writeFlag(action.repeat);
                        break;
                    }
                    case 35: QueueRemoveEffect .FACTORY       .write(out, (QueueRemoveEffect)        input);   break;
                    case 34: QueueAddEffect    .FACTORY       .write(out, (QueueAddEffect)           input);   break;
                    case 32:
                    {
                        var action = (SetMarkerEffect)input;
                        out.putShort((short) action.targets.length);
                        for(int i = 0; i < action.targets.length; ++i) out.writeLong(action.targets[i]);
                        out.writeFlag(action.marked);
                        break;
                    }
                    case 40:
                    {
                        var action = (RenameEffect)input;
                        // RenameEffect writes one target id rather than a list, then the text
                        // through writeString, which readBody reads with readString.
                        out.writeLong(action.target);
                        out.writeString(action.text);
                        break;
                    }
                    case 38:
                    {
                        var action = (SetUnitsFlagAction)input;
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        out.writeFlag(action.flag);
                        break;
                    }
                    case 60: PageTriggerEffect .FACTORY            .write(out, (PageTriggerEffect)          input);   break;
                    case 61: PageEnterEffect   .FACTORY            .write(out, (PageEnterEffect)            input);   break;
                    case 62: PageRemoveEffect  .FACTORY            .write(out, (PageRemoveEffect)           input);   break;
                    case 63: PageResetEffect.FACTORY            .write(out, (PageResetEffect)         input);   break;
                    case 64:
                    {
                        var action = (LeaveSquadEffect)input;
                        // LeaveSquadEffect is a target list alone.
                        out.putShort((short) action.targets.length);
                        for(int i = 0; i < action.targets.length; ++i) out.writeLong(action.targets[i]);
                        break;
                    }
                    case 100:
                    {
                        var action = (TimeWindowEffect)input;
                        // TimeWindowEffect nests a whole ActorInput, id byte and actor id
                        // included, through this same codec, so nesting depth follows the data.
                        // readBody casts the inner value to TargetedInput.
                        ActorInput.CODEC.writeValue(out, action.inner);
                        // time and offset are written as raw longs after the inner input.
                        out.writeLong(action.time);
                        out.writeLong(action.offset);
                        break;
                    }
                    case 101: RegisterWatchAction.SERIALIZER .write(out, (RegisterWatchAction) input);     break;
                    case 102:
                    {
                        var action = (QueueAction)input;
                        out.putShort((short) action.targetIds.length);
                        for(int i = 0; i < action.targetIds.length; ++i) out.writeLong(action.targetIds[i]);
                        break;
                    }
                    case 105: SendTroopsEffect.KIND          .write(out, (SendTroopsEffect)      input);     break;
                    case 106: ChainSpellEffect.DEFAULT_PARAMS .write(out, (ChainSpellEffect)   input);     break;
                    case 107: MarchEffect.KIND               .write(out, (MarchEffect)           input);     break;
                    case -21:
                    {
                        var action = (RemoveLastMatchEffect)input;
                        // Negative ids such as -21 and -20 are written as single bytes like the
                        // positive ones; -128 is the value kept for the payload-free case.
                        Diagnostics.writeIntCode(out, action.unit);
                        Vec3i.lookupTable.write(out, action.filter);
                        break;
                    }
                    case -20:
                    {
                        var action = (AddEntryAction)input;
                        Diagnostics.writeIntCode(out, action.target);
                        Vec3i.lookupTable.write(out, action.entry);
                        // AddEntryAction adds an enabled flag after its Vec3i, unlike
                        // RemoveLastMatchEffect under -21.
                        out.writeFlag(action.enabled);
                        break;
                    }
                    case -10: SetNameAction.SERIALIZER      .write(out, (SetNameAction)input);  break;
                    case -1: SetOwnerAction2.factory        .write(out, (SetOwnerAction2)input);   break;
                    default:
                        // An id of -128 skips the payload but still reaches the actor id write
                        // below.
                        if( id != -128 )
                            throw new ArenaException("Class not serializable: "+ input, 0);
                }
                // The actor id is written for every id, -128 included, and readBody reads it back
                // even after falling back to IdleInput.
                Diagnostics.writeIntCode(out, input.actorId);
                break;
            }
            case 2:
            {
                // The id comes from getCode(), and UserId.CODEC below handles every player
                // identifier in this family.
                var action = (Alter) value;
                byte id = action.getCode();
                out.putByte(id);

                Serializer codec = UserId.CODEC;

                switch( id )
                {
                    case 56:
                    {
                        var action2 = (KickAlter)action;
                        // The kicker is written before the target, and readBody reads them in that
                        // order.
                        codec.writeValue(out, action2.kickerId);
                        codec.writeValue(out, action2.targetId);
                        break;
                    }
                    case 48:
                    {
                        var action2 = (JoinAlter)action;
                        codec.writeValue(out, action2.playerId);
                        // The seat is written as an int code between the player id and the
                        // optional details.
                        Diagnostics.writeIntCode(out, action2.seat);

                        Object details = action2.options;
                        // options is optional: a flag says whether a framed JoinDetails follows,
                        // and readBody leaves options null when the flag is false.
                        if( details != null )
                        {
                            out.writeFlag(true);
                            // The 1 opens a frame that readBody enters with enterFrame(1) before
                            // reading the details.
                            out.writeTaggedInt(1);
                            // A non-null options must be a JoinDetails, or this cast throws.
                            JoinDetails extra = (JoinDetails) details;
                            out.writeString(extra.name);
                            out.writeString(extra.description);
                            // value is a full int and tech an int code, read back in the same
                            // order.
                            out.writeInt(extra.value);
                            Diagnostics.writeIntCode(out, extra.tech);
                            // Both pictures go through PictBase.EMPTY_CACHE, primary first.
                            Serializer codec2 = PictBase.EMPTY_CACHE;
                            codec2.writeValue(out, extra.primaryPicture);
                            codec2.writeValue(out, extra.secondaryPicture);
                            // The frame is closed before senderId so that senderId sits outside
                            // the optional block.
                            out.writeFrameEnd();
                        }
                        else
                        {
                            out.writeFlag(false);
                        }

                        // senderId comes after the optional details, so readBody must finish that
                        // block before reading it.
                        codec.writeValue(out, action2.senderId);
                        break;
                    }
                    case 49:
                    {
                        var action2 = (SwapAlter)action;
                        codec.writeValue(out, action2.playerId);
                        // SwapAlter has the same player-then-seat shape as the start of JoinAlter,
                        // without the details or sender.
                        Diagnostics.writeIntCode(out, action2.seat);
                        break;
                    }
                    case 80:
                    {
                        var action2 = (SendAlter)action;
                        codec.writeValue(out, action2.playerId);
                        // SendAlter embeds an ActorInput through ActorInput.CODEC, which writes
                        // that input's own id and actor id.
                        Serializer codec2 = ActorInput.CODEC;
                        codec2.writeValue(out, action2.input);
                        break;
                    }
                    case 32:
                    {
                        var action2 = (MakeAlter)action;
                        codec.writeValue(out, action2.playerId);

                        // MakeAlter writes two optional blocks, time and then spec, each as a flag
                        // plus a frame holding one long. For example, a time of 1000 millis and no
                        // spec gives true, a frame with 1000, then false.
                        DateTime version = action2.time;
                        if (version != null) {
                            out.writeFlag(true);
                            out.writeTaggedInt(1);
                            // Only millis is kept, and readBody rebuilds a DateTime from it.
                            out.writeLong(version.millis);
                            out.writeFrameEnd();
                        }
                        else {
                            out.writeFlag(false);
                        }

                        SeededRandom extra = action2.spec;
                        if( extra != null )
                        {
                            out.writeFlag(true);
                            out.writeTaggedInt(1);
                            // Only the seed is written, and readBody builds a new SeededRandom
                            // from it.
                            out.writeLong(extra.seed);
                            out.writeFrameEnd();
                        }
                        else
                        {
                            out.writeFlag(false);
                        }

                        break;
                    }
                    case 64:
                    {
                        var action2 = (InitAlter)action;
                        // InitAlter reuses MakeAlter's optional time block and then writes
                        // competition.
                        codec.writeValue(out, action2.playerId);

                        DateTime version = action2.time;
                        if (version != null) {
                            out.writeFlag(true);
                            out.writeTaggedInt(1);
                            out.writeLong(version.millis);
                            out.writeFrameEnd();
                        }
                        else {
                            out.writeFlag(false);
                        }
                        Serializer codec2 = CompetitionType.TYPE_KEY;
                        // competition goes through CompetitionType.TYPE_KEY and is cast back to
                        // CompetitionType in readBody.
                        codec2.writeValue(out, action2.competition);
                        break;
                    }
                    case 88:
                    {
                        var alter = (StateAlter) action;
                        // The leading flag is true when delayedInputs, frame or list is set.
                        // Otherwise a lone false is written, and readBody turns it into
                        // CommandHandler.NOOP instead of a StateAlter.
                        if( alter.delayedInputs != null || alter.frame != null || alter.list != null )
                        {
                            out.writeFlag(true);
                            // The 3 before the delayed inputs lines up with readBody's version >=
                            // 3 check on that field.
                            out.writeAltTaggedInt(3);

                            Object delayed = alter.delayedInputs;
                            if( delayed != null )
                            {
                                out.writeFlag(true);
                                // The delayed inputs are wrapped in a flag and a frame, like the
                                // other optional blocks in this family.
                                out.writeTaggedInt(1);
                                InputBatch batch = (InputBatch) delayed;
                                Input2[] inputs = batch.items;
                                // The item count is a full int, with -1 marking a null array, so
                                // an empty array and a null one stay distinct.
                                if (inputs != null) {
                                    out.writeInt(inputs.length);
                                    // Each batched item is written with Input2.CODEC, so it
                                    // carries its own priority id and payload.
                                    for(int i = 0; i < batch.items.length; ++i)
                                        Input2.CODEC.writeValue(out, batch.items[i]);
                                }
                                else {
                                    out.writeInt(-1);
                                }
                                // The frame is closed after the last item so that the frame marker
                                // that follows starts cleanly.
                                out.writeFrameEnd();
                            }
                            else
                            {
                                out.writeFlag(false);
                            }

                            Long mfd = alter.frame;
                            // The 2 before the frame block pairs with readBody reading it only
                            // from version 2. The block is always written here, and
                            // writeOptionalLong carries a null frame.
                            out.writeAltTaggedInt(2);
                            out.writeTaggedInt(1);
                            out.writeOptionalLong(mfd);
                            out.writeFrameEnd();

                            out.writeAltTaggedInt(1);
                            // list, items and requests are each passed to their holder's typeInfo
                            // codec as they are, whether null or not.
                            Serializer codec2 = ListHolder.typeInfo;
                            codec2.writeValue(out, alter.list);

                            // The 2 before items matches readBody's version >= 2 check; for older
                            // streams readBody sets items to null.
                            out.writeAltTaggedInt(2);
                            Serializer codec3 = ItemHolder.typeInfo;
                            codec3.writeValue(out, alter.items);

                            out.writeAltTaggedInt(1);
                            Serializer codec4 = RequestBundle.typeInfo;
                            // requests are written last, after a 1 marker, and readBody reads them
                            // last at every version.
                            codec4.writeValue(out, alter.requests);
                        }
                        else
                        {
                            // A single false flag is the whole payload of an empty StateAlter.
                            out.writeFlag(false);
                        }
                        break;
                    }
                    case 50:
                    {
                        var alter = (QuitAlter) action;
                        // QuitAlter carries only playerId.
                        codec.writeValue(out, alter.playerId);
                        break;
                    }

                    default:
                        // As in the other families, -128 produces only the id byte.
                        if( id != -128 )
                            throw new ArenaException("Class not serializable: " + action, 0);
                }
                break;
            }
            default:
            {
                // Any other variant expects a Long or null and writes it with writeOptionalLong; a
                // non-Long value throws ClassCastException at this cast.
                Long t = (Long) value;
                out.writeOptionalLong(t);
            }
        }
    }

    /**
     * Reverses writeBody for the same variant. version is the stream's format version, used to
     * skip fields that older writers did not emit and to fill defaults in their place. Unknown ids
     * log a warning and yield a shared placeholder instead of throwing.
     */
    @Override public final Object readBody(FlowControlReader in, int version)
    {
        switch(this.variant)
        {
            case 0:
            {
                Input2 input;
                // The id byte is read first and alone decides which class is built.
                byte id = in.readByte();
                switch( id )
                {
                    case 10:
                    {
                        var input2 = new SystemAction();
                        // The nested value is read through ActorInput.CODEC and must be a
                        // TimeWindowEffect, matching writeBody's id 10.
                        input2.action = (TimeWindowEffect) ActorInput.CODEC.readValue(in);
                        input = input2;
                        break;
                    }
                    case 20:
                    {
                        var input2 = new StatusAction();
                        // The frame is read from Frame.POOL, the pool writeBody used for id 20.
                        input2.action = (Frame) Frame.POOL.readValue(in);
                        input = input2;
                        break;
                    }

                    default:
                        // Unknown ids, -128 included, do not throw: a warning is logged and the
                        // shared NoOpInput is returned.
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for ID #"+id+".");
                        input = NoOpInput.INSTANCE;
                }
                return input;
            }
            case 1:
            {
                ActorInput input;
                // The id byte picks the class, and the actor id is read after the switch for every
                // id.
                byte id = in.readByte();

                switch( id )
                {
                    // Delegated ids pass version on, so each class's serializer can apply its own
                    // version rules.
                    case 1: input = (ActorInput) ReactivateAfkAction.SERIALIZER      .read(in, version);  break;
                    case 2: input = (ActorInput) SetValueEffect.FACTORY               .read(in, version);  break;
                    case 3: input = (ActorInput) ApplyStatusAction.factory            .read(in, version);  break;
                    case 4:
                    {
                        var input2 = new SpawnEffect();
                        // Fields are read in writeBody's order: two int codes, then a short level,
                        // then targetId.
                        input2.source = Diagnostics.readIntCode(in);
                        input2.site = Diagnostics.readIntCode(in);
                        input2.level = in.readShort();
                        // Streams older than version 2 lack targetId, so it defaults to 0L. For
                        // example, at version 1 the reader goes from level straight to spec.
                        input2.targetId = (version >= 2 ? in.readLong() : 0L);
                        // readInto fills an existing Vec3i, so one is made first with every
                        // component at Integer.MIN_VALUE.
                        input2.spec = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                        Vec3i.lookupTable.readInto(in, input2.spec);
                        input = input2;
                        break;
                    }
                    case 5: input = (ActorInput) RemoveTargetsAction.factory                     .read(in, version);   break;
                    case 6: input = (ActorInput) TitleEffect.FACTORY                 .read(in, version);   break;
                    case 7: input = (ActorInput) TransferAssetsEffect.KIND                        .read(in, version);  break;
                    case 8: input = (ActorInput) ToggleResignAction.factory          .read(in, version);  break;
                    case 9: input = (ActorInput) CheatDetectedAction.factory         .read(in, version);  break;
                    case 10:
                    {
                        var input2 = new TargetGroupEffect();
                        // The count is read as a short and used directly as the array length, then
                        // each long follows in order.
                        input2.targets = new long[in.readShort()];
                        for(int i = 0; i < input2.targets.length; ++i) input2.targets[i] = in.readLong();
                        // payload is read from FIXED_POOL and cast back to RouteState.
                        input2.payload = (RouteState) RouteState.FIXED_POOL.readValue(in);
                        input2.forceApply = in.readFlag();
                        input2.requireAlive = in.readFlag();
                        // groupId and groupSlot exist only from version 5; older streams set both
                        // to -1.
                        if( version >= 5 )
                        {
                            input2.groupId = in.readShort();
                            input2.groupSlot = in.readInt();
                        }
                        else
                        {
                            input2.groupId = -1;
                            input2.groupSlot = -1;
                        }
                        input = input2;
                        break;
                    }
                    case 11:
                    {
                        var input2 = new AssignTargetAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        // sourceId is read only after the whole target list, as writeBody wrote
                        // it.
                        input2.sourceId = in.readLong();
                        input = input2;
                        break;
                    }
                    case 12:
                    {
                        var input2 = new SetFlagAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        // The trailing flag is read after the list, the same for ids 12, 14 and
                        // 38.
                        input2.flag = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 13: input = (ActorInput) SpawnEffect2.FACTORY  .read(in, version);  break;
                    case 14:
                    {
                        var input2 = new SetStunnedAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        input2.flag = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 15: input = (ActorInput) FlagEffect.FACTORY       .read(in, version);  break;
                    case 16:
                    {
                        var input2 = new OrderTargetEffect();
                        input2.targets = new long[in.readShort()];
                        for(int i = 0; i < input2.targets.length; ++i) input2.targets[i] = in.readLong();
                        // The target is always created and read here; the writer writes an
                        // empty one when it is null.
                        input2.order = TargetRef.create();
                        // enterFrame(1) and finishFrame bracket the id and position that writeBody
                        // wrapped with writeTaggedInt(1) and writeFrameEnd.
                        in.enterFrame(1);
                        input2.order.id = in.readLong();
                        // The position is read into the pos of the freshly created TargetRef
                        // rather than into a new Vec3i.
                        Vec3i.lookupTable.readInto(in, input2.order.pos);
                        in.finishFrame();
                        input = input2;
                        break;
                    }
                    case 17:
                    {
                        var input2 = new KillUnitsEffect();
                        input2.clusterHandle = new long[in.readShort()];
                        // Ids 17, 18, 19, 31, 21, 22, 64 and 102 read only a long list, so a wrong
                        // id here would still read the same number of bytes as the right one.
                        for(int i = 0; i < input2.clusterHandle.length; ++i) input2.clusterHandle[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 18:
                    {
                        var input2 = new ResetUnitsAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 19:
                    {
                        var input2 = new RecallUnitsEffect();
                        input2.clusterHandle = new long[in.readShort()];
                        for(int i = 0; i < input2.clusterHandle.length; ++i) input2.clusterHandle[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 31: // this build's id: the upgrade key's input
                    {
                        var input2 = new UpgradeUnitsEffect();
                        input2.clusterHandle = new long[in.readShort()];
                        for(int i = 0; i < input2.clusterHandle.length; ++i) input2.clusterHandle[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 20: input = (ActorInput) SpawnAction.SERIALIZER      .read(in, version);   break;
                    case 21:
                    {
                        var input2 = new ApplyReadyAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 22:
                    {
                        var input2 = new ReturnUnitsEffect();
                        input2.clusterHandle = new long[in.readShort()];
                        for(int i = 0; i < input2.clusterHandle.length; ++i) input2.clusterHandle[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 23:
                    {
                        var input2 = new SetOwnerAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        // owner is read through FixMode.CACHE and cast back, mirroring the write
                        // for id 23.
                        input2.owner = (FixMode) FixMode.CACHE.readValue(in);
                        input = input2;
                        break;
                    }
                    case 43: input = (ActorInput) SetModeAction.factory          .read(in, version);  break;
                    case 45: input = (ActorInput) TransferTroopsEffect.KIND            .read(in, version);  break;
                    case 50:
                    {
                        var input2 = new CastSpellAction();
                        input2.player = Diagnostics.readIntCode(in);
                        input2.index = in.readShort();
                        // order is read from FIXED_POOL before the hasOrder flag, matching the
                        // write order.
                        input2.order = (RouteState) RouteState.FIXED_POOL.readValue(in);
                        input2.hasOrder = in.readFlag();
                        // minIndex and maxIndex follow the same version 5 rule as
                        // TargetGroupEffect and default to -1.
                        if( version >= 5 )
                        {
                            input2.minIndex = in.readShort();
                            input2.maxIndex = in.readInt();
                        }
                        else
                        {
                            input2.minIndex = -1;
                            input2.maxIndex = -1;
                        }
                        input = input2;
                        break;
                    }
                    case 51: input = (ActorInput) LinkTargetAction.factory            .read(in, version);  break;
                    case 58: input = (ActorInput) CompleteOrdersAction.factory   .read(in, version);  break;
                    case 70: input = (ActorInput) DetachEffect.KIND            .read(in, version);  break;
                    case 30:
                    {
                        var input2 = new SetFlagEffect();
                        input2.clusterHandle = new long[in.readShort()];
                        for(int i = 0; i < input2.clusterHandle.length; ++i) input2.clusterHandle[i] = in.readLong();
                        // The flag follows the handle list as writeBody wrote it.
                        input2.flagFlag = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 29:
                    {
                        SetSideAction input2 = new SetSideAction();
                        // side is read as a full int.
                        input2.side = in.readInt();
                        input = input2;
                        break;
                    }
                    case 33:
                    {
                        var input2 = new SetLoopEffect();
                        input2.targets = new long[in.readShort()];
                        for(int i = 0; i < input2.targets.length; ++i) input2.targets[i] = in.readLong();
                        // Ids 33 and 32 each read a target list and then one flag.
                        input2.repeat = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 35: input = (ActorInput) QueueRemoveEffect .FACTORY     .read(in, version);  break;
                    case 34: input = (ActorInput) QueueAddEffect    .FACTORY     .read(in, version);  break;
                    case 32:
                    {
                        var input2 = new SetMarkerEffect();
                        input2.targets = new long[in.readShort()];
                        for(int i = 0; i < input2.targets.length; ++i) input2.targets[i] = in.readLong();
                        input2.marked = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 40:
                    {
                        var input2 = new RenameEffect();
                        input2.target = in.readLong();
                        // The text is read with readString after the single target id.
                        input2.text = in.readString();
                        input = input2;
                        break;
                    }
                    case 38:
                    {
                        var input2 = new SetUnitsFlagAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        input2.flag = in.readFlag();
                        input = input2;
                        break;
                    }
                    case 60: input = (ActorInput) PageTriggerEffect .FACTORY               .read(in, version);  break;
                    case 61: input = (ActorInput) PageEnterEffect   .FACTORY               .read(in, version);  break;
                    case 62: input = (ActorInput) PageRemoveEffect  .FACTORY               .read(in, version);  break;
                    case 63: input = (ActorInput) PageResetEffect.FACTORY               .read(in, version);  break;
                    case 64:
                    {
                        var input2 = new LeaveSquadEffect();
                        input2.targets = new long[in.readShort()];
                        for(int i = 0; i < input2.targets.length; ++i) input2.targets[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 100:
                    {
                        var input2 = new TimeWindowEffect();
                        // The nested command is read by this same codec and must be a
                        // TargetedInput; time and offset follow it.
                        input2.inner = (TargetedInput) ActorInput.CODEC.readValue(in);
                        input2.time = in.readLong();
                        input2.offset = in.readLong();
                        input = input2;
                        break;
                    }
                    case 101: input = (ActorInput) RegisterWatchAction.SERIALIZER .read(in, version);  break;
                    case 102:
                    {
                        var input2 = new QueueAction();
                        input2.targetIds = new long[in.readShort()];
                        for(int i = 0; i < input2.targetIds.length; ++i) input2.targetIds[i] = in.readLong();
                        input = input2;
                        break;
                    }
                    case 105: input = (ActorInput) SendTroopsEffect.KIND          .read(in, version);  break;
                    case 106: input = (ActorInput) ChainSpellEffect.DEFAULT_PARAMS .read(in, version);  break;
                    case 107: input = (ActorInput) MarchEffect.KIND               .read(in, version);  break;
                    case -21:
                    {
                        var input2 = new RemoveLastMatchEffect();
                        input2.unit = Diagnostics.readIntCode(in);
                        // As for SpawnEffect, filter is preset to Integer.MIN_VALUE components
                        // before readInto fills it.
                        input2.filter = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                        Vec3i.lookupTable.readInto(in, input2.filter);
                        input = input2;
                        break;
                    }
                    case -20:
                    {
                        var input2 = new AddEntryAction();
                        // The target is an int code here, not a long.
                        input2.target = Diagnostics.readIntCode(in);
                        input2.entry = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                        Vec3i.lookupTable.readInto(in, input2.entry);
                        // The enabled flag comes after the entry, where writeBody writes it.
                        input2.enabled = in.readFlag();
                        input = input2;
                        break;
                    }
                    case -10: input = (ActorInput) SetNameAction.SERIALIZER      .read(in, version);  break;
                    case -1: input = (ActorInput) SetOwnerAction2.factory        .read(in, version);  break;

                    default:
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for ID #"+id+".");
                        // Unknown ids yield the shared IdleInput after a warning.
                        input = IdleInput.INSTANCE;
                }
                // The actor id is read in every case, the fallback included, because writeBody
                // always writes it after the payload.
                var actorId = Diagnostics.readIntCode(in);
                // IdleInput is one shared instance, so its actorId is left untouched; every other
                // input takes the value just read.
                if( input != IdleInput.INSTANCE )
                    input.actorId = actorId;
                return input;
            }
            case 2:
            {
                Alter action;
                byte id = in.readByte();
                // UserId.CODEC reads every player identifier in the cases below.
                Serializer codec = UserId.CODEC;

                switch( id )
                {
                    case 56:
                    {
                        // Each Alter is built around the CommandHandler constant that its case
                        // passes in, and its fields are read afterwards.
                        var action2 = new KickAlter(CommandHandler.CANCEL);
                        // The kicker is read before the target, as written.
                        action2.kickerId = (UserId) codec.readValue(in);
                        action2.targetId = (UserId) codec.readValue(in);
                        action = action2;
                        break;
                    }
                    case 50:
                    {
                        var action2 = new QuitAlter(CommandHandler.LEAVE);
                        action2.playerId = (UserId) codec.readValue(in);
                        action = action2;
                        break;
                    }
                    case 48:
                    {
                        var action2 = new JoinAlter(CommandHandler.JOIN);
                        action2.playerId = (UserId) codec.readValue(in);
                        // The seat is an int code read between the player id and the optional
                        // details.
                        action2.seat = Diagnostics.readIntCode(in);
                        // extra stays null unless the flag is true. In that case the frame holds
                        // name, description, value, tech and two pictures, in writeBody's order.
                        JoinDetails extra = null;
                        if( in.readFlag() )
                        {
                            in.enterFrame(1);
                            extra = new JoinDetails();
                            extra.name = in.readString();
                            extra.description = in.readString();
                            extra.value = in.readInt();
                            extra.tech = Diagnostics.readIntCode(in);
                            Serializer codec2 = PictBase.EMPTY_CACHE;
                            extra.primaryPicture = (PictBase) codec2.readValue(in);
                            // The secondary picture is read second from the same
                            // PictBase.EMPTY_CACHE.
                            extra.secondaryPicture = (PictBase) codec2.readValue(in);
                            in.finishFrame();
                        }
                        action2.options = extra;
                        // senderId is read after the optional block, matching writeBody.
                        action2.senderId = (UserId) codec.readValue(in);
                        action = action2;
                        break;
                    }
                    case 49:
                    {
                        var action2 = new SwapAlter(CommandHandler.TRANSFER);
                        action2.playerId = (UserId) codec.readValue(in);
                        // SwapAlter reads only the player and the seat.
                        action2.seat = Diagnostics.readIntCode(in);
                        action = action2;
                        break;
                    }
                    case 80:
                    {
                        var action2 = new SendAlter(CommandHandler.ACTION);
                        action2.playerId = (UserId) codec.readValue(in);
                        Serializer codec2 = ActorInput.CODEC;
                        // The embedded input is read by ActorInput.CODEC and stored without a
                        // cast.
                        action2.input = codec2.readValue(in);
                        action = action2;
                        break;
                    }
                    case 32:
                    {
                        var action2 = new MakeAlter(CommandHandler.SYNC);
                        action2.playerId = (UserId) codec.readValue(in);
                        // time stays null when the flag is false; when it is true, one framed long
                        // of millis rebuilds the DateTime.
                        DateTime time = null;
                        if( in.readFlag() )
                        {
                            in.enterFrame(1);
                            time = new DateTime(in.readLong());
                            in.finishFrame();
                        }
                        action2.time = time;
                        SeededRandom extra = null;
                        // The spec block has the same flag-then-frame shape as time.
                        if( in.readFlag() )
                        {
                            in.enterFrame(1);
                            extra = new SeededRandom(in.readLong());
                            in.finishFrame();
                        }
                        action2.spec = extra;
                        action = action2;
                        break;
                    }
                    case 64:
                    {
                        var action2 = new InitAlter(CommandHandler.UPDATE);
                        action2.playerId = (UserId) codec.readValue(in);

                        DateTime time = null;
                        if( in.readFlag() )
                        {
                            in.enterFrame(1);
                            time = new DateTime(in.readLong());
                            in.finishFrame();
                        }
                        action2.time = time;

                        Serializer codec2 = CompetitionType.TYPE_KEY;
                        // competition follows the optional time block and is cast back to
                        // CompetitionType.
                        action2.competition = (CompetitionType) codec2.readValue(in);
                        action = action2;
                        break;
                    }
                    case 88:
                    {
                        // A false flag means writeBody had no delayed inputs, frame or list, and
                        // the shared CommandHandler.NOOP stands in for a StateAlter.
                        if( in.readFlag() )
                        {
                            var action2 = new StateAlter(CommandHandler.DEFAULT);

                            // Delayed inputs are read only from version 3, in line with
                            // writeBody's 3 marker; for older streams the field is not set here.
                            if( version >= 3 )
                                action2.delayedInputs = InputBatch.CODEC.readValue(in);

                            // The frame block is read from version 2 on, with enterFrame(1) and
                            // finishFrame around a single optional long.
                            if(version >= 2)
                            {
                                in.enterFrame(1);
                                action2.frame = in.readOptionalLong();
                                in.finishFrame();
                            }

                            // list is read at every version.
                            action2.list = (ListHolder) ListHolder.typeInfo.readValue(in);

                            ItemHolder extra = null;
                            // items exist only from version 2; for older streams the field is set
                            // to null.
                            if(version >= 2)
                                extra = (ItemHolder) ItemHolder.typeInfo.readValue(in);
                            action2.items = extra;

                            // requests are read last at every version, in line with writeBody's
                            // order.
                            action2.requests = (RequestBundle) RequestBundle.typeInfo.readValue(in);

                            action = action2;
                        }
                        else
                        {
                            action = CommandHandler.NOOP;
                        }
                        break;
                    }

                    default:
                        // Unknown Alter ids yield Stop.STOP after a warning instead of throwing.
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for ID #" + id + ".");
                        action = Stop.STOP;
                }
                return action;
            }
            default:
            {
                Long input;
                // Any other variant reads a nullable Long with readOptionalLong, the inverse of
                // writeBody's default case.
                input = in.readOptionalLong();
                return input;
            }
        }
    }
}
