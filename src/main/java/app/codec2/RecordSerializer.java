/*
 * Converts one record of UI graphics, cursors and sound slots between in-memory objects and a
 * tagged stream. writeFields walks an FxArena field by field in a fixed order. It writes graphic
 * arrays as a one-byte count followed by the elements, single graphics and sounds as codes through
 * Diagnostics.writeIntCode, and sound slots through SfxSlot.FACTORY. readFields walks the same
 * order back, or reads a shorter list of cursor textures into an FXSetup, choosing the layout by
 * kind. A version number passed to readFields gates fields that later formats added. Older streams
 * get a value taken or copied from another field, or null, and any reordering on one side must be
 * mirrored on the other or every later field reads from the wrong place.
 */
package app.codec2;

import arena.FxArena;
import game.assets.Resolver;
import app.asset.AssetCache;
import app.gui.column.Strings;
import app.crash.Diagnostics;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.SfxSlot;

/**
 * Holds nothing beyond the inherited AssetCache state and the kind that picks readFields' layout.
 * writeFields is static and needs no instance, so writing never depends on kind.
 */
public final class RecordSerializer extends AssetCache
{
    /* kind 0 reads an FXSetup, any other kind reads an FxArena */
    public final int kind;

    /**
     * Stores the layout selector once. Because kind is final, one instance always reads the same
     * layout, and a caller that needs both layouts needs two instances. Any value other than 0
     * selects the FxArena layout, so 1, 7 and -3 all behave alike.
     */
    public RecordSerializer(int designatedKind)
    {
        super();
        
        kind = designatedKind;
    }


    /**
     * Writes every FxArena field in the exact order the default branch of readFields consumes
     * them. Three encodings recur. A graphic array is a count byte (-1 for null) followed by each
     * element through Strings.writeGraphic. A single graphic or sound is the code handed to
     * Diagnostics.writeIntCode, with null when the field is null. A sound slot goes through
     * SfxSlot.FACTORY.write. Each frame.writeAltTaggedInt call carries the version number that
     * readFields tests before the fields that follow, and 1 comes before fields that every version
     * reads.
     */
    public static void writeFields(TaggedWriter frame, Resolver resolver, FxArena port) throws IoError
    {
		// A null array is written as the single byte -1, while an empty array is written as the
		// byte 0. readFields keeps the two apart: it rebuilds a zero-length array for 0 and null
		// for a negative count. For three borders, the byte 3 goes out, followed by three
		// graphics.
		if (port.rendBorders != null) {
            // The length is cast to a byte, so only its low eight bits reach the stream. The
            // reader treats any negative count as an absent array.
            frame.writeByte((byte) port.rendBorders.length);
            // The loop has no increment of its own. It advances only to the index that
            // Strings.writeGraphic returns after receiving the element, the current index and 1,
            // and it stops once that index reaches the length. Every array loop below follows the
            // same pattern.
            for (int i = 0; i < port.rendBorders.length;) {
                i = Strings.writeGraphic(port.rendBorders[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// Passes 8, the same threshold readFields checks (version >= 8) before it reads the
		// parallax count. The 1 after this block matches the fields that readFields reads in every
		// version.
		frame.writeAltTaggedInt(8);
		// When this array is null, -1 goes out, but readFields maps a negative count here to the
		// rendBorders array rather than to null. A null parallax therefore comes back sharing the
		// borders array.
		if (port.rendBordersParallax != null) {
            frame.writeByte((byte) port.rendBordersParallax.length);
            for (int i = 0; i < port.rendBordersParallax.length;) {
                i = Strings.writeGraphic(port.rendBordersParallax[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		frame.writeAltTaggedInt(1);
		// The four lamina arrays in this run carry no version number. readFields reads each of
		// them unconditionally, in this same order: viewability, night, cloak, exploration.
		if (port.rendLaminaViewability != null) {
            frame.writeByte((byte) port.rendLaminaViewability.length);
            for (int i = 0; i < port.rendLaminaViewability.length;) {
                i = Strings.writeGraphic(port.rendLaminaViewability[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		if (port.rendLaminaViewabilityNight != null) {
            frame.writeByte((byte) port.rendLaminaViewabilityNight.length);
            for (int i = 0; i < port.rendLaminaViewabilityNight.length;) {
                i = Strings.writeGraphic(port.rendLaminaViewabilityNight[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		if (port.rendLaminaViewabilityCloak != null) {
            frame.writeByte((byte) port.rendLaminaViewabilityCloak.length);
            for (int i = 0; i < port.rendLaminaViewabilityCloak.length;) {
                i = Strings.writeGraphic(port.rendLaminaViewabilityCloak[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		if (port.rendLaminaExploration != null) {
            frame.writeByte((byte) port.rendLaminaExploration.length);
            for (int i = 0; i < port.rendLaminaExploration.length;) {
                i = Strings.writeGraphic(port.rendLaminaExploration[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// Passes 2, matching readFields' version >= 2 gate for the fully-explored lamina. Streams
		// read with version 1 skip this count, and the field gets null.
		frame.writeAltTaggedInt(2);
		if (port.rendLaminaExplorationFully != null) {
            frame.writeByte((byte) port.rendLaminaExplorationFully.length);
            for (int i = 0; i < port.rendLaminaExplorationFully.length;) {
                i = Strings.writeGraphic(port.rendLaminaExplorationFully[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		frame.writeAltTaggedInt(1);
		// Written after the fully-explored block and before playRoyale. readFields reads
		// rendRoyale's count in every version.
		if (port.rendRoyale != null) {
            frame.writeByte((byte) port.rendRoyale.length);
            for (int i = 0; i < port.rendRoyale.length;) {
                i = Strings.writeGraphic(port.rendRoyale[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        // playRoyale goes through SfxSlot.FACTORY.write, but readFields reads it back by hand: a
        // flag, then enterFrame(1), a sound code, volume and pitch floats, then finishFrame. The
        // two sides stay aligned only while FACTORY.write produces that sequence.
        SfxSlot.FACTORY.write(frame, resolver, port.playRoyale);

		// Passes 5, matching readFields' version >= 5 gate for rendEnergy. Older streams read back
		// null here.
		frame.writeAltTaggedInt(5);
		if (port.rendEnergy != null) {
            frame.writeByte((byte) port.rendEnergy.length);
            for (int i = 0; i < port.rendEnergy.length;) {
                i = Strings.writeGraphic(port.rendEnergy[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// From here down to rendSelectOut, every field is read unconditionally, so no other
		// version number is passed until the jump graphic.
		frame.writeAltTaggedInt(1);

		// Graphics are written as the key returned by getKey, or null when the field is absent.
		// readFields resolves each code back through resolver.findGraphic in the same order.
		Diagnostics.writeIntCode(frame, port.iconHouses != null ? port.iconHouses.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSeasonRain != null ? port.rendSeasonRain.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSeasonRainGround != null ? port.rendSeasonRainGround.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSeasonSnow != null ? port.rendSeasonSnow.getKey() : null);	
        // The burn tint is the one raw int in the record: writeInt here and readInt there. It has
        // no null case, so it always occupies its place in the stream.
        frame.writeInt(port.tintSeasonBurn);
        // Looping sounds are identified by getId rather than getKey, and readFields resolves them
        // through resolver.findSound instead of findGraphic. Swapping the two on either side would
        // hand a sound code to the graphic lookup.
        Diagnostics.writeIntCode(frame, port.loopSeasonRain != null ? port.loopSeasonRain.getId() : null);	
        Diagnostics.writeIntCode(frame, port.loopSeasonWind != null ? port.loopSeasonWind.getId() : null);	
        Diagnostics.writeIntCode(frame, port.loopSeasonBurn != null ? port.loopSeasonBurn.getId() : null);	
        // This is a sound slot, not a bare sound. It goes through SfxSlot.FACTORY.write with the
        // resolver, and readFields takes it back with FACTORY.read and a cast to SfxSlot.
        SfxSlot.FACTORY.write(frame, resolver, port.playSeasonBurn);

		// The four season icons follow the burn slot directly, in the order time, night time,
		// wind, burn, and readFields mirrors that order.
		Diagnostics.writeIntCode(frame, port.iconSeasonTime != null ? port.iconSeasonTime.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconSeasonTimeNight != null ? port.iconSeasonTimeNight.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconSeasonWind != null ? port.iconSeasonWind.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconSeasonBurn != null ? port.iconSeasonBurn.getKey() : null);	

        // The error selection graphic is followed at once by its sound slot. Moving either one
        // would shift every later read onto the wrong field.
        Diagnostics.writeIntCode(frame, port.rendSelectErr != null ? port.rendSelectErr.getKey() : null);	
        SfxSlot.FACTORY.write(frame, resolver, port.playSelectErr);

        Diagnostics.writeIntCode(frame, port.rendSelectMov != null ? port.rendSelectMov.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSelectAim != null ? port.rendSelectAim.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSelectOut != null ? port.rendSelectOut.getKey() : null);
		// Passes 10 around the jump selection graphic. readFields reads it only for version >= 10
		// and otherwise reuses rendSelectOut, so an old stream shows the out graphic for jumps.
		frame.writeAltTaggedInt(10);
		Diagnostics.writeIntCode(frame, port.rendSelectJmp != null ? port.rendSelectJmp.getKey() : null);
		frame.writeAltTaggedInt(1);

        // Two single graphics come first, then three graphic arrays, each array using the
        // count-byte layout.
        Diagnostics.writeIntCode(frame, port.rendSourcePosRollover != null ? port.rendSourcePosRollover.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSourcePosSelected != null ? port.rendSourcePosSelected.getKey() : null);	
        if (port.rendSourceLayRollover != null) {
            frame.writeByte((byte) port.rendSourceLayRollover.length);
            for (int i = 0; i < port.rendSourceLayRollover.length;) {
                i = Strings.writeGraphic(port.rendSourceLayRollover[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendSourceLaySelected != null) {
            frame.writeByte((byte) port.rendSourceLaySelected.length);
            for (int i = 0; i < port.rendSourceLaySelected.length;) {
                i = Strings.writeGraphic(port.rendSourceLaySelected[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendSourceLaySelectedTemp != null) {
            frame.writeByte((byte) port.rendSourceLaySelectedTemp.length);
            for (int i = 0; i < port.rendSourceLaySelectedTemp.length;) {
                i = Strings.writeGraphic(port.rendSourceLaySelectedTemp[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// Five building-layout graphics in a fixed order: base, good, good unblocked, poor, poor
		// unblocked. readFields assigns them by position, so the order here decides which field
		// each code lands in.
		Diagnostics.writeIntCode(frame, port.rendSourceLayBuilding != null ? port.rendSourceLayBuilding.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendSourceLayBuildingGood != null ? port.rendSourceLayBuildingGood.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendSourceLayBuildingGoodUnblocked != null ? port.rendSourceLayBuildingGoodUnblocked.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendSourceLayBuildingPoor != null ? port.rendSourceLayBuildingPoor.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendSourceLayBuildingPoorUnblocked != null ? port.rendSourceLayBuildingPoorUnblocked.getKey() : null);

        Diagnostics.writeIntCode(frame, port.rendSourceMovRollover != null ? port.rendSourceMovRollover.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSourceMovSelected != null ? port.rendSourceMovSelected.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSourceMovSelectedTemp != null ? port.rendSourceMovSelectedTemp.getKey() : null);	
        // Passes 7, the threshold readFields uses before it looks at the reserved slot. Readers at
        // version 6 or below never consume this entry.
        frame.writeAltTaggedInt(7);
        /* reserved slot, always written empty */
		Diagnostics.writeIntCode(frame, null );
		// Back to 1 for the box graphics and the source sound, which every version reads.
		frame.writeAltTaggedInt(1);
        // The main and alternate box graphics come before playSource, and that slot closes the
        // source section.
        Diagnostics.writeIntCode(frame, port.rendSourceBox != null ? port.rendSourceBox.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendSourceBoxAlt != null ? port.rendSourceBoxAlt.getKey() : null);	
        SfxSlot.FACTORY.write(frame, resolver, port.playSource);

        // Target pieces come in pairs, a piece and its top, for way, war and out targets.
        // readFields reads both members of each pair in the same order.
        Diagnostics.writeIntCode(frame, port.rendTargetWayPiece != null ? port.rendTargetWayPiece.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendTargetWayPieceTop != null ? port.rendTargetWayPieceTop.getKey() : null);	

        Diagnostics.writeIntCode(frame, port.rendTargetWarPiece != null ? port.rendTargetWarPiece.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendTargetWarPieceTop != null ? port.rendTargetWarPieceTop.getKey() : null);	

        Diagnostics.writeIntCode(frame, port.rendTargetOutPiece != null ? port.rendTargetOutPiece.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendTargetOutPieceTop != null ? port.rendTargetOutPieceTop.getKey() : null);
		// Passes 10 for the jump pair. Below version 10, readFields copies the out pair's
		// references into the jump fields instead of reading.
		frame.writeAltTaggedInt(10);
        Diagnostics.writeIntCode(frame, port.rendTargetJmpPiece != null ? port.rendTargetJmpPiece.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendTargetJmpPieceTop != null ? port.rendTargetJmpPieceTop.getKey() : null);
		// Passes 9 for the selection piece and its direction graphic. Below version 9, readFields
		// reuses rendTargetWayPiece for the piece and leaves the direction null.
		frame.writeAltTaggedInt(9);
        Diagnostics.writeIntCode(frame, port.rendTargetSelPiece != null ? port.rendTargetSelPiece.getKey() : null);
        Diagnostics.writeIntCode(frame, port.rendTargetSelPieceDir != null ? port.rendTargetSelPieceDir.getKey() : null);

		// Version number 1 again: the squads, the aim graphic and the three aim icons are read in
		// every version.
		frame.writeAltTaggedInt(1);
        Diagnostics.writeIntCode(frame, port.rendTargetWaySquad != null ? port.rendTargetWaySquad.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendTargetWarSquad != null ? port.rendTargetWarSquad.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendTargetAim != null ? port.rendTargetAim.getKey() : null);

        Diagnostics.writeIntCode(frame, port.iconTargetAimElectPing != null ? port.iconTargetAimElectPing.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconTargetAimElect != null ? port.iconTargetAimElect.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconTargetAimAbort != null ? port.iconTargetAimAbort.getKey() : null);		

        // Two targeting sound slots, written back to back and read back in the same order.
        SfxSlot.FACTORY.write(frame, resolver, port.playTarget);
        SfxSlot.FACTORY.write(frame, resolver, port.playTargetAim);

        // The global icon, the create graphics and five creation-error icons, all as single codes.
        // readFields has a matching line for each.
        Diagnostics.writeIntCode(frame, port.iconGlobal != null ? port.iconGlobal.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendCreate != null ? port.rendCreate.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendCreateTag != null ? port.rendCreateTag.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconCreateErrFunding != null ? port.iconCreateErrFunding.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconCreateErrPlacing != null ? port.iconCreateErrPlacing.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconCreateErrPlacingLocal != null ? port.iconCreateErrPlacingLocal.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconCreateErrPlacingGlobe != null ? port.iconCreateErrPlacingGlobe.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconCreateErrOutside != null ? port.iconCreateErrOutside.getKey() : null);	

        // Ten sound slots, mostly in pairs of an on slot and its OFF slot. Their positions, not
        // their names, decide which field each slot fills on reading.
        SfxSlot.FACTORY.write(frame, resolver, port.playCreate);
        SfxSlot.FACTORY.write(frame, resolver, port.playCreateTag);
        SfxSlot.FACTORY.write(frame, resolver, port.playCreateInc);
        SfxSlot.FACTORY.write(frame, resolver, port.playCreateDec);
        SfxSlot.FACTORY.write(frame, resolver, port.playPaused);
        SfxSlot.FACTORY.write(frame, resolver, port.playPausedOFF);
        SfxSlot.FACTORY.write(frame, resolver, port.playRepeat);
        SfxSlot.FACTORY.write(frame, resolver, port.playRepeatOFF);
        SfxSlot.FACTORY.write(frame, resolver, port.playRevive);
        SfxSlot.FACTORY.write(frame, resolver, port.playReviveOFF);

        // The update and delete graphics come first, then eight sound slots from cancel to blowed.
        // playRename follows them here and in readFields alike.
        Diagnostics.writeIntCode(frame, port.rendUpdate != null ? port.rendUpdate.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendDelete != null ? port.rendDelete.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendDeleteTag != null ? port.rendDeleteTag.getKey() : null);	
        SfxSlot.FACTORY.write(frame, resolver, port.playCancel);
        SfxSlot.FACTORY.write(frame, resolver, port.playCircle);
        SfxSlot.FACTORY.write(frame, resolver, port.playCircleSet);
        SfxSlot.FACTORY.write(frame, resolver, port.playCircleAdd);
        SfxSlot.FACTORY.write(frame, resolver, port.playCircleSub);
        SfxSlot.FACTORY.write(frame, resolver, port.playGuided);
        SfxSlot.FACTORY.write(frame, resolver, port.playGuidedOFF);
        SfxSlot.FACTORY.write(frame, resolver, port.playBlowed);

        SfxSlot.FACTORY.write(frame, resolver, port.playRename);
        // The marker and intent graphics, each with an icon: four codes that come before the
        // giving and obtain slots.
        Diagnostics.writeIntCode(frame, port.rendMarker != null ? port.rendMarker.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendMarkerIco != null ? port.rendMarkerIco.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendIntent != null ? port.rendIntent.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendIntentIco != null ? port.rendIntentIco.getKey() : null);	
        SfxSlot.FACTORY.write(frame, resolver, port.playGiving);
        SfxSlot.FACTORY.write(frame, resolver, port.playObtain);
		// Passes 11, the highest threshold in the format, for playObtainTec. Below version 11,
		// readFields does not read this slot; it builds it with SfxSlot.FACTORY.copy from
		// playObtain.
		frame.writeAltTaggedInt(11);
        SfxSlot.FACTORY.write(frame, resolver, port.playObtainTec);
		frame.writeAltTaggedInt(1);

        // The banner graphics alternate a base and a Col variant for fixed, moving and icon
        // banners, six codes in all.
        Diagnostics.writeIntCode(frame, port.rendBannerFix != null ? port.rendBannerFix.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendBannerFixCol != null ? port.rendBannerFixCol.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendBannerMov != null ? port.rendBannerMov.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendBannerMovCol != null ? port.rendBannerMovCol.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendBannerIco != null ? port.rendBannerIco.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendBannerIcoCol != null ? port.rendBannerIcoCol.getKey() : null);	

        // Six banner sound slots, each own-side slot followed by its Foe counterpart.
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerSub);
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerSubFoe);
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerAdd);
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerAddFoe);
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerOut);
        SfxSlot.FACTORY.write(frame, resolver, port.playBannerOutFoe);

        // The attack icon, then the ticker and attack slots. The object bars start after these.
        Diagnostics.writeIntCode(frame, port.rendAttackIco != null ? port.rendAttackIco.getKey() : null);	
        SfxSlot.FACTORY.write(frame, resolver, port.playTicker);
        SfxSlot.FACTORY.write(frame, resolver, port.playAttack);

        // The object bars are twenty-four arrays. There are six groups (Ini, Mod, Del, Pad, Def,
        // Len), each written as four arrays: background large, foreground large, background small,
        // foreground small. Every version reads all of them, and readFields repeats this four-way
        // order for each group.
        if (port.rendObjectBarIniBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarIniBGLarge.length);
            for (int i = 0; i < port.rendObjectBarIniBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarIniBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarIniFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarIniFGLarge.length);
            for (int i = 0; i < port.rendObjectBarIniFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarIniFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarIniBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarIniBGSmall.length);
            for (int i = 0; i < port.rendObjectBarIniBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarIniBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarIniFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarIniFGSmall.length);
            for (int i = 0; i < port.rendObjectBarIniFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarIniFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		// The Mod group, in the same four-array order as Ini.
		if (port.rendObjectBarModBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarModBGLarge.length);
            for (int i = 0; i < port.rendObjectBarModBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarModBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarModFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarModFGLarge.length);
            for (int i = 0; i < port.rendObjectBarModFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarModFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarModBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarModBGSmall.length);
            for (int i = 0; i < port.rendObjectBarModBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarModBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarModFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarModFGSmall.length);
            for (int i = 0; i < port.rendObjectBarModFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarModFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		// The Del group, in the same order again.
		if (port.rendObjectBarDelBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarDelBGLarge.length);
            for (int i = 0; i < port.rendObjectBarDelBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDelBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarDelFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarDelFGLarge.length);
            for (int i = 0; i < port.rendObjectBarDelFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDelFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarDelBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarDelBGSmall.length);
            for (int i = 0; i < port.rendObjectBarDelBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDelBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarDelFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarDelFGSmall.length);
            for (int i = 0; i < port.rendObjectBarDelFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDelFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		// The Pad group, in the same order.
		if (port.rendObjectBarPadBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarPadBGLarge.length);
            for (int i = 0; i < port.rendObjectBarPadBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarPadBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarPadFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarPadFGLarge.length);
            for (int i = 0; i < port.rendObjectBarPadFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarPadFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarPadBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarPadBGSmall.length);
            for (int i = 0; i < port.rendObjectBarPadBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarPadBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarPadFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarPadFGSmall.length);
            for (int i = 0; i < port.rendObjectBarPadFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarPadFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		// The Def group, the last group that is written from fields.
		if (port.rendObjectBarDefBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarDefBGLarge.length);
            for (int i = 0; i < port.rendObjectBarDefBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDefBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarDefFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarDefFGLarge.length);
            for (int i = 0; i < port.rendObjectBarDefFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDefFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarDefBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarDefBGSmall.length);
            for (int i = 0; i < port.rendObjectBarDefBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDefBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarDefFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarDefFGSmall.length);
            for (int i = 0; i < port.rendObjectBarDefFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarDefFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		// The Len group reads its arrays through static FxArena getters rather than fields. Each
		// getter is called again for the null test, the length byte, every loop test and every
		// element. readFields, by contrast, stores straight into the rendObjectBarLen fields.
		if (FxArena.getRendObjectBarLenBGLarge(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectBarLenBGLarge(port).length);
            for (int i = 0; i < FxArena.getRendObjectBarLenBGLarge(port).length;) {
                i = Strings.writeGraphic(FxArena.getRendObjectBarLenBGLarge(port)[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (FxArena.getRendObjectBarLenFGLarge(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectBarLenFGLarge(port).length);
            for (int i = 0; i < FxArena.getRendObjectBarLenFGLarge(port).length;) {
                i = Strings.writeGraphic(FxArena.getRendObjectBarLenFGLarge(port)[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (FxArena.getRendObjectBarLenBGSmall(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectBarLenBGSmall(port).length);
            for (int i = 0; i < FxArena.getRendObjectBarLenBGSmall(port).length;) {
                i = Strings.writeGraphic(FxArena.getRendObjectBarLenBGSmall(port)[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (FxArena.getRendObjectBarLenFGSmall(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectBarLenFGSmall(port).length);
            for (int i = 0; i < FxArena.getRendObjectBarLenFGSmall(port).length;) {
                i = Strings.writeGraphic(FxArena.getRendObjectBarLenFGSmall(port)[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// Passes 6 for the four tick arrays. At version 6 or later, readFields maps a negative
		// count for any of them to the matching Len array. Below version 6 it takes all four Len
		// arrays without reading. A null tick array written here therefore comes back as a Len
		// array, not null.
		frame.writeAltTaggedInt(6);
		if (port.rendObjectBarTicBGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarTicBGLarge.length);
            for (int i = 0; i < port.rendObjectBarTicBGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarTicBGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarTicFGLarge != null) {
            frame.writeByte((byte) port.rendObjectBarTicFGLarge.length);
            for (int i = 0; i < port.rendObjectBarTicFGLarge.length;) {
                i = Strings.writeGraphic(port.rendObjectBarTicFGLarge[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);
		if (port.rendObjectBarTicBGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarTicBGSmall.length);
            for (int i = 0; i < port.rendObjectBarTicBGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarTicBGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        if (port.rendObjectBarTicFGSmall != null) {
            frame.writeByte((byte) port.rendObjectBarTicFGSmall.length);
            for (int i = 0; i < port.rendObjectBarTicFGSmall.length;) {
                i = Strings.writeGraphic(port.rendObjectBarTicFGSmall[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		frame.writeAltTaggedInt(1);
		// Back on 1: the exp array and the object graphics that follow are read in every version.
		if (port.rendObjectExp != null) {
            frame.writeByte((byte) port.rendObjectExp.length);
            for (int i = 0; i < port.rendObjectExp.length;) {
                i = Strings.writeGraphic(port.rendObjectExp[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// The Top and VIP graphics come in triples of own, allies and rivals. The triples must
		// stay in this order for readFields' positional assignments.
		Diagnostics.writeIntCode(frame, port.rendObjectTop != null ? port.rendObjectTop.getKey() : null);	
		Diagnostics.writeIntCode(frame, port.rendObjectTopAllies != null ? port.rendObjectTopAllies.getKey() : null);	
		Diagnostics.writeIntCode(frame, port.rendObjectTopRivals != null ? port.rendObjectTopRivals.getKey() : null);	

        Diagnostics.writeIntCode(frame, port.rendObjectVIP != null ? port.rendObjectVIP.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectVIPAllies != null ? port.rendObjectVIPAllies.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectVIPRivals != null ? port.rendObjectVIPRivals.getKey() : null);	

        Diagnostics.writeIntCode(frame, port.rendObjectInf != null ? port.rendObjectInf.getKey() : null);	

        // Seven movement and mount graphics, read unconditionally and assigned by position.
        Diagnostics.writeIntCode(frame, port.rendObjectMovGuided != null ? port.rendObjectMovGuided.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMovPatrol != null ? port.rendObjectMovPatrol.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMovJobber != null ? port.rendObjectMovJobber.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMovUnload != null ? port.rendObjectMovUnload.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMovBroken != null ? port.rendObjectMovBroken.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMovDriver != null ? port.rendObjectMovDriver.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectMntGuided != null ? port.rendObjectMntGuided.getKey() : null);	

        // Seven state graphics, from GenUpdate to PowFailed, also read in every version.
        Diagnostics.writeIntCode(frame, port.rendObjectGenUpdate != null ? port.rendObjectGenUpdate.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectGenDelete != null ? port.rendObjectGenDelete.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectJobIdling != null ? port.rendObjectJobIdling.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectHitRepair != null ? port.rendObjectHitRepair.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectAimHalted != null ? port.rendObjectAimHalted.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectPowWarner != null ? port.rendObjectPowWarner.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.rendObjectPowFailed != null ? port.rendObjectPowFailed.getKey() : null);

		// Passes 10 for the absent-jump graphic, which readFields sets to null below version 10.
		frame.writeAltTaggedInt(10);
        Diagnostics.writeIntCode(frame, port.rendObjectJmpAbsent != null ? port.rendObjectJmpAbsent.getKey() : null);
		// Passes 3 for the static number array. readFields leaves rendObjectNumStatic null below
		// version 3.
		frame.writeAltTaggedInt(3);

		// The static number array is taken through FxArena.getRendObjectNumStatic each time it is
		// used, like the Len bars. readFields stores into the rendObjectNumStatic field instead.
		if (FxArena.getRendObjectNumStatic(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectNumStatic(port).length);
            for (int i = 0; i < FxArena.getRendObjectNumStatic(port).length;) {
                i = Strings.writeGraphic(FxArena.getRendObjectNumStatic(port)[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

		// 1 again: the two-dimensional number table is read in every version.
		frame.writeAltTaggedInt(1);
        // The table is written as a row count byte, then a column count byte taken from row 0,
        // then every row in order, each walked up to row 0's length. readFields rebuilds it as a
        // rectangular array, so every row must share row 0's length. A non-null table needs at
        // least one row, since row 0 supplies the column count. For a 2 by 10 table, the stream
        // holds 2, 10, then 20 graphics, row 0 first.
        if (FxArena.getRendObjectNum(port) != null) {
            frame.writeByte((byte) FxArena.getRendObjectNum(port).length);
            frame.writeByte((byte) FxArena.getRendObjectNum(port)[0].length);
            for (int i = 0; i < FxArena.getRendObjectNum(port).length; i++) {
                // j restarts at 0 for each row and advances only through the value writeGraphic
                // returns, the same contract as the one-dimensional loops.
                for (int j = 0; j < FxArena.getRendObjectNum(port)[0].length;) {
                    j = Strings.writeGraphic(FxArena.getRendObjectNum(port)[i][j], frame, j, 1);
                }
            }
        } else frame.writeByte((byte) -1);


        // The icon number array uses the one-dimensional count layout and, unlike the table above,
        // is accessed through the field directly.
        if (port.iconObjectNum != null) {
            frame.writeByte((byte) port.iconObjectNum.length);
            for (int i = 0; i < port.iconObjectNum.length;) {
                i = Strings.writeGraphic(port.iconObjectNum[i], frame, i, 1);
            }
        } else frame.writeByte((byte) -1);

        // Four icon codes (vacant, reduce, pad and def), read in every version.
        Diagnostics.writeIntCode(frame, port.iconObjectNumVacant != null ? port.iconObjectNumVacant.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconObjectNumReduce != null ? port.iconObjectNumReduce.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconObjectPad != null ? port.iconObjectPad.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconObjectDef != null ? port.iconObjectDef.getKey() : null);	

		// Passes 4 for the way, length and arm icons. readFields sets all three to null below
		// version 4.
		frame.writeAltTaggedInt(4);
        Diagnostics.writeIntCode(frame, port.iconObjectWay != null ? port.iconObjectWay.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconObjectLen != null ? port.iconObjectLen.getKey() : null);	
        Diagnostics.writeIntCode(frame, port.iconObjectArm != null ? port.iconObjectArm.getKey() : null);
		// Ends with 1, the value used for fields that every version reads, after the last gated
		// block.
		frame.writeAltTaggedInt(1);
    }

    /**
     * Fills holder from the stream in the layout that kind selects. Kind 0 reads a list of cursor
     * textures into an FXSetup; any other kind reads the full FxArena record in the order
     * writeFields uses. version is compared with thresholds 2 through 11. A field added at a
     * higher threshold is not read from older streams and gets a fallback instead. holder must be
     * of the type that kind expects, since the cast at the start of each branch throws
     * ClassCastException otherwise.
     */
    public final void readFields(FlowControlReader frame, Resolver resolver, Object holder, int version)
    {
        // kind is fixed per instance, so a given serializer always takes the same branch.
        switch (kind)
        {
        
            case 0: {
                // The FXSetup branch reads only texture codes, in a fixed order: select, target,
                // aim, patrol, unload, create and tiling cursors.
                final FXSetup dock = (FXSetup) holder;

                // Each cursor is one code from Diagnostics.readIntCode, resolved through
                // resolver.findTexture. Apart from the linker, this layout has no count bytes and
                // no fields added by later versions.
                dock.toolSelect = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolSelectPal = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolSelectFoe = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolSelectBox = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTarget = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAdd = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimAttack = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimAttackBig = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimOccupy = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimPrying = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimJobber = resolver.findTexture(Diagnostics.readIntCode(frame));
                // The hoster cursor is held in a local so that the version check below can assign
                // the same object to the linker field without a second lookup.
                Cursor2 cur = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTargetAimHoster = cur;
                /* before version 2 the linker cursor reuses the hoster cursor */
                if (version >= 2) dock.toolTargetAimLinker = resolver.findTexture(Diagnostics.readIntCode(frame)); else dock.toolTargetAimLinker = cur;

                // The remaining cursors follow the linker slot in every version. A version 1
                // stream holds one code fewer before them, and the branch above accounts for that.
                dock.toolPatrol = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolUnload = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolCreate = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolCreateBox = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTiling = resolver.findTexture(Diagnostics.readIntCode(frame));
                dock.toolTilingBox = resolver.findTexture(Diagnostics.readIntCode(frame));
            }

            // The break sits outside the case block's braces. Without it, control would fall into
            // the FxArena branch and cast the FXSetup to FxArena.
            break;

            
            // Every non-zero kind lands here. The steps below mirror writeFields one for one, and
            // each count byte decides between building an array of exactly that length and taking
            // null or a fallback.
            default:
                final FxArena port = (FxArena) holder;

                // readByte's result is compared with 0: -1 from the writer, or any other negative
                // value, means the array was absent. A count of 0 still builds an empty array, so
                // empty and null survive the round trip as different values.
                int cBorders = frame.readByte();
                if (cBorders >= 0)
                {
                    // The array is sized from the count before any element is read, and
                    // Strings.readGraphic fills each slot in index order.
                    port.rendBorders = new GfxBase[cBorders];
                    for (int a = 0; a < cBorders; a++) {
                        port.rendBorders[a] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendBorders = null;

                // Below version 8 the stream has no parallax count, so nothing is read. The
                // parallax field takes the borders array itself, the same reference and not a
                // copy.
                if (version >= 8) {
                    int cParallax = frame.readByte();
                    // At version 8 or later, a negative count also falls back to rendBorders
                    // rather than null. A null parallax array written by writeFields therefore
                    // reads back as the borders array.
                    if (cParallax >= 0) {
                        port.rendBordersParallax = new GfxBase[cParallax];
                        for (int a = 0; a < cParallax; a++) {
                            port.rendBordersParallax[a] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendBordersParallax = port.rendBorders;
                } else port.rendBordersParallax = port.rendBorders;

                // The four lamina arrays are read unconditionally in the writer's order, each with
                // null for a negative count and no fallback.
                int cLaminaViewability = frame.readByte();
                if (cLaminaViewability >= 0)
                {
                    port.rendLaminaViewability = new GfxBase[cLaminaViewability];
                    for (int b = 0; b < cLaminaViewability; b++) {
                        port.rendLaminaViewability[b] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendLaminaViewability = null;

                int cLaminaViewabilityNight = frame.readByte();
                if (cLaminaViewabilityNight >= 0)
                {
                    port.rendLaminaViewabilityNight = new GfxBase[cLaminaViewabilityNight];
                    for (int b = 0; b < cLaminaViewabilityNight; b++) {
                        port.rendLaminaViewabilityNight[b] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendLaminaViewabilityNight = null;

                int cLaminaViewabilityCloak = frame.readByte();
                if (cLaminaViewabilityCloak >= 0)
                {
                    port.rendLaminaViewabilityCloak = new GfxBase[cLaminaViewabilityCloak];
                    for (int b = 0; b < cLaminaViewabilityCloak; b++) {
                        port.rendLaminaViewabilityCloak[b] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendLaminaViewabilityCloak = null;

                int cLaminaExplored = frame.readByte();
                if (cLaminaExplored >= 0)
                {
                    port.rendLaminaExploration = new GfxBase[cLaminaExplored];
                    for (int b = 0; b < cLaminaExplored; b++) {
                        port.rendLaminaExploration[b] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendLaminaExploration = null;

                // Fully-explored lamina exist from version 2. A version 1 stream and a negative
                // count both end in null.
                if (version >= 2) {
                    int cFully = frame.readByte();
                    if (cFully >= 0) {
                        port.rendLaminaExplorationFully = new GfxBase[cFully];
                        for (int c = 0; c < cFully; c++) {
                            port.rendLaminaExplorationFully[c] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendLaminaExplorationFully = null;
                } else port.rendLaminaExplorationFully = null;

                // rendRoyale is read in every version. Its count byte directly follows the
                // fully-explored block or, at version 1, the exploration array.
                int cRoyale = frame.readByte();
                if (cRoyale >= 0)
                {
                    port.rendRoyale = new GfxBase[cRoyale];
                    for (int d = 0; d < cRoyale; d++)
                    {
                        port.rendRoyale[d] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendRoyale = null;

                // The royale slot is read inline rather than through SfxSlot.FACTORY.read. A false
                // flag means no slot and null. A true flag opens a frame with enterFrame(1), reads
                // the sound code, volume and pitch, and finishFrame closes it. Every other slot in
                // this method uses FACTORY.read.
                if (frame.readFlag()) {
                    frame.enterFrame(1);
                    // A fresh SfxSlot is built each time, and it is stored into playRoyale only
                    // after finishFrame returns.
                    SfxSlot slot = new SfxSlot();
                    slot.handle = resolver.findSound(Diagnostics.readIntCode(frame));
                    slot.volume = frame.readFloat();
                    slot.pitch = frame.readFloat();
                    frame.finishFrame();
                    port.playRoyale = slot;
                } else port.playRoyale = null;
                // rendEnergy exists from version 5. Below that nothing is read and the field is
                // null.
                if (version >= 5) {
                    int cEnergy = frame.readByte();
                    if (cEnergy >= 0) {
                        port.rendEnergy = new GfxBase[cEnergy];
                        for (int e = 0; e < cEnergy; e++) {
                            port.rendEnergy[e] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendEnergy = null;
                } else port.rendEnergy = null;

                // From here to rendSelectOut, the record is a flat run of codes read
                // unconditionally. Graphics go through findGraphic, looping sounds through
                // findSound, and the burn tint is a raw int.
                port.iconHouses = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSeasonRain = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSeasonRainGround = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSeasonSnow = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // The tint is the only plain int in the record, and unlike the codes it has no
                // null form.
                port.tintSeasonBurn = frame.readInt();
                port.loopSeasonRain = resolver.findSound(Diagnostics.readIntCode(frame));
                port.loopSeasonWind = resolver.findSound(Diagnostics.readIntCode(frame));
                port.loopSeasonBurn = resolver.findSound(Diagnostics.readIntCode(frame));
                // Sound slots other than playRoyale come back through SfxSlot.FACTORY.read. The
                // result is cast, so the factory's return value must be an SfxSlot or null.
                port.playSeasonBurn = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.iconSeasonTime = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconSeasonTimeNight = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconSeasonWind = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconSeasonBurn = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSelectErr = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.playSelectErr = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.rendSelectMov = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSelectAim = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSelectOut = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // Below version 10, the jump graphic is the same object as rendSelectOut and
                // nothing is read for it.
                if (version >= 10) port.rendSelectJmp = resolver.findGraphic(Diagnostics.readIntCode(frame)); else port.rendSelectJmp = port.rendSelectOut;

                port.rendSourcePosRollover = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourcePosSelected = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // The three source-layout arrays use the count layout, with null for a negative
                // count and no fallback.
                int cSourceLayRollover = frame.readByte();
                if (cSourceLayRollover >= 0)
                {
                    port.rendSourceLayRollover = new GfxBase[cSourceLayRollover];
                    for (int f = 0; f < cSourceLayRollover; f++) {
                        port.rendSourceLayRollover[f] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendSourceLayRollover = null;

                int cSourceLaySelected = frame.readByte();
                if (cSourceLaySelected >= 0)
                {
                    port.rendSourceLaySelected = new GfxBase[cSourceLaySelected];
                    for (int f = 0; f < cSourceLaySelected; f++) {
                        port.rendSourceLaySelected[f] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendSourceLaySelected = null;

                int cSourceLaySelectedTemp = frame.readByte();
                if (cSourceLaySelectedTemp >= 0)
                {
                    port.rendSourceLaySelectedTemp = new GfxBase[cSourceLaySelectedTemp];
                    for (int f = 0; f < cSourceLaySelectedTemp; f++)
                    {
                        port.rendSourceLaySelectedTemp[f] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendSourceLaySelectedTemp = null;

                // Five building graphics, assigned by position. Their order must match writeFields
                // exactly.
                port.rendSourceLayBuilding = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceLayBuildingGood = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceLayBuildingGoodUnblocked = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceLayBuildingPoor = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceLayBuildingPoorUnblocked = resolver.findGraphic(Diagnostics.readIntCode(frame));

                port.rendSourceMovRollover = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceMovSelected = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceMovSelectedTemp = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // The reserved slot appears from version 7, and nothing is assigned from it. It is
                // handled as a flag plus an optional int rather than through readIntCode, so the
                // record stays aligned only while that matches what writeIntCode(null) emits.
                if (version >= 7) {
                    /* reserved slot; a stored value is skipped */
                    boolean wrote = frame.readFlag();
                    if (wrote) { frame.skipInt(); }
                }
                // The box graphics and playSource are read in every version. They come right after
                // the reserved slot or, below version 7, right after rendSourceMovSelectedTemp.
                port.rendSourceBox = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendSourceBoxAlt = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.playSource = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));

                // Target pieces are read in way, war and out pairs, each a piece and its top.
                port.rendTargetWayPiece = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendTargetWayPieceTop = resolver.findGraphic(Diagnostics.readIntCode(frame));

                port.rendTargetWarPiece = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendTargetWarPieceTop = resolver.findGraphic(Diagnostics.readIntCode(frame));

                port.rendTargetOutPiece = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendTargetOutPieceTop = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // From version 10, the jump pair has its own codes. Before that it shares the out
                // pair's objects, piece to piece and top to top.
                if (version >= 10) {
                    port.rendTargetJmpPiece = resolver.findGraphic(Diagnostics.readIntCode(frame));
                    port.rendTargetJmpPieceTop = resolver.findGraphic(Diagnostics.readIntCode(frame));
                } else {
                    port.rendTargetJmpPiece = port.rendTargetOutPiece;
                    port.rendTargetJmpPieceTop = port.rendTargetOutPieceTop;
                }
                // Selection pieces start at version 9. Older streams reuse the way piece as the
                // selection piece and leave the direction graphic null, so rendTargetSelPieceDir
                // can be null after reading.
                if (version >= 9) {
                    port.rendTargetSelPiece = resolver.findGraphic(Diagnostics.readIntCode(frame));
                    port.rendTargetSelPieceDir = resolver.findGraphic(Diagnostics.readIntCode(frame));
                } else {
                    port.rendTargetSelPiece = port.rendTargetWayPiece;
                    port.rendTargetSelPieceDir = null;
                }

                // The squad graphics, the aim graphic and the three aim icons follow in every
                // version.
                port.rendTargetWaySquad = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendTargetWarSquad = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendTargetAim = resolver.findGraphic(Diagnostics.readIntCode(frame));

                port.iconTargetAimElectPing = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconTargetAimElect = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconTargetAimAbort = resolver.findGraphic(Diagnostics.readIntCode(frame));

                // Two targeting slots, then the create section, all read unconditionally.
                port.playTarget = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playTargetAim = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));

                // The global icon, the create graphics and the five creation-error icons map one
                // to one onto the writer's sequence.
                port.iconGlobal = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendCreate = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendCreateTag = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconCreateErrFunding = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconCreateErrPlacing = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconCreateErrPlacingLocal = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconCreateErrPlacingGlobe = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconCreateErrOutside = resolver.findGraphic(Diagnostics.readIntCode(frame));

                // Ten create and toggle sound slots. Each OFF slot directly follows its
                // counterpart, mirroring the writer.
                port.playCreate = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCreateTag = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCreateInc = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCreateDec = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playPaused = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playPausedOFF = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playRepeat = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playRepeatOFF = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playRevive = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playReviveOFF = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));

                // The update and delete graphics, then nine sound slots ending with playRename,
                // which writeFields also places after playBlowed.
                port.rendUpdate = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendDelete = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendDeleteTag = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.playCancel = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCircle = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCircleSet = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCircleAdd = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playCircleSub = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playGuided = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playGuidedOFF = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBlowed = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playRename = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));

                // The marker and intent graphics and their icons come before the giving and obtain
                // slots.
                port.rendMarker = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendMarkerIco = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendIntent = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendIntentIco = resolver.findGraphic(Diagnostics.readIntCode(frame));

                port.playGiving = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playObtain = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                // From version 11, playObtainTec has its own slot. Before that it is produced by
                // SfxSlot.FACTORY.copy from playObtain, which has just been read. The order of
                // these two lines therefore matters: copying first would copy whatever playObtain
                // held before this call.
                if (version >= 11) port.playObtainTec = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver)); else port.playObtainTec = ((SfxSlot) SfxSlot.FACTORY.copy(port.playObtain, resolver));

                // Six banner graphics in base and Col pairs.
                port.rendBannerFix = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendBannerFixCol = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendBannerMov = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendBannerMovCol = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendBannerIco = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendBannerIcoCol = resolver.findGraphic(Diagnostics.readIntCode(frame));

                // The banner slots, each own-side slot followed by its Foe slot.
                port.playBannerSub = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBannerSubFoe = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBannerAdd = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBannerAddFoe = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBannerOut = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playBannerOutFoe = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));

                // The attack icon and two slots end the flat run, and the object bar arrays
                // follow.
                port.rendAttackIco = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.playTicker = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                port.playAttack = ((SfxSlot) SfxSlot.FACTORY.read(frame, resolver));
                // The object bars come in six groups (Ini, Mod, Del, Pad, Def, Len), each read as
                // background large, foreground large, background small, foreground small. All are
                // read in every version, with null for a negative count. For a count byte of 2, a
                // two-element array is built and two graphics are read; for 0, an empty array is
                // built.
                int cObjectBarIniBGLarge = frame.readByte();
                if (cObjectBarIniBGLarge >= 0)
                {
                    port.rendObjectBarIniBGLarge = new GfxBase[cObjectBarIniBGLarge];
                    for (int g = 0; g < cObjectBarIniBGLarge; g++) {
                        port.rendObjectBarIniBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarIniBGLarge = null;

                int cObjectBarIniFGLarge = frame.readByte();
                if (cObjectBarIniFGLarge >= 0)
                {
                    port.rendObjectBarIniFGLarge = new GfxBase[cObjectBarIniFGLarge];
                    for (int g = 0; g < cObjectBarIniFGLarge; g++) {
                        port.rendObjectBarIniFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarIniFGLarge = null;

                int cObjectBarIniBGSmall = frame.readByte();
                if (cObjectBarIniBGSmall >= 0)
                {
                    port.rendObjectBarIniBGSmall = new GfxBase[cObjectBarIniBGSmall];
                    for (int g = 0; g < cObjectBarIniBGSmall; g++) {
                        port.rendObjectBarIniBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarIniBGSmall = null;

                int cObjectBarIniFGSmall = frame.readByte();
                if (cObjectBarIniFGSmall >= 0)
                {
                    port.rendObjectBarIniFGSmall = new GfxBase[cObjectBarIniFGSmall];
                    for (int g = 0; g < cObjectBarIniFGSmall; g++) {
                        port.rendObjectBarIniFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarIniFGSmall = null;

                // The Mod group, in the same four-array order as Ini.
                int cObjectBarModBGLarge = frame.readByte();
                if (cObjectBarModBGLarge >= 0)
                {
                    port.rendObjectBarModBGLarge = new GfxBase[cObjectBarModBGLarge];
                    for (int g = 0; g < cObjectBarModBGLarge; g++) {
                        port.rendObjectBarModBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarModBGLarge = null;

                int cObjectBarModFGLarge = frame.readByte();
                if (cObjectBarModFGLarge >= 0)
                {
                    port.rendObjectBarModFGLarge = new GfxBase[cObjectBarModFGLarge];
                    for (int g = 0; g < cObjectBarModFGLarge; g++) {
                        port.rendObjectBarModFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarModFGLarge = null;

                int cObjectBarModBGSmall = frame.readByte();
                if (cObjectBarModBGSmall >= 0)
                {
                    port.rendObjectBarModBGSmall = new GfxBase[cObjectBarModBGSmall];
                    for (int g = 0; g < cObjectBarModBGSmall; g++) {
                        port.rendObjectBarModBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarModBGSmall = null;

                int cObjectBarModFGSmall = frame.readByte();
                if (cObjectBarModFGSmall >= 0)
                {
                    port.rendObjectBarModFGSmall = new GfxBase[cObjectBarModFGSmall];
                    for (int g = 0; g < cObjectBarModFGSmall; g++) {
                        port.rendObjectBarModFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarModFGSmall = null;

                // The Del group, in the same order.
                int cObjectBarDelBGLarge = frame.readByte();
                if (cObjectBarDelBGLarge >= 0)
                {
                    port.rendObjectBarDelBGLarge = new GfxBase[cObjectBarDelBGLarge];
                    for (int g = 0; g < cObjectBarDelBGLarge; g++) {
                        port.rendObjectBarDelBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDelBGLarge = null;

                int cObjectBarDelFGLarge = frame.readByte();
                if (cObjectBarDelFGLarge >= 0)
                {
                    port.rendObjectBarDelFGLarge = new GfxBase[cObjectBarDelFGLarge];
                    for (int g = 0; g < cObjectBarDelFGLarge; g++) {
                        port.rendObjectBarDelFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDelFGLarge = null;

                int cObjectBarDelBGSmall = frame.readByte();
                if (cObjectBarDelBGSmall >= 0)
                {
                    port.rendObjectBarDelBGSmall = new GfxBase[cObjectBarDelBGSmall];
                    for (int g = 0; g < cObjectBarDelBGSmall; g++) {
                        port.rendObjectBarDelBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDelBGSmall = null;

                int cObjectBarDelFGSmall = frame.readByte();
                if (cObjectBarDelFGSmall >= 0)
                {
                    port.rendObjectBarDelFGSmall = new GfxBase[cObjectBarDelFGSmall];
                    for (int g = 0; g < cObjectBarDelFGSmall; g++) {
                        port.rendObjectBarDelFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDelFGSmall = null;

                // The Pad group, in the same order.
                int cObjectBarPadBGLarge = frame.readByte();
                if (cObjectBarPadBGLarge >= 0)
                {
                    port.rendObjectBarPadBGLarge = new GfxBase[cObjectBarPadBGLarge];
                    for (int g = 0; g < cObjectBarPadBGLarge; g++) {
                        port.rendObjectBarPadBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarPadBGLarge = null;

                int cObjectBarPadFGLarge = frame.readByte();
                if (cObjectBarPadFGLarge >= 0)
                {
                    port.rendObjectBarPadFGLarge = new GfxBase[cObjectBarPadFGLarge];
                    for (int g = 0; g < cObjectBarPadFGLarge; g++) {
                        port.rendObjectBarPadFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarPadFGLarge = null;

                int cObjectBarPadBGSmall = frame.readByte();
                if (cObjectBarPadBGSmall >= 0)
                {
                    port.rendObjectBarPadBGSmall = new GfxBase[cObjectBarPadBGSmall];
                    for (int g = 0; g < cObjectBarPadBGSmall; g++) {
                        port.rendObjectBarPadBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarPadBGSmall = null;

                int cObjectBarPadFGSmall = frame.readByte();
                if (cObjectBarPadFGSmall >= 0)
                {
                    port.rendObjectBarPadFGSmall = new GfxBase[cObjectBarPadFGSmall];
                    for (int g = 0; g < cObjectBarPadFGSmall; g++) {
                        port.rendObjectBarPadFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarPadFGSmall = null;

                // The Def group, in the same order.
                int cObjectBarDefBGLarge = frame.readByte();
                if (cObjectBarDefBGLarge >= 0)
                {
                    port.rendObjectBarDefBGLarge = new GfxBase[cObjectBarDefBGLarge];
                    for (int g = 0; g < cObjectBarDefBGLarge; g++) {
                        port.rendObjectBarDefBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDefBGLarge = null;

                int cObjectBarDefFGLarge = frame.readByte();
                if (cObjectBarDefFGLarge >= 0)
                {
                    port.rendObjectBarDefFGLarge = new GfxBase[cObjectBarDefFGLarge];
                    for (int g = 0; g < cObjectBarDefFGLarge; g++) {
                        port.rendObjectBarDefFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDefFGLarge = null;

                int cObjectBarDefBGSmall = frame.readByte();
                if (cObjectBarDefBGSmall >= 0)
                {
                    port.rendObjectBarDefBGSmall = new GfxBase[cObjectBarDefBGSmall];
                    for (int g = 0; g < cObjectBarDefBGSmall; g++) {
                        port.rendObjectBarDefBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDefBGSmall = null;

                int cObjectBarDefFGSmall = frame.readByte();
                if (cObjectBarDefFGSmall >= 0)
                {
                    port.rendObjectBarDefFGSmall = new GfxBase[cObjectBarDefFGSmall];
                    for (int g = 0; g < cObjectBarDefFGSmall; g++) {
                        port.rendObjectBarDefFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarDefFGSmall = null;

                // The Len group is stored straight into its fields here, while writeFields obtains
                // it through FxArena's static getters. The tick arrays below fall back to these
                // four.
                int cObjectBarLenBGLarge = frame.readByte();
                if (cObjectBarLenBGLarge >= 0)
                {
                    port.rendObjectBarLenBGLarge = new GfxBase[cObjectBarLenBGLarge];
                    for (int g = 0; g < cObjectBarLenBGLarge; g++) {
                        port.rendObjectBarLenBGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarLenBGLarge = null;

                int cObjectBarLenFGLarge = frame.readByte();
                if (cObjectBarLenFGLarge >= 0)
                {
                    port.rendObjectBarLenFGLarge = new GfxBase[cObjectBarLenFGLarge];
                    for (int g = 0; g < cObjectBarLenFGLarge; g++) {
                        port.rendObjectBarLenFGLarge[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarLenFGLarge = null;

                int cObjectBarLenBGSmall = frame.readByte();
                if (cObjectBarLenBGSmall >= 0)
                {
                    port.rendObjectBarLenBGSmall = new GfxBase[cObjectBarLenBGSmall];
                    for (int g = 0; g < cObjectBarLenBGSmall; g++) {
                        port.rendObjectBarLenBGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarLenBGSmall = null;

                int cObjectBarLenFGSmall = frame.readByte();
                if (cObjectBarLenFGSmall >= 0)
                {
                    port.rendObjectBarLenFGSmall = new GfxBase[cObjectBarLenFGSmall];
                    for (int g = 0; g < cObjectBarLenFGSmall; g++) {
                        port.rendObjectBarLenFGSmall[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectBarLenFGSmall = null;
                /* before version 6 the tick frames reuse the length frames */
                if (version >= 6) {
                    // At version 6 or later, each tick array has its own count. A negative count
                    // selects the Len array of the same size and layer, so Tic BGLarge falls back
                    // to Len BGLarge and so on, sharing the reference.
                    int cObjectBarTicBGLarge = frame.readByte();
                    if (cObjectBarTicBGLarge >= 0) {
                        port.rendObjectBarTicBGLarge = new GfxBase[cObjectBarTicBGLarge];
                        for (int g = 0; g < cObjectBarTicBGLarge; g++) {
                            port.rendObjectBarTicBGLarge[g] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendObjectBarTicBGLarge = port.rendObjectBarLenBGLarge;

                    int cObjectBarTicFGLarge = frame.readByte();
                    if (cObjectBarTicFGLarge >= 0) {
                        port.rendObjectBarTicFGLarge = new GfxBase[cObjectBarTicFGLarge];
                        for (int g = 0; g < cObjectBarTicFGLarge; g++) {
                            port.rendObjectBarTicFGLarge[g] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendObjectBarTicFGLarge = port.rendObjectBarLenFGLarge;

                    int cObjectBarTicBGSmall = frame.readByte();
                    if (cObjectBarTicBGSmall >= 0) {
                        port.rendObjectBarTicBGSmall = new GfxBase[cObjectBarTicBGSmall];
                        for (int g = 0; g < cObjectBarTicBGSmall; g++) {
                            port.rendObjectBarTicBGSmall[g] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendObjectBarTicBGSmall = port.rendObjectBarLenBGSmall;

                    int cObjectBarTicFGSmall = frame.readByte();
                    if (cObjectBarTicFGSmall >= 0) {
                        port.rendObjectBarTicFGSmall = new GfxBase[cObjectBarTicFGSmall];
                        for (int g = 0; g < cObjectBarTicFGSmall; g++) {
                            port.rendObjectBarTicFGSmall[g] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendObjectBarTicFGSmall = port.rendObjectBarLenFGSmall;
                } else {
                    // Older streams carry no tick counts at all, so all four arrays are assigned
                    // from Len without reading anything.
                    port.rendObjectBarTicBGLarge = port.rendObjectBarLenBGLarge;
                    port.rendObjectBarTicFGLarge = port.rendObjectBarLenFGLarge;
                    port.rendObjectBarTicBGSmall = port.rendObjectBarLenBGSmall;
                    port.rendObjectBarTicFGSmall = port.rendObjectBarLenFGSmall;
                }
                // The exp array is read in every version, with null for a negative count.
                int cObjectExp = frame.readByte();
                if (cObjectExp >= 0)
                {
                    port.rendObjectExp = new GfxBase[cObjectExp];
                    for (int g = 0; g < cObjectExp; g++) {
                        port.rendObjectExp[g] = Strings.readGraphic(frame, resolver);
                    }
                } else port.rendObjectExp = null;

                // Twenty-one single graphics follow in a fixed order: the Top and VIP triples,
                // info, seven movement and mount graphics, and seven state graphics.
                port.rendObjectTop = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectTopAllies = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectTopRivals = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectVIP = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectVIPAllies = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectVIPRivals = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectInf = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovGuided = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovPatrol = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovJobber = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovUnload = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovBroken = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMovDriver = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectMntGuided = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectGenUpdate = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectGenDelete = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectJobIdling = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectHitRepair = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectAimHalted = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectPowWarner = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.rendObjectPowFailed = resolver.findGraphic(Diagnostics.readIntCode(frame));
                // The absent-jump graphic exists from version 10 and is null for older streams.
                // Unlike rendSelectJmp and the jump target pieces, it falls back to null rather
                // than to an out graphic.
                if (version >= 10) port.rendObjectJmpAbsent = resolver.findGraphic(Diagnostics.readIntCode(frame)); else port.rendObjectJmpAbsent = null;
                // The static number array starts at version 3. Below that, and for a negative
                // count, it is null.
                if (version >= 3)
                {
                    int cObjectNumStatic = frame.readByte();
                    if (cObjectNumStatic >= 0)
                    {
                        // Sized from the count and filled in index order by Strings.readGraphic.
                        port.rendObjectNumStatic = new GfxBase[cObjectNumStatic];
                        for (int i2 = 0; i2 < cObjectNumStatic; i2++)
                        {
                            port.rendObjectNumStatic[i2] = Strings.readGraphic(frame, resolver);
                        }
                    } else port.rendObjectNumStatic = null;
                } else port.rendObjectNumStatic = null;
                // The number table carries two count bytes: rows, then columns. The column byte is
                // read only when the row count is non-negative, matching writeFields, which writes
                // it only for a non-null table. A negative row count gives null with no column
                // byte consumed. For 3 rows and 4 columns, twelve graphics are read row by row.
                int rObjectNum = frame.readByte();
                if (rObjectNum >= 0)
                {
                    int cObjectNum = frame.readByte();
                    // Java allocates every row at cObjectNum. A zero column count yields rows of
                    // length 0, and no graphics are read. A negative column count makes this
                    // allocation throw NegativeArraySizeException.
                    port.rendObjectNum = new GfxBase[rObjectNum][cObjectNum];
                    for (int row = 0; row < rObjectNum; row++) {
                        for (int col = 0; col < cObjectNum; col++) {
                            port.rendObjectNum[row][col] = Strings.readGraphic(frame, resolver);
                        }
                    }
                } else port.rendObjectNum = null;

                // The icon numbers are a one-dimensional array read in every version.
                int cIconObjectNum = frame.readByte();
                if (cIconObjectNum >= 0)
                {
                    port.iconObjectNum = new GfxBase[cIconObjectNum];
                    for (int h = 0; h < cIconObjectNum; h++)
                    {
                        port.iconObjectNum[h] = Strings.readGraphic(frame, resolver);
                    }
                } else port.iconObjectNum = null;

                // Four icon codes read in every version, in the writer's order.
                port.iconObjectNumVacant = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconObjectNumReduce = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconObjectPad = resolver.findGraphic(Diagnostics.readIntCode(frame));
                port.iconObjectDef = resolver.findGraphic(Diagnostics.readIntCode(frame));

                // The way, length and arm icons start at version 4, and older streams leave all
                // three null.
                if (version >= 4) {
                    port.iconObjectWay = resolver.findGraphic(Diagnostics.readIntCode(frame));
                    port.iconObjectLen = resolver.findGraphic(Diagnostics.readIntCode(frame));
                    port.iconObjectArm = resolver.findGraphic(Diagnostics.readIntCode(frame));
                } else {
                    port.iconObjectWay = null;
                    port.iconObjectLen = null;
                    port.iconObjectArm = null;
                }
                // By this break, every FxArena field this branch handles has been assigned on
                // every version path, fallbacks included. No value the holder had before the call
                // survives in those fields.
                break;
        }
    }

}
