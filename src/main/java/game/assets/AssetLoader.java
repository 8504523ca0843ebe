/*
 * Fills one Bank with icon labels, music entries, mouse cursors and sound effects, then hands the
 * filled Bank to a ProgressCallback. The constructor stores everything in final fields: the Bank,
 * two base directories, a MouseDevice, a flag, nineteen texture holders and the per-event sound
 * files. It does no work of its own; all the work happens in loadAssets. loadAssets adds labels,
 * three defaults, UI sounds and music, then either builds cursors or clears them when there is no
 * device or the flag is off. It then wraps those cursors as texture entries, registers sound
 * effects that pair each stored file with a clip read from the Bank, and finishes by calling
 * onLoaded. onFrame and onError only pass progress and failure on to the same callback.
 */
package game.assets;

import app.android.AnimatedCursor;
import app.android.GdxApplication;
import app.android.MouseHandler;
import app.asset.Holder;
import app.asset.ProgressCallback;
import sound.SoundClip;
import app.input.MouseDevice;
import app.pixel.Bitmap;
import app.skin.AbstractStyleParser;
import app.task.LoadTask;
import app.vfs.VfsFile;
import game.sfx.GfxWrapper;
import game.sfx.LocalCursor;
import game.sfx.SoundEffect;

/**
 * Subclass of LoadTask that overrides onError, loadAssets and onFrame. Every input is a public
 * final field set once by the constructor, so one instance describes one fixed load and nothing
 * here changes those fields afterwards. Only loadAssets reads the fields, apart from callback,
 * which all three overrides use.
 */
public final class AssetLoader extends LoadTask {
    /**
     * Receives every outcome: onProgress from onFrame, onFailure from onError, and onLoaded with
     * the filled Bank as the last step of loadAssets.
     */
    public final ProgressCallback callback;
    /**
     * The Bank that loadAssets fills in place. The same object is later passed to
     * callback.onLoaded, so the entries added here are what the receiver gets. loadAssets writes
     * all nineteen of its cursor fields on every run.
     */
    public final Bank registry;
    /**
     * Set from the constructor's sfxDir argument. loadAssets resolves the single wait-background
     * track and the ten plot tracks against it.
     */
    public final VfsFile musicFiles;
    /**
     * Set from the constructor's voiceDir argument. The saga-background track and all ten play
     * tracks, five background and five foreground, resolve against this directory, not against
     * musicFiles.
     */
    public final VfsFile sagaFiles;
    /**
     * Set from the constructor's mouse argument and may be null, in which case loadAssets clears
     * every cursor. When it is non-null and atlasEnabled is true, loadAssets casts it to
     * MouseHandler, so any other MouseDevice type makes that cast throw ClassCastException.
     */
    public final MouseDevice renderer;
    /**
     * Set from the constructor's flag argument. loadAssets builds cursors only when this is true
     * and renderer is non-null; false gives the same all-null cursor result as a null renderer.
     */
    public final boolean atlasEnabled;
    /**
     * Nineteen texture holders, one per cursor field on the Bank. Each value must be a Bitmap when
     * cursors are built, because loadAssets casts it. bgTexture and shadowTexture are strips cut
     * into 32-pixel frames for animated cursors; the other seventeen are passed whole to
     * loadCursor. None of them is read when cursors are cleared.
     */
    public final Holder bgTexture;
    public final Holder shadowTexture;
    public final Holder iconTexture;
    public final Holder barTexture;
    public final Holder frameTexture;
    public final Holder overlayTexture;
    public final Holder glowTexture;
    public final Holder borderTexture;
    public final Holder markerTexture;
    public final Holder arrowTexture;
    public final Holder flagTexture;
    public final Holder labelTexture;
    public final Holder badgeTexture;
    public final Holder starTexture;
    public final Holder dotTexture;
    public final Holder crossTexture;
    public final Holder pinTexture;
    public final Holder ringTexture;
    public final Holder plateTexture;
    /**
     * From here on, loadAssets pairs each VfsFile with a clip read from the Bank and registers the
     * pair as one SoundEffect under a fixed id and name. A few of these fields serve more than one
     * entry, as noted where they are declared.
     */
    public final VfsFile actorKilledSound;
    public final VfsFile actorKilledEgoSound;
    public final VfsFile studyUnlockSound;
    public final VfsFile arenaRoyaleSound;
    public final VfsFile arenaRainSound;
    public final VfsFile arenaWindSound;
    public final VfsFile arenaBurnLoopSound;
    public final VfsFile arenaSeasonBurnSound;
    public final VfsFile arenaThunderSound;
    public final VfsFile arenaFailedSound;
    public final VfsFile arenaCreateSound;
    public final VfsFile arenaCancelSound;
    /**
     * Used twice in loadAssets: for Arena.PlayGiving (71101) and for Arena.PlayObtain (71201),
     * both with the Bank's givingSfx clip.
     */
    public final VfsFile arenaGivingSound;
    public final VfsFile arenaObtainTecSound;
    public final VfsFile bannerSubSound;
    public final VfsFile bannerAddSound;
    public final VfsFile bannerOutSound;
    public final VfsFile bannerOutFoeSound;
    public final VfsFile arenaTickerSound;
    public final VfsFile arenaAttackSound;
    /**
     * Registered as Field.Water (81001). It is the only effect in loadAssets that gets
     * setHalfVolume before being added.
     */
    public final VfsFile fieldWaterSound;
    public final VfsFile pieceImpactPingSound;
    public final VfsFile pieceRadarLoopSound;
    public final VfsFile pieceMeleeWallSound;
    public final VfsFile pieceBulletSound;
    public final VfsFile pieceBulletSoloSound;
    public final VfsFile pieceSniperSound;
    public final VfsFile pieceGatlingSound;
    public final VfsFile pieceShellSound;
    public final VfsFile pieceMissileSound;
    public final VfsFile pieceBallisticSound;
    public final VfsFile pieceBallisticNukeSound;
    public final VfsFile pieceBombSound;
    public final VfsFile pieceTorpedoSound;
    public final VfsFile pieceFlamesLoopSound;
    public final VfsFile pieceParticleSound;
    public final VfsFile pieceParticleLoopSound;
    public final VfsFile pieceBangBulletSound;
    public final VfsFile pieceBangShellSound;
    public final VfsFile pieceBangMissileSound;
    public final VfsFile pieceBangBombSound;
    public final VfsFile pieceBangBombLargeSound;
    public final VfsFile pieceBangNuclearSound;
    public final VfsFile pieceBangNuclearAntimatterSound;
    public final VfsFile pieceBangTorpedoSound;
    public final VfsFile pieceBangParticleSound;
    public final VfsFile pieceRazeWoodSound;
    public final VfsFile pieceRazeBlobSound;
    public final VfsFile pieceRazeSiteSound;
    public final VfsFile pieceRazeUnitSound;
    public final VfsFile pieceRazeHumanSound;
    public final VfsFile pieceRazeDolphinSound;
    public final VfsFile pieceRazeDogSound;
    public final VfsFile pieceRazeDogMechSound;
    public final VfsFile pieceRazeRobotSound;
    /**
     * Used twice: for Piece.ImpactRazeMech (144100) and Piece.ImpactRazeMechAir (144400), both
     * with the Bank's razeMechSfx clip. The air entry has no field of its own.
     */
    public final VfsFile pieceRazeMechSound;
    public final VfsFile pieceRazeMechSeaSound;
    public final VfsFile pieceRazeMechSubSound;
    public final VfsFile pieceOpenLootSound;
    public final VfsFile pieceWarpCloakSound;
    public final VfsFile pieceWarpTransformSound;
    public final VfsFile pieceJumpSound;
    public final VfsFile pieceJumpInSound;
    public final VfsFile pieceSnagUnitSound;
    public final VfsFile pieceSnagStructureSound;
    public final VfsFile pieceTakeStructureSound;
    public final VfsFile pieceTakeTownSound;
    public final VfsFile pieceLoseStructureSound;
    public final VfsFile pieceLoseTownSound;
    /**
     * Used for Piece.Nature (210010). Through a local copy it also serves Piece.SelectObjLoot
     * (511010), which pairs it with the select-loot clip instead.
     */
    public final VfsFile pieceNatureSound;
    public final VfsFile selectSound;
    public final VfsFile selectStructureSound;
    public final VfsFile selectStructureXenoSound;
    public final VfsFile selectWorkerSound;
    public final VfsFile selectHumanSound;
    public final VfsFile selectSoldierSound;
    public final VfsFile selectSoldierRoboSound;
    public final VfsFile selectSoldierXenoSound;
    public final VfsFile selectDogSound;
    public final VfsFile selectDogRoboSound;
    public final VfsFile selectDogXenoSound;
    public final VfsFile selectDolphinSound;
    public final VfsFile selectDinoSound;
    public final VfsFile selectDinoRexSound;
    public final VfsFile selectMechanizedSound;
    public final VfsFile selectMechLightSound;
    public final VfsFile selectMechRobotSound;
    public final VfsFile selectMechRobotXenoSound;
    public final VfsFile selectMechAlienSound;
    public final VfsFile selectTowerSound;
    public final VfsFile selectNavySound;
    public final VfsFile selectSubmarineSound;
    public final VfsFile selectBattleshipSound;
    public final VfsFile selectCarrierSound;
    public final VfsFile selectFlyingSound;
    public final VfsFile selectAirshipSound;
    public final VfsFile selectFlyingAlienSound;
    public final VfsFile selectAlienDroneSound;
    public final VfsFile selectAutomaticSound;
    public final VfsFile selectMPDroneSound;
    public final VfsFile selectSpaceshipSound;
    public final VfsFile selectOrbitalSound;
    public final VfsFile targetWorkerSound;
    public final VfsFile targetHumanSound;
    public final VfsFile targetHumanMaleSound;
    public final VfsFile targetHumanMaleAlt1Sound;
    public final VfsFile targetHumanMaleAlt2Sound;
    public final VfsFile targetHumanFemaleSound;
    public final VfsFile targetHumanFemaleAlt1Sound;
    public final VfsFile targetSoldierSound;
    public final VfsFile targetSoldierAlt1Sound;
    public final VfsFile targetSoldierAlt2Sound;
    public final VfsFile targetSoldierAlt3Sound;
    public final VfsFile targetSoldierAlt4Sound;
    public final VfsFile targetSoldierRoboSound;
    public final VfsFile targetSoldierXenoSound;
    public final VfsFile targetDogSound;
    public final VfsFile targetDogRoboSound;
    public final VfsFile targetDolphinSound;
    public final VfsFile targetDinoRexSound;
    public final VfsFile targetMechanizedSound;
    public final VfsFile targetMechAlt1Sound;
    public final VfsFile targetMechAlt2Sound;
    public final VfsFile targetMechAlt3Sound;
    public final VfsFile targetMechRobotSound;
    public final VfsFile targetMechAlienSound;
    public final VfsFile targetTowerSound;
    public final VfsFile targetNavySound;
    public final VfsFile targetNavyAlt1Sound;
    public final VfsFile targetNavyAlt2Sound;
    public final VfsFile targetNavyAlt3Sound;
    public final VfsFile targetNavyEnhancedSound;
    public final VfsFile targetFlyingSound;
    public final VfsFile targetFlyingAlt1Sound;
    public final VfsFile targetFlyingAlt2Sound;
    public final VfsFile targetAutomaticSound;
    public final VfsFile targetOutSound;
    public final VfsFile targetTelSound;
    public final VfsFile launchObjSound;
    public final VfsFile launchObjIndirectSound;
    public final VfsFile cancelOutSound;
    public final VfsFile cancelTelSound;
    public final VfsFile createPieceSound;
    public final VfsFile updatePieceSound;
    public final VfsFile deletePieceSound;
    public final VfsFile makingSound;
    public final VfsFile staticSound;
    public final VfsFile jammerSound;
    public final VfsFile motionTrackSound;
    public final VfsFile motionHoverSound;
    public final VfsFile motionHoverBikeSound;
    public final VfsFile motionHoverXenoSound;
    public final VfsFile motionHoverXenoLargeSound;
    public final VfsFile motionPrintSound;
    public final VfsFile motionSeaSound;
    public final VfsFile motionSubSound;
    public final VfsFile motionAirSound;
    public final VfsFile motionAirCopterSound;
    public final VfsFile motionAirSpaceshipSound;
    public final VfsFile motionAirVortexSound;

    /**
     * Stores each argument in the field of the same name and does no loading or checking. Nulls
     * are accepted here and fail only if loadAssets later dereferences them; a null sfxDir, for
     * example, throws at the first musicDir.resolve. Four arguments are renamed on the way in:
     * sfxDir becomes musicFiles, voiceDir becomes sagaFiles, mouse becomes renderer and flag
     * becomes atlasEnabled. Adding a sound takes a parameter, a field and an assignment, and
     * callers must keep their long positional argument list in this exact order.
     */
    public AssetLoader(ProgressCallback callback, Bank registry, VfsFile sfxDir, VfsFile voiceDir, MouseDevice mouse, boolean flag,
            Holder bgTexture, Holder shadowTexture, Holder iconTexture, Holder barTexture, Holder frameTexture,
            Holder overlayTexture, Holder glowTexture, Holder borderTexture, Holder markerTexture, Holder arrowTexture,
            Holder flagTexture, Holder labelTexture, Holder badgeTexture, Holder starTexture, Holder dotTexture,
            Holder crossTexture, Holder pinTexture, Holder ringTexture, Holder plateTexture,
            VfsFile actorKilledSound, VfsFile actorKilledEgoSound, VfsFile studyUnlockSound, VfsFile arenaRoyaleSound,
            VfsFile arenaRainSound, VfsFile arenaWindSound, VfsFile arenaBurnLoopSound, VfsFile arenaSeasonBurnSound,
            VfsFile arenaThunderSound, VfsFile arenaFailedSound, VfsFile arenaCreateSound, VfsFile arenaCancelSound,
            VfsFile arenaGivingSound, VfsFile arenaObtainTecSound, VfsFile bannerSubSound, VfsFile bannerAddSound,
            VfsFile bannerOutSound, VfsFile bannerOutFoeSound, VfsFile arenaTickerSound, VfsFile arenaAttackSound,
            VfsFile fieldWaterSound, VfsFile pieceImpactPingSound, VfsFile pieceRadarLoopSound,
            VfsFile pieceMeleeWallSound, VfsFile pieceBulletSound, VfsFile pieceBulletSoloSound,
            VfsFile pieceSniperSound, VfsFile pieceGatlingSound, VfsFile pieceShellSound, VfsFile pieceMissileSound,
            VfsFile pieceBallisticSound, VfsFile pieceBallisticNukeSound, VfsFile pieceBombSound,
            VfsFile pieceTorpedoSound, VfsFile pieceFlamesLoopSound, VfsFile pieceParticleSound,
            VfsFile pieceParticleLoopSound, VfsFile pieceBangBulletSound, VfsFile pieceBangShellSound,
            VfsFile pieceBangMissileSound, VfsFile pieceBangBombSound, VfsFile pieceBangBombLargeSound,
            VfsFile pieceBangNuclearSound, VfsFile pieceBangNuclearAntimatterSound, VfsFile pieceBangTorpedoSound,
            VfsFile pieceBangParticleSound, VfsFile pieceRazeWoodSound, VfsFile pieceRazeBlobSound,
            VfsFile pieceRazeSiteSound, VfsFile pieceRazeUnitSound, VfsFile pieceRazeHumanSound,
            VfsFile pieceRazeDolphinSound, VfsFile pieceRazeDogSound, VfsFile pieceRazeDogMechSound,
            VfsFile pieceRazeRobotSound, VfsFile pieceRazeMechSound, VfsFile pieceRazeMechSeaSound,
            VfsFile pieceRazeMechSubSound, VfsFile pieceOpenLootSound, VfsFile pieceWarpCloakSound,
            VfsFile pieceWarpTransformSound, VfsFile pieceJumpSound, VfsFile pieceJumpInSound,
            VfsFile pieceSnagUnitSound, VfsFile pieceSnagStructureSound, VfsFile pieceTakeStructureSound,
            VfsFile pieceTakeTownSound, VfsFile pieceLoseStructureSound, VfsFile pieceLoseTownSound,
            VfsFile pieceNatureSound, VfsFile selectSound, VfsFile selectStructureSound,
            VfsFile selectStructureXenoSound, VfsFile selectWorkerSound, VfsFile selectHumanSound,
            VfsFile selectSoldierSound, VfsFile selectSoldierRoboSound, VfsFile selectSoldierXenoSound,
            VfsFile selectDogSound, VfsFile selectDogRoboSound, VfsFile selectDogXenoSound,
            VfsFile selectDolphinSound, VfsFile selectDinoSound, VfsFile selectDinoRexSound,
            VfsFile selectMechanizedSound, VfsFile selectMechLightSound, VfsFile selectMechRobotSound,
            VfsFile selectMechRobotXenoSound, VfsFile selectMechAlienSound, VfsFile selectTowerSound,
            VfsFile selectNavySound, VfsFile selectSubmarineSound, VfsFile selectBattleshipSound,
            VfsFile selectCarrierSound, VfsFile selectFlyingSound, VfsFile selectAirshipSound,
            VfsFile selectFlyingAlienSound, VfsFile selectAlienDroneSound, VfsFile selectAutomaticSound,
            VfsFile selectMPDroneSound, VfsFile selectSpaceshipSound, VfsFile selectOrbitalSound,
            VfsFile targetWorkerSound, VfsFile targetHumanSound, VfsFile targetHumanMaleSound,
            VfsFile targetHumanMaleAlt1Sound, VfsFile targetHumanMaleAlt2Sound, VfsFile targetHumanFemaleSound,
            VfsFile targetHumanFemaleAlt1Sound, VfsFile targetSoldierSound, VfsFile targetSoldierAlt1Sound,
            VfsFile targetSoldierAlt2Sound, VfsFile targetSoldierAlt3Sound, VfsFile targetSoldierAlt4Sound,
            VfsFile targetSoldierRoboSound, VfsFile targetSoldierXenoSound, VfsFile targetDogSound,
            VfsFile targetDogRoboSound, VfsFile targetDolphinSound, VfsFile targetDinoRexSound,
            VfsFile targetMechanizedSound, VfsFile targetMechAlt1Sound, VfsFile targetMechAlt2Sound,
            VfsFile targetMechAlt3Sound, VfsFile targetMechRobotSound, VfsFile targetMechAlienSound,
            VfsFile targetTowerSound, VfsFile targetNavySound, VfsFile targetNavyAlt1Sound,
            VfsFile targetNavyAlt2Sound, VfsFile targetNavyAlt3Sound, VfsFile targetNavyEnhancedSound,
            VfsFile targetFlyingSound, VfsFile targetFlyingAlt1Sound, VfsFile targetFlyingAlt2Sound,
            VfsFile targetAutomaticSound, VfsFile targetOutSound, VfsFile targetTelSound, VfsFile launchObjSound,
            VfsFile launchObjIndirectSound, VfsFile cancelOutSound, VfsFile cancelTelSound,
            VfsFile createPieceSound, VfsFile updatePieceSound, VfsFile deletePieceSound, VfsFile makingSound,
            VfsFile staticSound, VfsFile jammerSound, VfsFile motionTrackSound, VfsFile motionHoverSound,
            VfsFile motionHoverBikeSound, VfsFile motionHoverXenoSound, VfsFile motionHoverXenoLargeSound,
            VfsFile motionPrintSound, VfsFile motionSeaSound, VfsFile motionSubSound, VfsFile motionAirSound,
            VfsFile motionAirCopterSound, VfsFile motionAirSpaceshipSound, VfsFile motionAirVortexSound) {
        // Plain assignments in parameter order; no field is derived from another or validated.
        this.callback = callback;
        this.registry = registry;
        // Renamed here: the sfxDir argument is what loadAssets uses as the music base directory.
        // The next line does the same for voiceDir, which becomes the saga and play base
        // directory.
        this.musicFiles = sfxDir;
        this.sagaFiles = voiceDir;
        this.renderer = mouse;
        this.atlasEnabled = flag;
        this.bgTexture = bgTexture;
        this.shadowTexture = shadowTexture;
        this.iconTexture = iconTexture;
        this.barTexture = barTexture;
        this.frameTexture = frameTexture;
        this.overlayTexture = overlayTexture;
        this.glowTexture = glowTexture;
        this.borderTexture = borderTexture;
        this.markerTexture = markerTexture;
        this.arrowTexture = arrowTexture;
        this.flagTexture = flagTexture;
        this.labelTexture = labelTexture;
        this.badgeTexture = badgeTexture;
        this.starTexture = starTexture;
        this.dotTexture = dotTexture;
        this.crossTexture = crossTexture;
        this.pinTexture = pinTexture;
        this.ringTexture = ringTexture;
        this.plateTexture = plateTexture;
        this.actorKilledSound = actorKilledSound;
        this.actorKilledEgoSound = actorKilledEgoSound;
        this.studyUnlockSound = studyUnlockSound;
        this.arenaRoyaleSound = arenaRoyaleSound;
        this.arenaRainSound = arenaRainSound;
        this.arenaWindSound = arenaWindSound;
        this.arenaBurnLoopSound = arenaBurnLoopSound;
        this.arenaSeasonBurnSound = arenaSeasonBurnSound;
        this.arenaThunderSound = arenaThunderSound;
        this.arenaFailedSound = arenaFailedSound;
        this.arenaCreateSound = arenaCreateSound;
        this.arenaCancelSound = arenaCancelSound;
        this.arenaGivingSound = arenaGivingSound;
        this.arenaObtainTecSound = arenaObtainTecSound;
        this.bannerSubSound = bannerSubSound;
        this.bannerAddSound = bannerAddSound;
        this.bannerOutSound = bannerOutSound;
        this.bannerOutFoeSound = bannerOutFoeSound;
        this.arenaTickerSound = arenaTickerSound;
        this.arenaAttackSound = arenaAttackSound;
        this.fieldWaterSound = fieldWaterSound;
        this.pieceImpactPingSound = pieceImpactPingSound;
        this.pieceRadarLoopSound = pieceRadarLoopSound;
        this.pieceMeleeWallSound = pieceMeleeWallSound;
        this.pieceBulletSound = pieceBulletSound;
        this.pieceBulletSoloSound = pieceBulletSoloSound;
        this.pieceSniperSound = pieceSniperSound;
        this.pieceGatlingSound = pieceGatlingSound;
        this.pieceShellSound = pieceShellSound;
        this.pieceMissileSound = pieceMissileSound;
        this.pieceBallisticSound = pieceBallisticSound;
        this.pieceBallisticNukeSound = pieceBallisticNukeSound;
        this.pieceBombSound = pieceBombSound;
        this.pieceTorpedoSound = pieceTorpedoSound;
        this.pieceFlamesLoopSound = pieceFlamesLoopSound;
        this.pieceParticleSound = pieceParticleSound;
        this.pieceParticleLoopSound = pieceParticleLoopSound;
        this.pieceBangBulletSound = pieceBangBulletSound;
        this.pieceBangShellSound = pieceBangShellSound;
        this.pieceBangMissileSound = pieceBangMissileSound;
        this.pieceBangBombSound = pieceBangBombSound;
        this.pieceBangBombLargeSound = pieceBangBombLargeSound;
        this.pieceBangNuclearSound = pieceBangNuclearSound;
        this.pieceBangNuclearAntimatterSound = pieceBangNuclearAntimatterSound;
        this.pieceBangTorpedoSound = pieceBangTorpedoSound;
        this.pieceBangParticleSound = pieceBangParticleSound;
        this.pieceRazeWoodSound = pieceRazeWoodSound;
        this.pieceRazeBlobSound = pieceRazeBlobSound;
        this.pieceRazeSiteSound = pieceRazeSiteSound;
        this.pieceRazeUnitSound = pieceRazeUnitSound;
        this.pieceRazeHumanSound = pieceRazeHumanSound;
        this.pieceRazeDolphinSound = pieceRazeDolphinSound;
        this.pieceRazeDogSound = pieceRazeDogSound;
        this.pieceRazeDogMechSound = pieceRazeDogMechSound;
        this.pieceRazeRobotSound = pieceRazeRobotSound;
        this.pieceRazeMechSound = pieceRazeMechSound;
        this.pieceRazeMechSeaSound = pieceRazeMechSeaSound;
        this.pieceRazeMechSubSound = pieceRazeMechSubSound;
        this.pieceOpenLootSound = pieceOpenLootSound;
        this.pieceWarpCloakSound = pieceWarpCloakSound;
        this.pieceWarpTransformSound = pieceWarpTransformSound;
        this.pieceJumpSound = pieceJumpSound;
        this.pieceJumpInSound = pieceJumpInSound;
        this.pieceSnagUnitSound = pieceSnagUnitSound;
        this.pieceSnagStructureSound = pieceSnagStructureSound;
        this.pieceTakeStructureSound = pieceTakeStructureSound;
        this.pieceTakeTownSound = pieceTakeTownSound;
        this.pieceLoseStructureSound = pieceLoseStructureSound;
        this.pieceLoseTownSound = pieceLoseTownSound;
        this.pieceNatureSound = pieceNatureSound;
        this.selectSound = selectSound;
        this.selectStructureSound = selectStructureSound;
        this.selectStructureXenoSound = selectStructureXenoSound;
        this.selectWorkerSound = selectWorkerSound;
        this.selectHumanSound = selectHumanSound;
        this.selectSoldierSound = selectSoldierSound;
        this.selectSoldierRoboSound = selectSoldierRoboSound;
        this.selectSoldierXenoSound = selectSoldierXenoSound;
        this.selectDogSound = selectDogSound;
        this.selectDogRoboSound = selectDogRoboSound;
        this.selectDogXenoSound = selectDogXenoSound;
        this.selectDolphinSound = selectDolphinSound;
        this.selectDinoSound = selectDinoSound;
        this.selectDinoRexSound = selectDinoRexSound;
        this.selectMechanizedSound = selectMechanizedSound;
        this.selectMechLightSound = selectMechLightSound;
        this.selectMechRobotSound = selectMechRobotSound;
        this.selectMechRobotXenoSound = selectMechRobotXenoSound;
        this.selectMechAlienSound = selectMechAlienSound;
        this.selectTowerSound = selectTowerSound;
        this.selectNavySound = selectNavySound;
        this.selectSubmarineSound = selectSubmarineSound;
        this.selectBattleshipSound = selectBattleshipSound;
        this.selectCarrierSound = selectCarrierSound;
        this.selectFlyingSound = selectFlyingSound;
        this.selectAirshipSound = selectAirshipSound;
        this.selectFlyingAlienSound = selectFlyingAlienSound;
        this.selectAlienDroneSound = selectAlienDroneSound;
        this.selectAutomaticSound = selectAutomaticSound;
        this.selectMPDroneSound = selectMPDroneSound;
        this.selectSpaceshipSound = selectSpaceshipSound;
        this.selectOrbitalSound = selectOrbitalSound;
        this.targetWorkerSound = targetWorkerSound;
        this.targetHumanSound = targetHumanSound;
        this.targetHumanMaleSound = targetHumanMaleSound;
        this.targetHumanMaleAlt1Sound = targetHumanMaleAlt1Sound;
        this.targetHumanMaleAlt2Sound = targetHumanMaleAlt2Sound;
        this.targetHumanFemaleSound = targetHumanFemaleSound;
        this.targetHumanFemaleAlt1Sound = targetHumanFemaleAlt1Sound;
        this.targetSoldierSound = targetSoldierSound;
        this.targetSoldierAlt1Sound = targetSoldierAlt1Sound;
        this.targetSoldierAlt2Sound = targetSoldierAlt2Sound;
        this.targetSoldierAlt3Sound = targetSoldierAlt3Sound;
        this.targetSoldierAlt4Sound = targetSoldierAlt4Sound;
        this.targetSoldierRoboSound = targetSoldierRoboSound;
        this.targetSoldierXenoSound = targetSoldierXenoSound;
        this.targetDogSound = targetDogSound;
        this.targetDogRoboSound = targetDogRoboSound;
        this.targetDolphinSound = targetDolphinSound;
        this.targetDinoRexSound = targetDinoRexSound;
        this.targetMechanizedSound = targetMechanizedSound;
        this.targetMechAlt1Sound = targetMechAlt1Sound;
        this.targetMechAlt2Sound = targetMechAlt2Sound;
        this.targetMechAlt3Sound = targetMechAlt3Sound;
        this.targetMechRobotSound = targetMechRobotSound;
        this.targetMechAlienSound = targetMechAlienSound;
        this.targetTowerSound = targetTowerSound;
        this.targetNavySound = targetNavySound;
        this.targetNavyAlt1Sound = targetNavyAlt1Sound;
        this.targetNavyAlt2Sound = targetNavyAlt2Sound;
        this.targetNavyAlt3Sound = targetNavyAlt3Sound;
        this.targetNavyEnhancedSound = targetNavyEnhancedSound;
        this.targetFlyingSound = targetFlyingSound;
        this.targetFlyingAlt1Sound = targetFlyingAlt1Sound;
        this.targetFlyingAlt2Sound = targetFlyingAlt2Sound;
        this.targetAutomaticSound = targetAutomaticSound;
        this.targetOutSound = targetOutSound;
        this.targetTelSound = targetTelSound;
        this.launchObjSound = launchObjSound;
        this.launchObjIndirectSound = launchObjIndirectSound;
        this.cancelOutSound = cancelOutSound;
        this.cancelTelSound = cancelTelSound;
        this.createPieceSound = createPieceSound;
        this.updatePieceSound = updatePieceSound;
        this.deletePieceSound = deletePieceSound;
        this.makingSound = makingSound;
        this.staticSound = staticSound;
        this.jammerSound = jammerSound;
        this.motionTrackSound = motionTrackSound;
        this.motionHoverSound = motionHoverSound;
        this.motionHoverBikeSound = motionHoverBikeSound;
        this.motionHoverXenoSound = motionHoverXenoSound;
        this.motionHoverXenoLargeSound = motionHoverXenoLargeSound;
        this.motionPrintSound = motionPrintSound;
        this.motionSeaSound = motionSeaSound;
        this.motionSubSound = motionSubSound;
        this.motionAirSound = motionAirSound;
        this.motionAirCopterSound = motionAirCopterSound;
        this.motionAirSpaceshipSound = motionAirSpaceshipSound;
        this.motionAirVortexSound = motionAirVortexSound;
    }

    /**
     * Forwards the exception it is given straight to callback.onFailure, with no wrapping or
     * logging. Nothing here removes entries that loadAssets had already added to the Bank before
     * the failure.
     */
    @Override
    public final void onError(Exception exc) {
        this.callback.onFailure(exc);
    }

    /**
     * Fills registry in one pass and reports it through callback.onLoaded at the very end. The
     * order is icon labels, the three defaults, three UI sounds, music, cursor building, cursor
     * textures, then sound effects. Each Holder value is cast to SoundClip or Bitmap, so a value
     * of another type throws ClassCastException. If any step throws, the method stops there,
     * onLoaded is not called, and the Bank keeps whatever was added before the throw.
     */
    @Override
    public final void loadAssets() {
        // Local alias for registry; every call below changes this one object.
        Bank bank = this.registry;
        // loadLabelSized takes name, id and a float in that order, while loadLabel further down
        // takes the id first and the name second. Copying a line between the two forms means
        // swapping the first two arguments. All thirty-five sized labels pass 0.5F.
        bank.loadLabelSized(":icon-kin-actor-pan-am-league:", 10101, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-thaurium-order:", 10102, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-gateway-umbrella:", 10103, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-peoples-army:", 10104, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-imperialists:", 10105, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-disciples:", 10106, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-iron-company:", 10107, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-omni-tech:", 10108, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-dominion:", 10109, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-ascendants:", 10110, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-mayans:", 10111, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-ancients:", 10112, 0.5F);
        bank.loadLabelSized(":icon-kin-actor-renegade-forces:", 10113, 0.5F);
        // Group labels take ids 25101 to 25103, with the same last-three-digit numbering as the
        // actor labels above, which run from 10101 to 10113.
        bank.loadLabelSized(":icon-kin-group-gra:", 25101, 0.5F);
        bank.loadLabelSized(":icon-kin-group-elc:", 25102, 0.5F);
        bank.loadLabelSized(":icon-kin-group-idb:", 25103, 0.5F);
        // The ids jump between subgroups: 30000 to 30002, then 30101 to 30105, then the single
        // 31101. A label's id therefore cannot be inferred from its position in this block.
        bank.loadLabelSized(":icon-kin-empty:", 30000, 0.5F);
        bank.loadLabelSized(":icon-kin-human-min:", 30001, 0.5F);
        bank.loadLabelSized(":icon-kin-human-max:", 30002, 0.5F);
        bank.loadLabelSized(":icon-kin-human-gra:", 30101, 0.5F);
        bank.loadLabelSized(":icon-kin-human-elc:", 30102, 0.5F);
        bank.loadLabelSized(":icon-kin-human-idb:", 30103, 0.5F);
        bank.loadLabelSized(":icon-kin-human-mayan:", 30104, 0.5F);
        bank.loadLabelSized(":icon-kin-human-ancient:", 30105, 0.5F);
        bank.loadLabelSized(":icon-kin-alien:", 31101, 0.5F);
        // Ids 40001 to 40005 form one contiguous run, one id per label.
        bank.loadLabelSized(":icon-vol-matter:", 40001, 0.5F);
        bank.loadLabelSized(":icon-vol-uranium:", 40002, 0.5F);
        bank.loadLabelSized(":icon-vol-energy:", 40003, 0.5F);
        bank.loadLabelSized(":icon-vol-battery:", 40004, 0.5F);
        bank.loadLabelSized(":icon-vol-research:", 40005, 0.5F);
        // The last sized labels, ids 70821 to 70825. They are the only ids in the 70000 range
        // loaded through loadLabelSized.
        bank.loadLabelSized(":icon-err-funding:", 70821, 0.5F);
        bank.loadLabelSized(":icon-err-placing:", 70822, 0.5F);
        bank.loadLabelSized(":icon-err-placing-local:", 70823, 0.5F);
        bank.loadLabelSized(":icon-err-placing-globe:", 70824, 0.5F);
        bank.loadLabelSized(":icon-err-outside:", 70825, 0.5F);
        // From here on, labels use loadLabel(id, name) with no size argument, except for the two
        // loadLabelStyled calls below.
        bank.loadLabel(71151, ":icon-ico-marker:");
        bank.loadLabel(71251, ":icon-ico-intent:");
        bank.loadLabel(71452, ":icon-ico-banner:");
        bank.loadLabel(72701, ":icon-exp-level1:");
        bank.loadLabel(72702, ":icon-exp-level2:");
        bank.loadLabel(72703, ":icon-exp-level3:");
        // Only :icon-top: and :icon-vip: go through loadLabelStyled, which takes name, id and two
        // floats, here 1.0F and 2.0F for both.
        bank.loadLabelStyled(":icon-top:", 72801, 1.0F, 2.0F);
        bank.loadLabelStyled(":icon-vip:", 72811, 1.0F, 2.0F);
        bank.loadLabel(72831, ":icon-inf-housed:");
        bank.loadLabel(73001, ":icon-mnt-guided:");
        bank.loadLabel(73002, ":icon-mov-guided:");
        bank.loadLabel(73003, ":icon-aim-halted:");
        bank.loadLabel(73004, ":icon-mov-patrol:");
        bank.loadLabel(73005, ":icon-mov-jobber:");
        bank.loadLabel(73006, ":icon-mov-unload:");
        bank.loadLabel(73007, ":icon-gen-update:");
        bank.loadLabel(73008, ":icon-gen-delete:");
        bank.loadLabel(73009, ":icon-hit-repair:");
        bank.loadLabel(73051, ":icon-mov-broken:");
        bank.loadLabel(73052, ":icon-mov-driver:");
        bank.loadLabel(73053, ":icon-job-idling:");
        bank.loadLabel(73054, ":icon-pow-warner:");
        bank.loadLabel(73055, ":icon-pow-failed:");
        bank.loadLabel(73056, ":icon-jmp-absent:");
        // A contiguous run of fifty labels, one per line, from 501001 to 501050; the highest label
        // id in the method is 501050.
        bank.loadLabel(501001, ":icon-obj-create:");
        bank.loadLabel(501002, ":icon-obj-repair:");
        bank.loadLabel(501003, ":icon-obj-heal:");
        bank.loadLabel(501004, ":icon-obj-mechanic:");
        bank.loadLabel(501005, ":icon-obj-melee:");
        bank.loadLabel(501006, ":icon-obj-bullet:");
        bank.loadLabel(501007, ":icon-obj-bullet-dual:");
        bank.loadLabel(501008, ":icon-obj-shell:");
        bank.loadLabel(501009, ":icon-obj-shell-artillery:");
        bank.loadLabel(501010, ":icon-obj-missile:");
        bank.loadLabel(501011, ":icon-obj-napalm:");
        bank.loadLabel(501012, ":icon-obj-nuclear:");
        bank.loadLabel(501013, ":icon-obj-bomb:");
        bank.loadLabel(501014, ":icon-obj-torpedo:");
        bank.loadLabel(501015, ":icon-obj-flame:");
        bank.loadLabel(501016, ":icon-obj-blast:");
        bank.loadLabel(501017, ":icon-obj-laser:");
        bank.loadLabel(501018, ":icon-obj-laser-alien:");
        bank.loadLabel(501019, ":icon-obj-emp:");
        bank.loadLabel(501020, ":icon-obj-psy:");
        bank.loadLabel(501021, ":icon-obj-inverter:");
        bank.loadLabel(501022, ":icon-obj-crosshair:");
        bank.loadLabel(501023, ":icon-obj-radar:");
        bank.loadLabel(501024, ":icon-obj-cloak:");
        bank.loadLabel(501025, ":icon-obj-shield:");
        bank.loadLabel(501026, ":icon-obj-hover:");
        bank.loadLabel(501027, ":icon-obj-transformer:");
        bank.loadLabel(501028, ":icon-obj-decoy:");
        bank.loadLabel(501029, ":icon-obj-portal-out:");
        bank.loadLabel(501030, ":icon-obj-portal-in:");
        bank.loadLabel(501031, ":icon-obj-crystal:");
        bank.loadLabel(501032, ":icon-obj-uranium:");
        bank.loadLabel(501033, ":icon-obj-energy:");
        bank.loadLabel(501034, ":icon-obj-level-1:");
        bank.loadLabel(501035, ":icon-obj-level-2:");
        bank.loadLabel(501036, ":icon-obj-level-3:");
        bank.loadLabel(501037, ":icon-obj-level-4:");
        bank.loadLabel(501038, ":icon-obj-chip:");
        bank.loadLabel(501039, ":icon-obj-extractor:");
        bank.loadLabel(501040, ":icon-obj-assimilator-beam:");
        bank.loadLabel(501041, ":icon-obj-antimatter:");
        bank.loadLabel(501042, ":icon-obj-plasma-bolt:");
        bank.loadLabel(501043, ":icon-obj-plasma-missile:");
        bank.loadLabel(501044, ":icon-obj-plasma-torpedo:");
        bank.loadLabel(501045, ":icon-obj-chrono:");
        bank.loadLabel(501046, ":icon-obj-jammer:");
        bank.loadLabel(501047, ":icon-obj-blank:");
        bank.loadLabel(501048, ":icon-obj-missile-cruise:");
        bank.loadLabel(501049, ":icon-obj-time-past:");
        bank.loadLabel(501050, ":icon-obj-time-future:");
        // One default entry each for graphics, silence and textures. They are added after all
        // labels and before any addCursor, addGraphic or addTexture call in this method.
        bank.addDefaultGraphic();
        bank.addDefaultSilence();
        bank.addDefaultTexture();
        // The first three cursor entries wrap UI sounds taken from the AbstractStyleParser
        // singleton, with null in place of a VfsFile because the clip comes from the style.
        // getInstance is called again on each line, so each entry reads whatever instance it
        // returns at that moment.
        bank.addCursor(SoundEffect.createWithAttenuation(1001, "Button", null, (SoundClip) AbstractStyleParser.getInstance().getClickSound()));
        bank.addCursor(SoundEffect.createWithAttenuation(1002, "Toggle", null, (SoundClip) AbstractStyleParser.getInstance().getSelectSound()));
        bank.addCursor(SoundEffect.createWithAttenuation(1911, "Failed", null, (SoundClip) AbstractStyleParser.getInstance().getBackSound()));
        // The loop runs once. With i = 1, musicDir is set to musicFiles, the test 1 > 1 fails, and
        // musicIds[0] is registered as Music.WaitBG01 from mod_sfx_music_wait_bg_01.mp3. Then i =
        // 2, musicDir is set again and the loop breaks. Setting musicDir before the break is what
        // makes it definitely assigned for the plot lines after the loop. Raising the bound to N
        // needs at least N ids in musicIds, and the fixed "0" prefix gives names like
        // Music.WaitBG010 once i reaches 10.
        int i = 1;
        VfsFile musicDir;
        while (true) {
            musicDir = this.musicFiles;
            if (i > 1) {
                break;
            }
            bank.addCursor(SoundEffect.createSimple(AudioIds.musicIds[i - 1], "Music.WaitBG0" + i, musicDir.resolve("mod_sfx_music_wait_bg_0" + i + ".mp3")));
            i++;
        }
        // The ten plot tracks use fixed ids and names and resolve against musicDir, which equals
        // musicFiles once the loop above has exited.
        bank.addCursor(SoundEffect.createSimple(9001, "Music.Plot", musicDir.resolve("mod_sfx_music_plot.mp3")));
        bank.addCursor(SoundEffect.createSimple(9011, "Music.Plot.Fail", musicDir.resolve("mod_sfx_music_plot_fail.mp3")));
        bank.addCursor(SoundEffect.createSimple(9100, "Music.Plot.Misc", musicDir.resolve("mod_sfx_music_plot_misc.mp3")));
        bank.addCursor(SoundEffect.createSimple(9111, "Music.Plot.Misc.Heartbeat", musicDir.resolve("mod_sfx_music_plot_misc_heartbeat.mp3")));
        bank.addCursor(SoundEffect.createSimple(9121, "Music.Plot.Misc.Attack_the_Enemy", musicDir.resolve("mod_sfx_music_plot_misc_attack_the_enemy.mp3")));
        bank.addCursor(SoundEffect.createSimple(9122, "Music.Plot.Misc.Cover_the_Flank", musicDir.resolve("mod_sfx_music_plot_misc_cover_the_flank.mp3")));
        bank.addCursor(SoundEffect.createSimple(9123, "Music.Plot.Misc.Enemy_Approaching", musicDir.resolve("mod_sfx_music_plot_misc_enemy_approaching.mp3")));
        bank.addCursor(SoundEffect.createSimple(9124, "Music.Plot.Misc.Enemy_Sighted", musicDir.resolve("mod_sfx_music_plot_misc_enemy_sighted.mp3")));
        bank.addCursor(SoundEffect.createSimple(9125, "Music.Plot.Misc.Reinforcements_Arrived", musicDir.resolve("mod_sfx_music_plot_misc_reinforcements_arrived.mp3")));
        bank.addCursor(SoundEffect.createSimple(9126, "Music.Plot.Misc.Retreat", musicDir.resolve("mod_sfx_music_plot_misc_retreat.mp3")));
        // Same one-pass shape as the music loop. sagaIndex = 1 registers voiceIds[0] as
        // Music.SagaBG01 from mod_sfx_music_saga_bg_01.mp3, then sagaIndex = 2 sets sagaDir and
        // breaks. Both play loops below resolve their files against sagaDir, so its assignment
        // must stay ahead of the break.
        int sagaIndex = 1;
        VfsFile sagaDir;
        while (true) {
            sagaDir = this.sagaFiles;
            if (sagaIndex > 1) {
                break;
            }
            bank.addCursor(SoundEffect.createSimple(AudioIds.voiceIds[sagaIndex - 1], "Music.SagaBG0" + sagaIndex, sagaDir.resolve("mod_sfx_music_saga_bg_0" + sagaIndex + ".mp3")));
            sagaIndex++;
        }
        // Five background tracks, playIndex 1 to 5, take eventIds[0] to eventIds[4]; an eventIds
        // array with fewer than five entries makes this loop throw ArrayIndexOutOfBoundsException.
        // For playIndex 2 the entry is Music.PlayBG02, with the file mod_sfx_music_play_bg_02.mp3
        // under sagaDir.
        for (int playIndex = 1; playIndex <= 5; playIndex++) {
            bank.addCursor(SoundEffect.createSimple(AudioIds.eventIds[playIndex - 1], "Music.PlayBG0" + playIndex, sagaDir.resolve("mod_sfx_music_play_bg_0" + playIndex + ".mp3")));
        }
        // The foreground tracks follow the background loop but read soundIds. For playIndex 3 that
        // gives soundIds[2], Music.PlayFG03 and mod_sfx_music_play_fg_03.mp3. Both loops use
        // sagaDir, taken from the voiceDir argument, not musicFiles.
        for (int playIndex = 1; playIndex <= 5; playIndex++) {
            bank.addCursor(SoundEffect.createSimple(AudioIds.soundIds[playIndex - 1], "Music.PlayFG0" + playIndex, sagaDir.resolve("mod_sfx_music_play_fg_0" + playIndex + ".mp3")));
        }
        // Both branches write all nineteen cursor fields on the Bank, so cursors from an earlier
        // run never survive: each field is either rebuilt or set to null.
        MouseDevice mouseDevice = this.renderer;
        // A null device or a false atlasEnabled takes the clearing branch, and no texture holder
        // is read then. The texture entries registered after this if are still created, each
        // around a null cursor.
        if (mouseDevice == null || !this.atlasEnabled) {
            bank.iconCursor = null;
            bank.barCursor = null;
            bank.frameCursor = null;
            bank.overlayCursor = null;
            bank.glowCursor = null;
            bank.borderCursor = null;
            bank.bgCursor = null;
            bank.shadowCursor = null;
            bank.markerCursor = null;
            bank.arrowCursor = null;
            bank.flagCursor = null;
            bank.labelCursor = null;
            bank.badgeCursor = null;
            bank.starCursor = null;
            bank.dotCursor = null;
            bank.crossCursor = null;
            bank.pinCursor = null;
            bank.ringCursor = null;
            bank.plateCursor = null;
        } else {
            // The two strip textures go into one array so a single loop can slice both. Index 0 is
            // bgTexture and index 1 is shadowTexture, and the same indexes select the frame and
            // duration arrays passed to createCursor below.
            Bitmap[] sourceBitmaps = {(Bitmap) this.bgTexture.value, (Bitmap) this.shadowTexture.value};
            // Two rows, one per strip. The inner arrays are sized inside the loop because each
            // strip's frame count depends on its own width.
            Bitmap[][] cursorBitmaps = new Bitmap[2][];
            int[][] cursorDurations = new int[2][];
            // Each strip is cut into 32x32 frames, each shown for 100 ms
            for (int strip = 0; strip < 2; strip++) {
                Bitmap sourceBitmap = sourceBitmaps[strip];
                // Integer division drops any leftover pixels. A 160-pixel-wide strip gives 5
                // frames, a 40-pixel one gives 1 frame with 8 columns unused, and anything under
                // 32 pixels gives 0 frames, so empty arrays reach createCursor. Only the width is
                // checked; each frame is cropped 32 pixels tall from the top row.
                int frameCount = sourceBitmap.getWidth5() / 32;
                cursorBitmaps[strip] = new Bitmap[frameCount];
                cursorDurations[strip] = new int[frameCount];
                for (int frame = 0; frame < cursorBitmaps[strip].length; frame++) {
                    // Frame n starts at x = n * 32, so frame 2 covers columns 64 to 95. The crop
                    // reads sourceBitmaps[strip], the same bitmap held in sourceBitmap.
                    cursorBitmaps[strip][frame] = sourceBitmaps[strip].crop(frame * 32, 0, 32, 32);
                    cursorDurations[strip][frame] = 100;
                }
            }
            // Static cursors come from the MouseHandler's loadCursor with the whole bitmap and the
            // pair 3, 4; seventeen of the nineteen cursors are built this way. The cast to
            // MouseHandler is repeated on every line, and each one throws ClassCastException if
            // renderer is another MouseDevice type.
            bank.iconCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.iconTexture.value, 3, 4);
            bank.barCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.barTexture.value, 3, 4);
            bank.frameCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.frameTexture.value, 3, 4);
            bank.overlayCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.overlayTexture.value, 3, 4);
            bank.glowCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.glowTexture.value, 3, 4);
            bank.borderCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.borderTexture.value, 3, 4);
            // The two animated cursors are built through the GdxApplication in the handler's host
            // field rather than through loadCursor, using the frame and duration arrays built
            // above.
            GdxApplication application = ((MouseHandler) mouseDevice).host;
            bank.bgCursor = application.createCursor(cursorBitmaps[0], cursorDurations[0], 3, 4);
            // The shadow strip is the only cursor built with 16, 16; bgCursor and every loadCursor
            // call use 3, 4.
            bank.shadowCursor = application.createCursor(cursorBitmaps[1], cursorDurations[1], 16, 16);
            bank.markerCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.markerTexture.value, 3, 4);
            bank.arrowCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.arrowTexture.value, 3, 4);
            bank.flagCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.flagTexture.value, 3, 4);
            bank.labelCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.labelTexture.value, 3, 4);
            bank.badgeCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.badgeTexture.value, 3, 4);
            bank.starCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.starTexture.value, 3, 4);
            bank.dotCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.dotTexture.value, 3, 4);
            bank.crossCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.crossTexture.value, 3, 4);
            bank.pinCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.pinTexture.value, 3, 4);
            bank.ringCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.ringTexture.value, 3, 4);
            bank.plateCursor = ((MouseHandler) mouseDevice).loadCursor((Bitmap) this.plateTexture.value, 3, 4);
        }
        // Each cursor built above is wrapped as a texture entry under a fixed id, in the order the
        // cursors were built; a cursor cleared to null gives an entry without a texture. These ids
        // are not in a contiguous range, so each one has to be kept as written.
        AnimatedCursor sfxGroupOne = bank.iconCursor;
        // The locals sfxGroupOne to sfxGroupNineteen each hold one Bank cursor field only for the
        // addTexture call that follows. Reading from the Bank fields lets both branches of the if
        // above feed the same code.
        bank.addTexture(LocalCursor.create(1010, sfxGroupOne));
        AnimatedCursor sfxGroupTwo = bank.barCursor;
        bank.addTexture(LocalCursor.create(1020, sfxGroupTwo));
        AnimatedCursor sfxGroupThree = bank.frameCursor;
        bank.addTexture(LocalCursor.create(1030, sfxGroupThree));
        AnimatedCursor sfxGroupFour = bank.overlayCursor;
        bank.addTexture(LocalCursor.create(1060, sfxGroupFour));
        AnimatedCursor sfxGroupFive = bank.glowCursor;
        bank.addTexture(LocalCursor.create(2010, sfxGroupFive));
        AnimatedCursor sfxGroupSix = bank.borderCursor;
        bank.addTexture(LocalCursor.create(2020, sfxGroupSix));
        AnimatedCursor sfxGroupSeven = bank.bgCursor;
        // Ids 2510 and 2515 receive the two animated cursors, bgCursor and shadowCursor, built
        // from the sliced strips; every other id here wraps a loadCursor result or null.
        bank.addTexture(LocalCursor.create(2510, sfxGroupSeven));
        AnimatedCursor sfxGroupEight = bank.shadowCursor;
        bank.addTexture(LocalCursor.create(2515, sfxGroupEight));
        AnimatedCursor sfxGroupNine = bank.markerCursor;
        bank.addTexture(LocalCursor.create(2520, sfxGroupNine));
        AnimatedCursor sfxGroupTen = bank.arrowCursor;
        bank.addTexture(LocalCursor.create(2530, sfxGroupTen));
        AnimatedCursor sfxGroupEleven = bank.flagCursor;
        bank.addTexture(LocalCursor.create(2540, sfxGroupEleven));
        AnimatedCursor sfxGroupTwelve = bank.labelCursor;
        bank.addTexture(LocalCursor.create(2550, sfxGroupTwelve));
        AnimatedCursor sfxGroupThirteen = bank.badgeCursor;
        bank.addTexture(LocalCursor.create(2560, sfxGroupThirteen));
        AnimatedCursor sfxGroupFourteen = bank.starCursor;
        bank.addTexture(LocalCursor.create(2610, sfxGroupFourteen));
        AnimatedCursor sfxGroupFifteen = bank.dotCursor;
        bank.addTexture(LocalCursor.create(2710, sfxGroupFifteen));
        AnimatedCursor sfxGroupSixteen = bank.crossCursor;
        bank.addTexture(LocalCursor.create(3010, sfxGroupSixteen));
        AnimatedCursor sfxGroupSeventeen = bank.pinCursor;
        bank.addTexture(LocalCursor.create(3020, sfxGroupSeventeen));
        AnimatedCursor sfxGroupEighteen = bank.ringCursor;
        // ringCursor and plateCursor close the list at 9010 and 9020. Across the block, the ids
        // rise in the same order as the addTexture calls.
        bank.addTexture(LocalCursor.create(9010, sfxGroupEighteen));
        AnimatedCursor sfxGroupNineteen = bank.plateCursor;
        bank.addTexture(LocalCursor.create(9020, sfxGroupNineteen));
        // Each sound effect from here on is built the same way: a static getter returns a Holder
        // from the Bank, its value is cast to SoundClip, and the clip goes with the matching
        // VfsFile field to a SoundEffect factory under a fixed id and name. createWithDelay takes
        // a trailing long; both actor entries pass 2000L.
        SoundClip actorKilledSource = (SoundClip) Bank.getActorKilledSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(10001, "Actor.PlayKilled", this.actorKilledSound, actorKilledSource, 2000L));
        SoundClip actorKilledEgoSource = (SoundClip) Bank.getActorKilledEgoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(10002, "Actor.PlayKilledEgo", this.actorKilledEgoSound, actorKilledEgoSource, 2000L));
        SoundClip studyUnlockSource = (SoundClip) Bank.getStudyUnlockSfx(bank).value;
        // The four-argument createWithAttenuation takes id, name, file and clip, with no long
        // argument. The study, arena and banner entries use it, up to and including Field.Water.
        bank.addCursor(SoundEffect.createWithAttenuation(41001, "Study.PlayUnlock", this.studyUnlockSound, studyUnlockSource));
        SoundClip arenaRoyaleSource = (SoundClip) Bank.getArenaRoyaleSfx(bank).value;
        // Arena ids start at 70100 and rise: the season loops for rain, wind and burn take 70120,
        // 70130 and 70140, and the one-shot burn takes 70145.
        bank.addCursor(SoundEffect.createWithAttenuation(70100, "Arena.PlayRoyale", this.arenaRoyaleSound, arenaRoyaleSource));
        SoundClip arenaRainSource = (SoundClip) Bank.getArenaRainSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70120, "Arena.LoopSeasonRain", this.arenaRainSound, arenaRainSource));
        SoundClip arenaWindSource = (SoundClip) Bank.getArenaWindSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70130, "Arena.LoopSeasonWind", this.arenaWindSound, arenaWindSource));
        SoundClip arenaBurnLoopSource = (SoundClip) Bank.getArenaBurnLoopSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70140, "Arena.LoopSeasonBurn", this.arenaBurnLoopSound, arenaBurnLoopSource));
        SoundClip arenaSeasonBurnSource = (SoundClip) Bank.getArenaSeasonBurnSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70145, "Arena.PlaySeasonBurn", this.arenaSeasonBurnSound, arenaSeasonBurnSource));
        SoundClip arenaThunderSource = (SoundClip) Bank.getArenaThunderSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70170, "Arena.PlayThunder", this.arenaThunderSound, arenaThunderSource));
        SoundClip arenaFailedSource = (SoundClip) Bank.getArenaFailedSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70201, "Arena.PlayFailed", this.arenaFailedSound, arenaFailedSource));
        // A single graphic entry is added among the arena sounds, between ids 70201 and 70811. It
        // wraps the style layer from getLayer(true) through GfxWrapper.createDefault and uses no
        // VfsFile.
        bank.addGraphic(GfxWrapper.createDefault(AbstractStyleParser.getInstance().getLayer(true)));
        SoundClip arenaCreateSource = (SoundClip) Bank.getArenaCreateSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70811, "Arena.PlayCreate", this.arenaCreateSound, arenaCreateSource));
        SoundClip arenaCancelSource = (SoundClip) Bank.getArenaCancelSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(70891, "Arena.PlayCancel", this.arenaCancelSound, arenaCancelSource));
        // givingSfx is read directly as a field rather than through a static getter. Its clip and
        // the arenaGivingSound file serve both Arena.PlayGiving and Arena.PlayObtain; only the id
        // and name differ.
        SoundClip givingSource = (SoundClip) bank.givingSfx.value;
        VfsFile givingSound = this.arenaGivingSound;
        bank.addCursor(SoundEffect.createWithAttenuation(71101, "Arena.PlayGiving", givingSound, givingSource));
        bank.addCursor(SoundEffect.createWithAttenuation(71201, "Arena.PlayObtain", givingSound, (SoundClip) bank.givingSfx.value));
        SoundClip arenaObtainTecSource = (SoundClip) Bank.getArenaObtainTecSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71211, "Arena.PlayObtainTec", this.arenaObtainTecSound, arenaObtainTecSource));
        SoundClip bannerSubSource = (SoundClip) Bank.getBannerSubSfx(bank).value;
        // Banner entries take 71401, 71403, 71405 and 71406, so consecutive banner ids are not
        // always one apart.
        bank.addCursor(SoundEffect.createWithAttenuation(71401, "Arena.PlayBannerSub", this.bannerSubSound, bannerSubSource));
        SoundClip bannerAddSource = (SoundClip) Bank.getBannerAddSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71403, "Arena.PlayBannerAdd", this.bannerAddSound, bannerAddSource));
        SoundClip bannerOutSource = (SoundClip) Bank.getBannerOutSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71405, "Arena.PlayBannerOut", this.bannerOutSound, bannerOutSource));
        SoundClip bannerOutFoeSource = (SoundClip) Bank.getBannerOutFoeSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71406, "Arena.PlayBannerOutFoe", this.bannerOutFoeSound, bannerOutFoeSource));
        SoundClip arenaTickerSource = (SoundClip) Bank.getArenaTickerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71801, "Arena.PlayTicker", this.arenaTickerSound, arenaTickerSource));
        SoundClip arenaAttackSource = (SoundClip) Bank.getArenaAttackSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(71901, "Arena.PlayAttack", this.arenaAttackSound, arenaAttackSource));
        SoundClip fieldWaterSource = (SoundClip) Bank.getFieldWaterSfx(bank).value;
        // The effect is kept in a local so that setHalfVolume runs on it before addCursor, and the
        // Bank receives it already adjusted.
        SoundEffect waterEffect = SoundEffect.createWithAttenuation(81001, "Field.Water", this.fieldWaterSound, fieldWaterSource);
        waterEffect.setHalfVolume();
        bank.addCursor(waterEffect);
        SoundClip impactPingSource = (SoundClip) Bank.getImpactPingSfx(bank).value;
        // Piece impact entries use createWithDelay. Most pass 100L. ImpactPing is the only one
        // with 400L, and the two ballistic entries, open loot, and the snag, take and lose entries
        // pass 2000L.
        bank.addCursor(SoundEffect.createWithDelay(108100, "Piece.ImpactPing", this.pieceImpactPingSound, impactPingSource, 400L));
        SoundClip impactLoopRadarSource = (SoundClip) Bank.getImpactLoopRadarSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(120800, "Piece.ImpactLoopRadar", this.pieceRadarLoopSound, impactLoopRadarSource, 100L));
        SoundClip shotMeleeWallSource = (SoundClip) Bank.getShotMeleeWallSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(121800, "Piece.ImpactShotMeleeWall", this.pieceMeleeWallSound, shotMeleeWallSource, 100L));
        SoundClip shotBulletSource = (SoundClip) Bank.getShotBulletSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(122100, "Piece.ImpactShotBullet", this.pieceBulletSound, shotBulletSource, 100L));
        SoundClip shotBulletSoloSource = (SoundClip) Bank.getShotBulletSoloSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(122200, "Piece.ImpactShotBulletSolo", this.pieceBulletSoloSound, shotBulletSoloSource, 100L));
        SoundClip shotBulletSniperSource = (SoundClip) Bank.getShotBulletSniperSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(122300, "Piece.ImpactShotBulletSoloSniper", this.pieceSniperSound, shotBulletSniperSource, 100L));
        SoundClip shotBulletGatlingSource = (SoundClip) Bank.getShotBulletGatlingSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(122500, "Piece.ImpactShotBulletGatling", this.pieceGatlingSound, shotBulletGatlingSource, 100L));
        SoundClip shotShellSource = (SoundClip) Bank.getShotShellSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(123100, "Piece.ImpactShotShell", this.pieceShellSound, shotShellSource, 100L));
        SoundClip shotMissileSource = (SoundClip) Bank.getShotMissileSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(124100, "Piece.ImpactShotMissile", this.pieceMissileSound, shotMissileSource, 100L));
        SoundClip shotBallisticSource = (SoundClip) Bank.getShotBallisticSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(124500, "Piece.ImpactShotBallistic", this.pieceBallisticSound, shotBallisticSource, 2000L));
        SoundClip shotBallisticNukeSource = (SoundClip) Bank.getShotBallisticNukeSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(124600, "Piece.ImpactShotBallisticNuke", this.pieceBallisticNukeSound, shotBallisticNukeSource, 2000L));
        SoundClip shotBombSource = (SoundClip) Bank.getShotBombSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(125100, "Piece.ImpactShotBomb", this.pieceBombSound, shotBombSource, 100L));
        SoundClip shotTorpedoSource = (SoundClip) Bank.getShotTorpedoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(126100, "Piece.ImpactShotTorpedo", this.pieceTorpedoSound, shotTorpedoSource, 100L));
        SoundClip loopFlamesSource = (SoundClip) Bank.getLoopFlamesSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(127100, "Piece.ImpactLoopFlames", this.pieceFlamesLoopSound, loopFlamesSource, 100L));
        SoundClip shotParticleSource = (SoundClip) Bank.getShotParticleSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(128100, "Piece.ImpactShotParticle", this.pieceParticleSound, shotParticleSource, 100L));
        SoundClip loopParticleSource = (SoundClip) Bank.getLoopParticleSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(129100, "Piece.ImpactLoopParticle", this.pieceParticleLoopSound, loopParticleSource, 100L));
        SoundClip bangBulletSource = (SoundClip) Bank.getBangBulletSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(132100, "Piece.ImpactBangBullet", this.pieceBangBulletSound, bangBulletSource, 100L));
        SoundClip bangShellSource = (SoundClip) Bank.getBangShellSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(133100, "Piece.ImpactBangShell", this.pieceBangShellSound, bangShellSource, 100L));
        SoundClip bangMissileSource = (SoundClip) Bank.getBangMissileSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(134100, "Piece.ImpactBangMissile", this.pieceBangMissileSound, bangMissileSource, 100L));
        SoundClip bangBombSource = (SoundClip) Bank.getBangBombSfx(bank).value;
        // Bang ids jump from 134100 to 135800, then step by 50 through 135950 for the bomb, large
        // bomb, nuclear and antimatter entries.
        bank.addCursor(SoundEffect.createWithDelay(135800, "Piece.ImpactBangBomb", this.pieceBangBombSound, bangBombSource, 100L));
        SoundClip bangBombLargeSource = (SoundClip) Bank.getBangBombLargeSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(135850, "Piece.ImpactBangBombLarge", this.pieceBangBombLargeSound, bangBombLargeSource, 100L));
        SoundClip bangNuclearSource = (SoundClip) Bank.getBangNuclearSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(135900, "Piece.ImpactBangNuclear", this.pieceBangNuclearSound, bangNuclearSource, 100L));
        SoundClip bangNuclearAntimatterSource = (SoundClip) Bank.getBangNuclearAntimatterSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(135950, "Piece.ImpactBangNuclearAntimatter", this.pieceBangNuclearAntimatterSound, bangNuclearAntimatterSource, 100L));
        SoundClip bangTorpedoSource = (SoundClip) Bank.getBangTorpedoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(136100, "Piece.ImpactBangTorpedo", this.pieceBangTorpedoSound, bangTorpedoSource, 100L));
        SoundClip bangParticleSource = (SoundClip) Bank.getBangParticleSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(138100, "Piece.ImpactBangParticle", this.pieceBangParticleSound, bangParticleSource, 100L));
        SoundClip razeWoodSource = (SoundClip) Bank.getRazeWoodSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(141100, "Piece.ImpactRazeWood", this.pieceRazeWoodSound, razeWoodSource, 100L));
        SoundClip razeBlobSource = (SoundClip) Bank.getRazeBlobSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(141200, "Piece.ImpactRazeBlob", this.pieceRazeBlobSound, razeBlobSource, 100L));
        SoundClip razeSiteSource = (SoundClip) Bank.getRazeSiteSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(142100, "Piece.ImpactRazeSite", this.pieceRazeSiteSound, razeSiteSource, 100L));
        SoundClip razeUnitSource = (SoundClip) Bank.getRazeUnitSfx(bank).value;
        // Raze unit ids run from 143000 to 143400 in steps of 100, except the dog-mech entry at
        // 143350, which sits between dog and robot.
        bank.addCursor(SoundEffect.createWithDelay(143000, "Piece.ImpactRazeUnit", this.pieceRazeUnitSound, razeUnitSource, 100L));
        SoundClip razeHumanSource = (SoundClip) Bank.getRazeHumanSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(143100, "Piece.ImpactRazeUnitHuman", this.pieceRazeHumanSound, razeHumanSource, 100L));
        SoundClip razeDolphinSource = (SoundClip) Bank.getRazeDolphinSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(143200, "Piece.ImpactRazeUnitDolphin", this.pieceRazeDolphinSound, razeDolphinSource, 100L));
        SoundClip razeDogSource = (SoundClip) Bank.getRazeDogSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(143300, "Piece.ImpactRazeUnitDog", this.pieceRazeDogSound, razeDogSource, 100L));
        SoundClip razeDogMechSource = (SoundClip) Bank.getRazeDogMechSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(143350, "Piece.ImpactRazeUnitDogMech", this.pieceRazeDogMechSound, razeDogMechSource, 100L));
        SoundClip razeRobotSource = (SoundClip) Bank.getRazeRobotSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(143400, "Piece.ImpactRazeUnitRobot", this.pieceRazeRobotSound, razeRobotSource, 100L));
        // razeMechSfx is read as a field here and again two entries later. Piece.ImpactRazeMech
        // and Piece.ImpactRazeMechAir share both this clip and pieceRazeMechSound, differing only
        // in id and name.
        SoundClip razeMechSource = (SoundClip) bank.razeMechSfx.value;
        bank.addCursor(SoundEffect.createWithDelay(144100, "Piece.ImpactRazeMech", this.pieceRazeMechSound, razeMechSource, 100L));
        SoundClip razeMechSeaSource = (SoundClip) Bank.getRazeMechSeaSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(144200, "Piece.ImpactRazeMechSea", this.pieceRazeMechSeaSound, razeMechSeaSource, 100L));
        SoundClip razeMechSubSource = (SoundClip) Bank.getRazeMechSubSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(144300, "Piece.ImpactRazeMechSub", this.pieceRazeMechSubSound, razeMechSubSource, 100L));
        // Same clip and file as entry 144100, registered again under 144400. The sea and sub
        // entries between them have their own getters and fields.
        SoundClip razeMechAirSource = (SoundClip) bank.razeMechSfx.value;
        bank.addCursor(SoundEffect.createWithDelay(144400, "Piece.ImpactRazeMechAir", this.pieceRazeMechSound, razeMechAirSource, 100L));
        SoundClip openLootSource = (SoundClip) Bank.getOpenLootSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(148100, "Piece.ImpactOpenLoot", this.pieceOpenLootSound, openLootSource, 2000L));
        SoundClip warpCloakSource = (SoundClip) Bank.getWarpCloakSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(181100, "Piece.ImpactWarpCloak", this.pieceWarpCloakSound, warpCloakSource, 100L));
        SoundClip warpTransformSource = (SoundClip) Bank.getWarpTransformSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(182100, "Piece.ImpactWarpTransform", this.pieceWarpTransformSound, warpTransformSource, 100L));
        SoundClip jumpSource = (SoundClip) Bank.getJumpSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(185100, "Piece.ImpactJump", this.pieceJumpSound, jumpSource, 100L));
        SoundClip jumpInSource = (SoundClip) Bank.getJumpInSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(185200, "Piece.ImpactJumpIn", this.pieceJumpInSound, jumpInSource, 100L));
        SoundClip snagUnitSource = (SoundClip) Bank.getSnagUnitSfx(bank).value;
        // These six entries are registered in the order 191100, 191200, 192200, 192300, 192250,
        // 192350, so the ids do not rise with line order. Each lose entry sits 50 above the
        // matching take entry, and all six pass 2000L.
        bank.addCursor(SoundEffect.createWithDelay(191100, "Piece.ImpactSnagUnit", this.pieceSnagUnitSound, snagUnitSource, 2000L));
        SoundClip snagStructureSource = (SoundClip) Bank.getSnagStructureSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(191200, "Piece.ImpactSnagStructure", this.pieceSnagStructureSound, snagStructureSource, 2000L));
        SoundClip takeStructureSource = (SoundClip) Bank.getTakeStructureSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(192200, "Piece.ImpactTakeStructure", this.pieceTakeStructureSound, takeStructureSource, 2000L));
        SoundClip takeTownSource = (SoundClip) Bank.getTakeTownSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(192300, "Piece.ImpactTakeTown", this.pieceTakeTownSound, takeTownSource, 2000L));
        SoundClip loseStructureSource = (SoundClip) Bank.getLoseStructureSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(192250, "Piece.ImpactLoseStructure", this.pieceLoseStructureSound, loseStructureSource, 2000L));
        SoundClip loseTownSource = (SoundClip) Bank.getLoseTownSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(192350, "Piece.ImpactLoseTown", this.pieceLoseTownSound, loseTownSource, 2000L));
        SoundClip natureSource = (SoundClip) Bank.getNatureSfx(bank).value;
        // natureSound is held in a local because it serves two entries: Piece.Nature here and
        // Piece.SelectObjLoot two lines down, which pairs it with the getSelectLootSfx clip
        // instead of the nature clip.
        VfsFile natureSound = this.pieceNatureSound;
        bank.addCursor(SoundEffect.createWithAttenuation(210010, "Piece.Nature", natureSound, natureSource));
        SoundClip selectSource = (SoundClip) Bank.getSelectSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(510010, "Piece.Select", this.selectSound, selectSource));
        bank.addCursor(SoundEffect.createWithAttenuation(511010, "Piece.SelectObjLoot", natureSound, (SoundClip) Bank.getSelectLootSfx(bank).value));
        SoundClip selectStructureSource = (SoundClip) Bank.getSelectStructureSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(512010, "Piece.SelectObjStructure", this.selectStructureSound, selectStructureSource));
        SoundClip selectStructureXenoSource = (SoundClip) Bank.getSelectStructureXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(512510, "Piece.SelectObjStructureXeno", this.selectStructureXenoSound, selectStructureXenoSource));
        SoundClip selectWorkerSource = (SoundClip) Bank.getSelectWorkerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(513010, "Piece.SelectObjWorker", this.selectWorkerSound, selectWorkerSource));
        SoundClip selectHumanSource = (SoundClip) Bank.getSelectHumanSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514010, "Piece.SelectObjHuman", this.selectHumanSound, selectHumanSource));
        SoundClip selectSoldierSource = (SoundClip) Bank.getSelectSoldierSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514210, "Piece.SelectObjSoldier", this.selectSoldierSound, selectSoldierSource));
        SoundClip selectSoldierRoboSource = (SoundClip) Bank.getSelectSoldierRoboSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514280, "Piece.SelectObjSoldierRobo", this.selectSoldierRoboSound, selectSoldierRoboSource));
        SoundClip selectSoldierXenoSource = (SoundClip) Bank.getSelectSoldierXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514310, "Piece.SelectObjSoldierXeno", this.selectSoldierXenoSound, selectSoldierXenoSource));
        SoundClip selectDogSource = (SoundClip) Bank.getSelectDogSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514510, "Piece.SelectObjAnimalDog", this.selectDogSound, selectDogSource));
        SoundClip selectDogRoboSource = (SoundClip) Bank.getSelectDogRoboSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514520, "Piece.SelectObjAnimalDogRobo", this.selectDogRoboSound, selectDogRoboSource));
        SoundClip selectDogXenoSource = (SoundClip) Bank.getSelectDogXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(514550, "Piece.SelectObjAnimalDogXeno", this.selectDogXenoSound, selectDogXenoSource));
        SoundClip selectDolphinSource = (SoundClip) Bank.getSelectDolphinSfx(bank).value;
        // Seven select entries use createWithDelay with 500L instead of the four-argument
        // createWithAttenuation: the dolphin, dino and dino rex entries, the robot, robot xeno and
        // alien mechanized entries, and the tower. The other select entries have no long argument.
        bank.addCursor(SoundEffect.createWithDelay(514810, "Piece.SelectObjAnimalDolphin", this.selectDolphinSound, selectDolphinSource, 500L));
        SoundClip selectDinoSource = (SoundClip) Bank.getSelectDinoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(514910, "Piece.SelectObjAnimalDino", this.selectDinoSound, selectDinoSource, 500L));
        SoundClip selectDinoRexSource = (SoundClip) Bank.getSelectDinoRexSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(514920, "Piece.SelectObjAnimalDinoTRex", this.selectDinoRexSound, selectDinoRexSource, 500L));
        SoundClip selectMechanizedSource = (SoundClip) Bank.getSelectMechanizedSfx(bank).value;
        // The mechanized getters spell out Mechanized while the matching fields shorten it to
        // Mech, so match getter to field by the entry name rather than by spelling.
        bank.addCursor(SoundEffect.createWithAttenuation(515010, "Piece.SelectObjMechanized", this.selectMechanizedSound, selectMechanizedSource));
        SoundClip selectMechLightSource = (SoundClip) Bank.getSelectMechanizedLightSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(515020, "Piece.SelectObjMechanizedLight", this.selectMechLightSound, selectMechLightSource));
        SoundClip selectMechRobotSource = (SoundClip) Bank.getSelectMechanizedRobotSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(515030, "Piece.SelectObjMechanizedRobot", this.selectMechRobotSound, selectMechRobotSource, 500L));
        SoundClip selectMechRobotXenoSource = (SoundClip) Bank.getSelectMechanizedRobotXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(515040, "Piece.SelectObjMechanizedRobotXeno", this.selectMechRobotXenoSound, selectMechRobotXenoSource, 500L));
        SoundClip selectMechAlienSource = (SoundClip) Bank.getSelectMechanizedAlienSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(515080, "Piece.SelectObjMechanizedAlien", this.selectMechAlienSound, selectMechAlienSource, 500L));
        SoundClip selectTowerSource = (SoundClip) Bank.getSelectTowerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(515510, "Piece.SelectObjTower", this.selectTowerSound, selectTowerSource, 500L));
        SoundClip selectNavySource = (SoundClip) Bank.getSelectNavySfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(516010, "Piece.SelectObjNavy", this.selectNavySound, selectNavySource));
        SoundClip selectSubmarineSource = (SoundClip) Bank.getSelectSubmarineSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(516020, "Piece.SelectObjNavySubmarine", this.selectSubmarineSound, selectSubmarineSource));
        SoundClip selectBattleshipSource = (SoundClip) Bank.getSelectBattleshipSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(516050, "Piece.SelectObjNavyBattleship", this.selectBattleshipSound, selectBattleshipSource));
        SoundClip selectCarrierSource = (SoundClip) Bank.getSelectCarrierSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(516060, "Piece.SelectObjNavyCarrier", this.selectCarrierSound, selectCarrierSource));
        SoundClip selectFlyingSource = (SoundClip) Bank.getSelectFlyingSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(517010, "Piece.SelectObjFlying", this.selectFlyingSound, selectFlyingSource));
        SoundClip selectAirshipSource = (SoundClip) Bank.getSelectAirshipSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(517030, "Piece.SelectObjFlyingAirship", this.selectAirshipSound, selectAirshipSource));
        SoundClip selectFlyingAlienSource = (SoundClip) Bank.getSelectFlyingAlienSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(517080, "Piece.SelectObjFlyingAlien", this.selectFlyingAlienSound, selectFlyingAlienSource));
        SoundClip selectAlienDroneSource = (SoundClip) Bank.getSelectAlienDroneSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(517090, "Piece.SelectObjFlyingAlienDrone", this.selectAlienDroneSound, selectAlienDroneSource));
        SoundClip selectAutomaticSource = (SoundClip) Bank.getSelectAutomaticSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(518010, "Piece.SelectObjAutomatic", this.selectAutomaticSound, selectAutomaticSource));
        SoundClip selectMPDroneSource = (SoundClip) Bank.getSelectMPDroneSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(518020, "Piece.SelectObjAutomaticMPDrone", this.selectMPDroneSound, selectMPDroneSource));
        SoundClip selectSpaceshipSource = (SoundClip) Bank.getSelectSpaceshipSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(518510, "Piece.SelectObjSpaceship", this.selectSpaceshipSound, selectSpaceshipSource));
        SoundClip selectOrbitalSource = (SoundClip) Bank.getSelectOrbitalSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(519010, "Piece.SelectObjOrbital", this.selectOrbitalSound, selectOrbitalSource));
        // Every target entry from here through Piece.TargetTel uses the four-argument
        // createWithAttenuation. Each Alt entry has its own getter and field, so a new alternate
        // needs a Bank getter plus a constructor parameter and field.
        SoundClip targetWorkerSource = (SoundClip) Bank.getTargetWorkerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(521010, "Piece.TargetObjWorker", this.targetWorkerSound, targetWorkerSource));
        SoundClip targetHumanSource = (SoundClip) Bank.getTargetHumanSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522010, "Piece.TargetObjHuman", this.targetHumanSound, targetHumanSource));
        SoundClip targetHumanMaleSource = (SoundClip) Bank.getTargetHumanMaleSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522020, "Piece.TargetObjHumanMale", this.targetHumanMaleSound, targetHumanMaleSource));
        SoundClip targetHumanMaleAlt1Source = (SoundClip) Bank.getTargetHumanMaleAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522021, "Piece.TargetObjHumanMaleAlt1", this.targetHumanMaleAlt1Sound, targetHumanMaleAlt1Source));
        SoundClip targetHumanMaleAlt2Source = (SoundClip) Bank.getTargetHumanMaleAlt2Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522022, "Piece.TargetObjHumanMaleAlt2", this.targetHumanMaleAlt2Sound, targetHumanMaleAlt2Source));
        SoundClip targetHumanFemaleSource = (SoundClip) Bank.getTargetHumanFemaleSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522050, "Piece.TargetObjHumanFemale", this.targetHumanFemaleSound, targetHumanFemaleSource));
        SoundClip targetHumanFemaleAlt1Source = (SoundClip) Bank.getTargetHumanFemaleAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522060, "Piece.TargetObjHumanFemaleAlt1", this.targetHumanFemaleAlt1Sound, targetHumanFemaleAlt1Source));
        SoundClip targetSoldierSource = (SoundClip) Bank.getTargetSoldierSfx(bank).value;
        // Soldier ids step by 10 from 522210 to 522250 for the base entry and four alternates,
        // then jump to 522280 for the robo variant and 522310 for the xeno variant.
        bank.addCursor(SoundEffect.createWithAttenuation(522210, "Piece.TargetObjSoldier", this.targetSoldierSound, targetSoldierSource));
        SoundClip targetSoldierAlt1Source = (SoundClip) Bank.getTargetSoldierAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522220, "Piece.TargetObjSoldierAlt1", this.targetSoldierAlt1Sound, targetSoldierAlt1Source));
        SoundClip targetSoldierAlt2Source = (SoundClip) Bank.getTargetSoldierAlt2Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522230, "Piece.TargetObjSoldierAlt2", this.targetSoldierAlt2Sound, targetSoldierAlt2Source));
        SoundClip targetSoldierAlt3Source = (SoundClip) Bank.getTargetSoldierAlt3Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522240, "Piece.TargetObjSoldierAlt3", this.targetSoldierAlt3Sound, targetSoldierAlt3Source));
        SoundClip targetSoldierAlt4Source = (SoundClip) Bank.getTargetSoldierAlt4Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522250, "Piece.TargetObjSoldierAlt4", this.targetSoldierAlt4Sound, targetSoldierAlt4Source));
        SoundClip targetSoldierRoboSource = (SoundClip) Bank.getTargetSoldierRoboSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522280, "Piece.TargetObjSoldierRobo", this.targetSoldierRoboSound, targetSoldierRoboSource));
        SoundClip targetSoldierXenoSource = (SoundClip) Bank.getTargetSoldierXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522310, "Piece.TargetObjSoldierXeno", this.targetSoldierXenoSound, targetSoldierXenoSource));
        SoundClip targetDogSource = (SoundClip) Bank.getTargetDogSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522510, "Piece.TargetObjAnimalDog", this.targetDogSound, targetDogSource));
        SoundClip targetDogRoboSource = (SoundClip) Bank.getTargetDogRoboSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522520, "Piece.TargetObjAnimalDogRobo", this.targetDogRoboSound, targetDogRoboSource));
        SoundClip targetDolphinSource = (SoundClip) Bank.getTargetDolphinSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522810, "Piece.TargetObjAnimalDolphin", this.targetDolphinSound, targetDolphinSource));
        SoundClip targetDinoRexSource = (SoundClip) Bank.getTargetDinoRexSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(522920, "Piece.TargetObjAnimalDinoTRex", this.targetDinoRexSound, targetDinoRexSource));
        SoundClip targetMechanizedSource = (SoundClip) Bank.getTargetMechanizedSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523010, "Piece.TargetObjMechanized", this.targetMechanizedSound, targetMechanizedSource));
        SoundClip targetMechAlt1Source = (SoundClip) Bank.getTargetMechanizedAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523020, "Piece.TargetObjMechanizedAlt1", this.targetMechAlt1Sound, targetMechAlt1Source));
        SoundClip targetMechAlt2Source = (SoundClip) Bank.getTargetMechanizedAlt2Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523030, "Piece.TargetObjMechanizedAlt2", this.targetMechAlt2Sound, targetMechAlt2Source));
        SoundClip targetMechAlt3Source = (SoundClip) Bank.getTargetMechanizedAlt3Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523040, "Piece.TargetObjMechanizedAlt3", this.targetMechAlt3Sound, targetMechAlt3Source));
        SoundClip targetMechRobotSource = (SoundClip) Bank.getTargetMechanizedRobotSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523110, "Piece.TargetObjMechanizedRobot", this.targetMechRobotSound, targetMechRobotSource));
        SoundClip targetMechAlienSource = (SoundClip) Bank.getTargetMechanizedAlienSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523210, "Piece.TargetObjMechanizedAlien", this.targetMechAlienSound, targetMechAlienSource));
        SoundClip targetTowerSource = (SoundClip) Bank.getTargetTowerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(523510, "Piece.TargetObjTower", this.targetTowerSound, targetTowerSource));
        SoundClip targetNavySource = (SoundClip) Bank.getTargetNavySfx(bank).value;
        // Navy ids step by 10 from 524010 to 524040; the enhanced entry sits apart at 524510.
        bank.addCursor(SoundEffect.createWithAttenuation(524010, "Piece.TargetObjNavy", this.targetNavySound, targetNavySource));
        SoundClip targetNavyAlt1Source = (SoundClip) Bank.getTargetNavyAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(524020, "Piece.TargetObjNavyAlt1", this.targetNavyAlt1Sound, targetNavyAlt1Source));
        SoundClip targetNavyAlt2Source = (SoundClip) Bank.getTargetNavyAlt2Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(524030, "Piece.TargetObjNavyAlt2", this.targetNavyAlt2Sound, targetNavyAlt2Source));
        SoundClip targetNavyAlt3Source = (SoundClip) Bank.getTargetNavyAlt3Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(524040, "Piece.TargetObjNavyAlt3", this.targetNavyAlt3Sound, targetNavyAlt3Source));
        SoundClip targetNavyEnhancedSource = (SoundClip) Bank.getTargetNavyEnhancedSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(524510, "Piece.TargetObjNavyEnhanced", this.targetNavyEnhancedSound, targetNavyEnhancedSource));
        SoundClip targetFlyingSource = (SoundClip) Bank.getTargetFlyingSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(525010, "Piece.TargetObjFlying", this.targetFlyingSound, targetFlyingSource));
        SoundClip targetFlyingAlt1Source = (SoundClip) Bank.getTargetFlyingAlt1Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(525020, "Piece.TargetObjFlyingAlt1", this.targetFlyingAlt1Sound, targetFlyingAlt1Source));
        SoundClip targetFlyingAlt2Source = (SoundClip) Bank.getTargetFlyingAlt2Sfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(525030, "Piece.TargetObjFlyingAlt2", this.targetFlyingAlt2Sound, targetFlyingAlt2Source));
        SoundClip targetAutomaticSource = (SoundClip) Bank.getTargetAutomaticSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(526010, "Piece.TargetObjAutomatic", this.targetAutomaticSound, targetAutomaticSource));
        SoundClip targetOutSource = (SoundClip) Bank.getTargetOutSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(527010, "Piece.TargetOut", this.targetOutSound, targetOutSource));
        SoundClip targetTelSource = (SoundClip) Bank.getTargetTelSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(527510, "Piece.TargetTel", this.targetTelSound, targetTelSource));
        SoundClip launchObjSource = (SoundClip) Bank.getLaunchObjSfx(bank).value;
        // Both launch entries use createWithDelay with 100L, while the target entries before them
        // and the cancel entries after them have no long argument.
        bank.addCursor(SoundEffect.createWithDelay(528010, "Piece.LaunchObj", this.launchObjSound, launchObjSource, 100L));
        SoundClip launchObjIndirectSource = (SoundClip) Bank.getLaunchObjIndirectSfx(bank).value;
        bank.addCursor(SoundEffect.createWithDelay(528050, "Piece.LaunchObjIndirect", this.launchObjIndirectSound, launchObjIndirectSource, 100L));
        SoundClip cancelOutSource = (SoundClip) Bank.getCancelOutSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(529010, "Piece.CancelOut", this.cancelOutSound, cancelOutSource));
        SoundClip cancelTelSource = (SoundClip) Bank.getCancelTelSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(529510, "Piece.CancelTel", this.cancelTelSound, cancelTelSource));
        // Create, update and delete take ids 531110, 531210 and 531310, 100 apart, with the
        // four-argument createWithAttenuation.
        SoundClip createSource = (SoundClip) Bank.getCreateSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(531110, "Piece.Create", this.createPieceSound, createSource));
        SoundClip updateSource = (SoundClip) Bank.getUpdateSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(531210, "Piece.Update", this.updatePieceSound, updateSource));
        SoundClip deleteSource = (SoundClip) Bank.getDeleteSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(531310, "Piece.Delete", this.deletePieceSound, deleteSource));
        // From here to the end, the ids start at 710010 and rise with each line, up to 782010.
        SoundClip makingSource = (SoundClip) Bank.getMakingSfx(bank).value;
        // The looping piece sounds use createWithAttenuation with a float argument. That argument
        // is 1.0F for every entry except Jammer, which passes 0.5F.
        bank.addCursor(SoundEffect.createWithAttenuation(710010, "Piece.Making", this.makingSound, makingSource, 1.0F));
        SoundClip staticSource = (SoundClip) Bank.getStaticSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(715010, "Piece.Static", this.staticSound, staticSource, 1.0F));
        SoundClip jammerSource = (SoundClip) Bank.getJammerSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(716010, "Piece.Jammer", this.jammerSound, jammerSource, 0.5F));
        SoundClip motionLayTrackSource = (SoundClip) Bank.getMotionLayTrackSfx(bank).value;
        // The motion-lay entries share the 7200xx range: 720010, 720020, 720025, 720040, 720050
        // and 720080.
        bank.addCursor(SoundEffect.createWithAttenuation(720010, "Piece.MotionLayTrack", this.motionTrackSound, motionLayTrackSource, 1.0F));
        SoundClip motionLayHoverSource = (SoundClip) Bank.getMotionLayHoverSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(720020, "Piece.MotionLayHover", this.motionHoverSound, motionLayHoverSource, 1.0F));
        SoundClip motionLayHoverBikeSource = (SoundClip) Bank.getMotionLayHoverBikeSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(720025, "Piece.MotionLayHoverBike", this.motionHoverBikeSound, motionLayHoverBikeSource, 1.0F));
        SoundClip motionLayHoverXenoSource = (SoundClip) Bank.getMotionLayHoverXenoSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(720040, "Piece.MotionLayHoverXeno", this.motionHoverXenoSound, motionLayHoverXenoSource, 1.0F));
        SoundClip motionLayHoverXenoLargeSource = (SoundClip) Bank.getMotionLayHoverXenoLargeSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(720050, "Piece.MotionLayHoverXenoLarge", this.motionHoverXenoLargeSound, motionLayHoverXenoLargeSource, 1.0F));
        SoundClip motionLayPrintSource = (SoundClip) Bank.getMotionLayPrintSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(720080, "Piece.MotionLayPrint", this.motionPrintSound, motionLayPrintSource, 1.0F));
        SoundClip motionSeaSource = (SoundClip) Bank.getMotionSeaSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(750010, "Piece.MotionSea", this.motionSeaSound, motionSeaSource, 1.0F));
        SoundClip motionSubSource = (SoundClip) Bank.getMotionSubSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(760010, "Piece.MotionSub", this.motionSubSound, motionSubSource, 1.0F));
        SoundClip motionAirSource = (SoundClip) Bank.getMotionAirSfx(bank).value;
        // The air motion entries take 770010, 780010, 780510 and 782010, the last ids registered
        // in this method.
        bank.addCursor(SoundEffect.createWithAttenuation(770010, "Piece.MotionAir", this.motionAirSound, motionAirSource, 1.0F));
        SoundClip motionAirCopterSource = (SoundClip) Bank.getMotionAirCopterSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(780010, "Piece.MotionAirCopter", this.motionAirCopterSound, motionAirCopterSource, 1.0F));
        SoundClip motionAirSpaceshipSource = (SoundClip) Bank.getMotionAirSpaceshipSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(780510, "Piece.MotionAirSpaceship", this.motionAirSpaceshipSound, motionAirSpaceshipSource, 1.0F));
        SoundClip motionAirVortexSource = (SoundClip) Bank.getMotionAirVortexSfx(bank).value;
        bank.addCursor(SoundEffect.createWithAttenuation(782010, "Piece.MotionAirVortex", this.motionAirVortexSound, motionAirVortexSource, 1.0F));
        // Runs only after every label, music entry, cursor, texture and sound above is in the
        // Bank. Any exception earlier in the method skips this call, so a receiver of onLoaded
        // never gets a partly filled Bank from this method.
        this.callback.onLoaded(bank);
    }

    /**
     * Passes the progress value to callback.onProgress unchanged, with no scaling or clamping, so
     * its range is whatever the caller supplies.
     */
    @Override
    public final void onFrame(float progress) {
        this.callback.onProgress(progress);
    }
}
