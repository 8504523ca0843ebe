/*
 * Holds the arena's images, icons and sounds as public fields, each usually with a setter and
 * often a getter, and runs passes over the whole set. checkResources lists every required field
 * that is null or has the wrong array length. isUnassigned reports whether nothing has been set.
 * hasTarget and applyGuiRenderRules match a given sprite against the image fields; the second
 * moves a matching sprite out of GUI retain mode into the map layer its group uses.
 * refreshAssetFlags matches a sound handle against the loops and slots. The bar getters turn a
 * detail level and percent into an index into a frame array.
 */
package arena;

import actor.Faction;
import app.codec.DetailLevel;
import app.codec.Levels;
import app.codec2.RecordSerializer;
import galvorio.VectorPath;
import game.sfx.GfxBase;
import game.sfx.GfxSprite;
import game.sfx.RenderMode;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;
import app.error2.ArenaException;

/**
 * Artwork and sound resources for the game arena.
 */
public final class FxArena  {
  //#########################################################################
  //#  public constants
  //#########################################################################
  
  public static final RecordSerializer defaultCounter = new RecordSerializer(1);
  
  //#########################################################################
  //#  public accessors
  //#########################################################################
  
  // borders
  public final GfxBase[] getRendBorders(){return rendBorders;}                    public final void setRendBorders(GfxBase[] borders){rendBorders=borders;}       public GfxBase rendBorders[];
  /**
   * Both border arrays must hold exactly 8 images for checkResources to stay silent about them. In
   * applyGuiRenderRules, any of their sprites still in GUI mode moves to MAP_BOUND. Each setter in
   * this class stores the caller's array reference itself, with no copy, so later writes to that
   * array by the caller show up here.
   */
  public final GfxBase[] getRendBordersParallax(){return rendBordersParallax;}    public final void setRendBordersParallax(GfxBase[] bordersParallax){rendBordersParallax=bordersParallax;}       public GfxBase rendBordersParallax[];
  // ambience
  public final GfxBase[] getRendLaminaViewability(){return rendLaminaViewability;} public final void setRendLaminaViewability(GfxBase[] laminaViewability){rendLaminaViewability=laminaViewability;}       public GfxBase rendLaminaViewability[];
  /**
   * The plain, night and cloak viewability arrays each need exactly 15 images. applyGuiRenderRules
   * sends the plain and night frames to MAP_UPPER_LAMINA, the same layer as the two exploration
   * arrays and the rain and snow sprites.
   */
  public final GfxBase[] getRendLaminaViewabilityNight(){return rendLaminaViewabilityNight;}  public final void setRendLaminaViewabilityNight(GfxBase[] laminaViewabilityNight){rendLaminaViewabilityNight=laminaViewabilityNight;}    public GfxBase rendLaminaViewabilityNight[];
  /**
   * The cloak frames go to MAP_LEVEL_LAMINA in applyGuiRenderRules, not MAP_UPPER_LAMINA. That is
   * the layer rendSeasonRainGround uses, so cloak frames are drawn on a different layer from the
   * other viewability frames.
   */
  public final GfxBase[] getRendLaminaViewabilityCloak(){return rendLaminaViewabilityCloak;}  public final void setRendLaminaViewabilityCloak(GfxBase[] laminaViewabilityCloak){rendLaminaViewabilityCloak=laminaViewabilityCloak;}    public GfxBase rendLaminaViewabilityCloak[];
  /**
   * rendLaminaExploration has a setter but no getter; readers use the public field. Like its
   * neighbours, it must hold exactly 15 images to pass checkResources.
   */
  public final void setRendLaminaExploration(GfxBase[] laminaExploration){rendLaminaExploration=laminaExploration;}       public GfxBase rendLaminaExploration[];
  /**
   * The fully explored frames follow the same rules as rendLaminaExploration: 15 entries, and
   * MAP_UPPER_LAMINA in applyGuiRenderRules.
   */
  public final GfxBase[] getRendLaminaExplorationFully(){return rendLaminaExplorationFully;} public final void setRendLaminaExplorationFully(GfxBase[] laminaExplorationFully){rendLaminaExplorationFully=laminaExplorationFully;}   public GfxBase rendLaminaExplorationFully[];
  /**
   * rendRoyale and rendEnergy are the two 15-entry arrays that applyGuiRenderRules puts on
   * MAP_LEVEL_GROUND rather than on a lamina layer.
   */
  public final GfxBase[] getRendRoyale(){return rendRoyale;}                      public final void setRendRoyale(GfxBase[] royale){rendRoyale=royale;}       public GfxBase rendRoyale[];
  /**
   * Sound slots such as playRoyale are only null-checked by checkResources; nothing here tests
   * their contents. refreshAssetFlags compares a handle against each slot's handle field, not
   * against the slot itself.
   */
  public final void setPlayRoyale(SfxSlot royale){playRoyale=royale;}           public SfxSlot playRoyale;
  // energy
  public final GfxBase[] getRendEnergy(){return rendEnergy;}        public final void setRendEnergy(GfxBase[] energy){rendEnergy=energy;}        public GfxBase[] rendEnergy;
  // houses and rain cover
  public final void setIconHouses(GfxBase houses){iconHouses=houses;}             public GfxBase iconHouses;
  // seasons
  public final GfxBase getRendSeasonRain(){return rendSeasonRain;}   public final void setRendSeasonRain(GfxBase seasonRain){rendSeasonRain=seasonRain;}  public GfxBase rendSeasonRain;
  /**
   * The rain ground sprite is the only season image sent to MAP_LEVEL_LAMINA. The rain and snow
   * sprites go to MAP_UPPER_LAMINA, so ground splashes and falling rain land on different layers.
   */
  public final GfxBase getRendSeasonRainGround(){return rendSeasonRainGround;}public final void setRendSeasonRainGround(GfxBase seasonRainGround){rendSeasonRainGround=seasonRainGround;}public GfxBase rendSeasonRainGround;
  /**
   * rendSeasonSnow is checked and matched exactly like rendSeasonRain: required non-null, and
   * moved to MAP_UPPER_LAMINA when still in GUI mode.
   */
  public final GfxBase getRendSeasonSnow(){return rendSeasonSnow;}  public final void setRendSeasonSnow(GfxBase seasonSnow){rendSeasonSnow=seasonSnow;}    public GfxBase rendSeasonSnow;
  /**
   * tintSeasonBurn is read as a packed colour whose top 8 bits must all be set, or checkResources
   * reports it as transparent. For example, 0xFFFF0000 passes and 0x80FF0000 fails. isUnassigned
   * counts only 0 as unset, so any nonzero tint, even an invalid one, makes the arena count as
   * assigned.
   */
  public final int getTintSeasonBurn(){return tintSeasonBurn;}    public final void setTintSeasonBurn(int tint){tintSeasonBurn=tint;}    public int tintSeasonBurn;
  /**
   * The three season loops are held as SfxHandle directly, while every other sound here is an
   * SfxSlot. Because of this, refreshAssetFlags compares the loops to the handle itself but
   * compares slots through slot.handle.
   */
  public final void setLoopSeasonRain(SfxHandle loop){loopSeasonRain=loop;}    public SfxHandle loopSeasonRain;
  /**
   * The wind loop is required by checkResources and switched to sound mode by refreshAssetFlags,
   * the same way as the rain and burn loops.
   */
  public final void setLoopSeasonWind(SfxHandle loop){loopSeasonWind=loop;}    public SfxHandle loopSeasonWind;
  public final void setLoopSeasonBurn(SfxHandle loop){loopSeasonBurn=loop;}    public SfxHandle loopSeasonBurn;
  /**
   * playSeasonBurn is a one-shot slot, separate from the loopSeasonBurn handle. Both must be
   * non-null for checkResources.
   */
  public final void setPlaySeasonBurn(SfxSlot burn){playSeasonBurn=burn;}  public SfxSlot playSeasonBurn;
  /**
   * None of the icon fields is handled by applyGuiRenderRules, so icons keep whatever retain mode
   * they already have, GUI included. hasTarget and checkResources do cover them, apart from
   * iconObjectAmmo, which checkResources does not require.
   */
  public final void setIconSeasonTime(GfxBase seasonTime){iconSeasonTime=seasonTime;}  public GfxBase iconSeasonTime;
  /**
   * The night variant of the time icon is a separate required field. Nothing here picks between
   * day and night; callers choose which field to read.
   */
  public final void setIconSeasonTimeNight(GfxBase seasonTimeNight){iconSeasonTimeNight=seasonTimeNight;}public GfxBase iconSeasonTimeNight;
  public final void setIconSeasonWind(GfxBase seasonWind){iconSeasonWind=seasonWind;}    public GfxBase iconSeasonWind;
  public final void setIconSeasonBurn(GfxBase seasonBurn){iconSeasonBurn=seasonBurn;}  public GfxBase iconSeasonBurn;
  // tiles
  public final void setRendSelectErr(GfxBase selectErr){rendSelectErr=selectErr;} public GfxBase rendSelectErr;
  /**
   * playSelectErr is the only sound in the tile group apart from playSource, and checkResources
   * requires both.
   */
  public final void setPlaySelectErr(SfxSlot selectErr){playSelectErr=selectErr;} public SfxSlot playSelectErr;
  /**
   * All five select tiles (Err, Mov, Aim, Out, Jmp) go to MAP_LEVEL_SELECT in applyGuiRenderRules
   * and are required non-null by checkResources.
   */
  public final void setRendSelectMov(GfxBase selectMov){rendSelectMov=selectMov;} public GfxBase rendSelectMov;
  public final void setRendSelectAim(GfxBase selectAim){rendSelectAim=selectAim;} public GfxBase rendSelectAim;
  public final void setRendSelectOut(GfxBase selectOut){rendSelectOut=selectOut;} public GfxBase rendSelectOut;
  public final void setRendSelectJmp(GfxBase selectJmp){rendSelectJmp=selectJmp;} public GfxBase rendSelectJmp;
  /**
   * The source position rollover and selected sprites share MAP_LEVEL_SELECT with the select
   * tiles, so both states are drawn on the same layer.
   */
  public final GfxBase getRendSourcePosRollover(){return rendSourcePosRollover;}public final void setRendSourcePosRollover(GfxBase sourcePosRollover){rendSourcePosRollover=sourcePosRollover;}public GfxBase rendSourcePosRollover;
  public final GfxBase getRendSourcePosSelected(){return rendSourcePosSelected;}public final void setRendSourcePosSelected(GfxBase sourcePosSelected){rendSourcePosSelected=sourcePosSelected;}public GfxBase rendSourcePosSelected;
  /**
   * The three source layout arrays (Rollover, Selected, SelectedTemp) each need exactly 15 images.
   * Each of their frames is moved to MAP_LEVEL_SELECT.
   */
  public final GfxBase[] getRendSourceLayRollover(){return rendSourceLayRollover;}public final void setRendSourceLayRollover(GfxBase[] sourceLayRollover){rendSourceLayRollover=sourceLayRollover;}public GfxBase[] rendSourceLayRollover;
  public final GfxBase[] getRendSourceLaySelected(){return rendSourceLaySelected;}public final void setRendSourceLaySelected(GfxBase[] sourceLaySelected){rendSourceLaySelected=sourceLaySelected;}public GfxBase[] rendSourceLaySelected;
  public final GfxBase[] getRendSourceLaySelectedTemp(){return rendSourceLaySelectedTemp;}public final void setRendSourceLaySelectedTemp(GfxBase[] sourceLaySelectedTemp){rendSourceLaySelectedTemp=sourceLaySelectedTemp;}public GfxBase[] rendSourceLaySelectedTemp;
  /**
   * The five building layout sprites are the only fields that applyGuiRenderRules sends to
   * MAP_LEVEL_CREATE, which puts building placement previews on a layer of their own.
   */
  public final GfxBase getRendSourceLayBuilding(){return rendSourceLayBuilding;}public final void setRendSourceLayBuilding(GfxBase sourceLayBuilding){rendSourceLayBuilding=sourceLayBuilding;}public GfxBase rendSourceLayBuilding;
  public final GfxBase getRendSourceLayBuildingGood(){return rendSourceLayBuildingGood;}public final void setRendSourceLayBuildingGood(GfxBase sourceLayBuildingGood){rendSourceLayBuildingGood=sourceLayBuildingGood;}public GfxBase rendSourceLayBuildingGood;
  /**
   * The Good/Poor and Unblocked variants are separate required fields. Nothing here chooses among
   * them; callers pick the field for the placement state they show.
   */
  public final GfxBase getRendSourceLayBuildingGoodUnblocked(){return rendSourceLayBuildingGoodUnblocked;}public final void setRendSourceLayBuildingGoodUnblocked(GfxBase sourceLayBuildingGoodUnblocked){rendSourceLayBuildingGoodUnblocked=sourceLayBuildingGoodUnblocked;}public GfxBase rendSourceLayBuildingGoodUnblocked;
  public final GfxBase getRendSourceLayBuildingPoor(){return rendSourceLayBuildingPoor;}public final void setRendSourceLayBuildingPoor(GfxBase sourceLayBuildingPoor){rendSourceLayBuildingPoor=sourceLayBuildingPoor;}public GfxBase rendSourceLayBuildingPoor;
  public final GfxBase getRendSourceLayBuildingPoorUnblocked(){return rendSourceLayBuildingPoorUnblocked;}public final void setRendSourceLayBuildingPoorUnblocked(GfxBase sourceLayBuildingPoorUnblocked){rendSourceLayBuildingPoorUnblocked=sourceLayBuildingPoorUnblocked;}public GfxBase rendSourceLayBuildingPoorUnblocked;
  public final GfxBase getRendSourceMovRollover(){return rendSourceMovRollover;}public final void setRendSourceMovRollover(GfxBase sourceMovRollover){rendSourceMovRollover=sourceMovRollover;}public GfxBase rendSourceMovRollover;
  public final GfxBase getRendSourceMovSelected(){return rendSourceMovSelected;}public final void setRendSourceMovSelected(GfxBase sourceMovSelected){rendSourceMovSelected=sourceMovSelected;}public GfxBase rendSourceMovSelected;
  /**
   * rendSourceMovSelectedTemp is a single sprite, unlike rendSourceLaySelectedTemp, which is a
   * 15-entry array; both go to MAP_LEVEL_SELECT.
   */
  public final GfxBase getRendSourceMovSelectedTemp(){return rendSourceMovSelectedTemp;}public final void setRendSourceMovSelectedTemp(GfxBase sourceMovSelectedTemp){rendSourceMovSelectedTemp=sourceMovSelectedTemp;}public GfxBase rendSourceMovSelectedTemp;
  public final GfxBase getRendSourceBox(){return rendSourceBox;}    public final void setRendSourceBox(GfxBase sourceBox){rendSourceBox=sourceBox;}       public GfxBase rendSourceBox;
  /**
   * rendSourceBoxAlt has no accessors and is not required by checkResources. hasTarget still
   * matches it, and applyGuiRenderRules gives it MAP_LEVEL_SELECT like rendSourceBox.
   */
  public GfxBase rendSourceBoxAlt;
  /**
   * rendSourceTag has only a setter. It is matched by hasTarget and put on MAP_LEVEL_SELECT.
   */
  public final void setRendSourceTag(GfxBase sourceTag){rendSourceTag=sourceTag;}       public GfxBase rendSourceTag;
  /**
   * playSource pairs with the source sprites above. It is one of the slots refreshAssetFlags
   * scans.
   */
  public final void setPlaySource(SfxSlot source){playSource=source;}             public SfxSlot playSource;
  // tiles targets
  public final void setRendTargetWayPiece(GfxBase targetWayPiece){rendTargetWayPiece=targetWayPiece;} public GfxBase rendTargetWayPiece;
  /**
   * Each target piece comes as a base sprite and a Top sprite. applyGuiRenderRules puts the base
   * on MAP_LEVEL_SELECT and the Top on MAP_UPPER, splitting one marker across two layers.
   */
  public final GfxBase getRendTargetWayPieceTop(){return rendTargetWayPieceTop;}public final void setRendTargetWayPieceTop(GfxBase targetWayPieceTop){rendTargetWayPieceTop=targetWayPieceTop;}public GfxBase rendTargetWayPieceTop;
  public final void setRendTargetWarPiece(GfxBase targetWarPiece){rendTargetWarPiece=targetWarPiece;} public GfxBase rendTargetWarPiece;
  /**
   * The war piece pair follows the same base/Top split as the way piece pair: MAP_LEVEL_SELECT for
   * the base and MAP_UPPER for the Top.
   */
  public final GfxBase getRendTargetWarPieceTop(){return rendTargetWarPieceTop;}public final void setRendTargetWarPieceTop(GfxBase targetWarPieceTop){rendTargetWarPieceTop=targetWarPieceTop;}public GfxBase rendTargetWarPieceTop;
  public final void setRendTargetOutPiece(GfxBase targetOutPiece){rendTargetOutPiece=targetOutPiece;} public GfxBase rendTargetOutPiece;
  /**
   * The out piece pair uses the same two layers as the way and war pairs.
   */
  public final GfxBase getRendTargetOutPieceTop(){return rendTargetOutPieceTop;}public final void setRendTargetOutPieceTop(GfxBase targetOutPieceTop){rendTargetOutPieceTop=targetOutPieceTop;}public GfxBase rendTargetOutPieceTop;
  public final void setRendTargetJmpPiece(GfxBase targetJmpPiece){rendTargetJmpPiece=targetJmpPiece;} public GfxBase rendTargetJmpPiece;
  /**
   * The jump piece pair completes the four base/Top target pairs that checkResources requires.
   */
  public final GfxBase getRendTargetJmpPieceTop(){return rendTargetJmpPieceTop;}public final void setRendTargetJmpPieceTop(GfxBase targetJmpPieceTop){rendTargetJmpPieceTop=targetJmpPieceTop;}public GfxBase rendTargetJmpPieceTop;
  /**
   * The selected piece sprite and its direction sprite both go straight to MAP_UPPER; neither has
   * a MAP_LEVEL_SELECT base part.
   */
  public final void setRendTargetSelPiece(GfxBase targetSelPiece){rendTargetSelPiece=targetSelPiece;} public GfxBase rendTargetSelPiece;
  public final void setRendTargetSelPieceDir(GfxBase targetSelPieceDir){rendTargetSelPieceDir=targetSelPieceDir;} public GfxBase rendTargetSelPieceDir;
  /**
   * The squad target sprites have no Top counterpart and stay on MAP_LEVEL_SELECT.
   */
  public final void setRendTargetWaySquad(GfxBase targetWaySquad){rendTargetWaySquad=targetWaySquad;} public GfxBase rendTargetWaySquad;
  public final void setRendTargetWarSquad(GfxBase targetWarSquad){rendTargetWarSquad=targetWarSquad;} public GfxBase rendTargetWarSquad;
  /**
   * rendTargetAim is moved to MAP_LEVEL_SELECT. The three aim icons below keep their own retain
   * mode, because applyGuiRenderRules does not handle icons.
   */
  public final void setRendTargetAim(GfxBase targetAim){rendTargetAim=targetAim;}       public GfxBase rendTargetAim;
  /**
   * The elect ping, elect and abort aim icons are each required by checkResources and matched by
   * hasTarget.
   */
  public final void setIconTargetAimElectPing(GfxBase targetAimElectPing){iconTargetAimElectPing=targetAimElectPing;}public GfxBase iconTargetAimElectPing;
  public final void setIconTargetAimElect(GfxBase targetAimElect){iconTargetAimElect=targetAimElect;} public GfxBase iconTargetAimElect;
  public final void setIconTargetAimAbort(GfxBase targetAimAbort){iconTargetAimAbort=targetAimAbort;} public GfxBase iconTargetAimAbort;
  /**
   * playTarget and playTargetAim are two separate slots. Setting one does not set the other, and
   * checkResources requires both.
   */
  public final void setPlayTarget(SfxSlot targetAim){playTarget=targetAim;}           public SfxSlot playTarget;
  public final void setPlayTargetAim(SfxSlot targetAim){playTargetAim=targetAim;}     public SfxSlot playTargetAim;
  // settings
  public final void setIconGlobal(GfxBase global){iconGlobal=global;}          public GfxBase iconGlobal;
  // building drop
  public final void setRendCreate(GfxBase create){rendCreate=create;}        public GfxBase rendCreate;
  /**
   * rendCreate and rendCreateTag go to MAP_UPPER, above the MAP_LEVEL_CREATE layer used by the
   * building layout sprites.
   */
  public final void setRendCreateTag(GfxBase createTag){rendCreateTag=createTag;} public GfxBase rendCreateTag;
  /**
   * The five create error icons are all required by checkResources and have getters. Being icons,
   * they are left out of applyGuiRenderRules.
   */
  public final GfxBase getIconCreateErrFunding(){return iconCreateErrFunding;}public final void setIconCreateErrFunding(GfxBase createErrFunding){iconCreateErrFunding=createErrFunding;}public GfxBase iconCreateErrFunding;
  public final GfxBase getIconCreateErrPlacing(){return iconCreateErrPlacing;}public final void setIconCreateErrPlacing(GfxBase createErrPlacing){iconCreateErrPlacing=createErrPlacing;}public GfxBase iconCreateErrPlacing;
  public final GfxBase getIconCreateErrPlacingLocal(){return iconCreateErrPlacingLocal;}public final void setIconCreateErrPlacingLocal(GfxBase createErrPlacingLocal){iconCreateErrPlacingLocal=createErrPlacingLocal;}public GfxBase iconCreateErrPlacingLocal;
  public final GfxBase getIconCreateErrPlacingGlobe(){return iconCreateErrPlacingGlobe;}public final void setIconCreateErrPlacingGlobe(GfxBase createErrPlacingGlobe){iconCreateErrPlacingGlobe=createErrPlacingGlobe;}public GfxBase iconCreateErrPlacingGlobe;
  public final GfxBase getIconCreateErrOutside(){return iconCreateErrOutside;}public final void setIconCreateErrOutside(GfxBase createErrOutside){iconCreateErrOutside=createErrOutside;}public GfxBase iconCreateErrOutside;
  /**
   * playCreate, playCreateTag, playCreateInc and playCreateDec are four independent slots, all
   * required and all scanned by refreshAssetFlags.
   */
  public final void setPlayCreate(SfxSlot create){playCreate=create;}           public SfxSlot playCreate;
  public final void setPlayCreateTag(SfxSlot createTag){playCreateTag=createTag;}     public SfxSlot playCreateTag;
  public final void setPlayCreateInc(SfxSlot createInc){playCreateInc=createInc;}     public SfxSlot playCreateInc;
  public final void setPlayCreateDec(SfxSlot createDec){playCreateDec=createDec;}     public SfxSlot playCreateDec;
  // settings
  public final void setPlayPaused(SfxSlot paused){playPaused=paused;}           public SfxSlot playPaused;
  /**
   * Each toggle sound (paused, repeat, revive, guided) comes as a pair with an OFF slot.
   * checkResources requires both halves of each pair.
   */
  public final void setPlayPausedOFF(SfxSlot pausedOFF){playPausedOFF=pausedOFF;}   public SfxSlot playPausedOFF;
  public final void setPlayRepeat(SfxSlot repeat){playRepeat=repeat;}           public SfxSlot playRepeat;
  public final void setPlayRepeatOFF(SfxSlot repeatOFF){playRepeatOFF=repeatOFF;}   public SfxSlot playRepeatOFF;
  /**
   * The revive pair is checked and scanned exactly like the paused and repeat pairs.
   */
  public final void setPlayRevive(SfxSlot revive){playRevive=revive;}           public SfxSlot playRevive;
  public final void setPlayReviveOFF(SfxSlot reviveOFF){playReviveOFF=reviveOFF;}   public SfxSlot playReviveOFF;
  // building mod
  public final void setRendUpdate(GfxBase update){rendUpdate=update;}        public GfxBase rendUpdate;
  /**
   * rendUpdate, rendDelete and rendDeleteTag share MAP_UPPER with the create sprites.
   */
  public final void setRendDelete(GfxBase delete){rendDelete=delete;}        public GfxBase rendDelete;
  public final void setRendDeleteTag(GfxBase deleteTag){rendDeleteTag=deleteTag;} public GfxBase rendDeleteTag;
  /**
   * The cancel and circle sounds, including set, add and sub, are independent slots. Each is
   * required by checkResources.
   */
  public final void setPlayCancel(SfxSlot cancel){playCancel=cancel;}           public SfxSlot playCancel;
  public final void setPlayCircle(SfxSlot circle){playCircle=circle;}           public SfxSlot playCircle;
  public final void setPlayCircleSet(SfxSlot circleSet){playCircleSet=circleSet;}     public SfxSlot playCircleSet;
  public final void setPlayCircleAdd(SfxSlot circleAdd){playCircleAdd=circleAdd;}     public SfxSlot playCircleAdd;
  public final void setPlayCircleSub(SfxSlot circleSub){playCircleSub=circleSub;}     public SfxSlot playCircleSub;
  /**
   * playGuided and playGuidedOFF form another on/off pair.
   */
  public final void setPlayGuided(SfxSlot guided){playGuided=guided;}           public SfxSlot playGuided;
  public final void setPlayGuidedOFF(SfxSlot guidedOFF){playGuidedOFF=guidedOFF;}   public SfxSlot playGuidedOFF;
  /**
   * playBlowed and playRename end the building modification sounds. Both are scanned by
   * refreshAssetFlags.
   */
  public final void setPlayBlowed(SfxSlot blowed){playBlowed=blowed;}           public SfxSlot playBlowed;
  public final void setPlayRename(SfxSlot rename){playRename=rename;}           public SfxSlot playRename;
  // markers
  public final void setRendMarker(GfxBase marker){rendMarker=marker;}        public GfxBase rendMarker;
  /**
   * The marker and intent sprites and their Ico variants go to RenderMode.ALL rather than a single
   * map layer, like the banners, bars and object icons.
   */
  public final GfxBase getRendMarkerIco(){return rendMarkerIco;}   public final void setRendMarkerIco(GfxBase markerIco){rendMarkerIco=markerIco;} public GfxBase rendMarkerIco;
  public final GfxBase getRendIntent(){return rendIntent;}      public final void setRendIntent(GfxBase intent){rendIntent=intent;}        public GfxBase rendIntent;
  public final GfxBase getRendIntentIco(){return rendIntentIco;}   public final void setRendIntentIco(GfxBase intentIco){rendIntentIco=intentIco;} public GfxBase rendIntentIco;
  /**
   * The giving and obtain sounds, including the Tec variant, are required slots with setters only.
   */
  public final void setPlayGiving(SfxSlot giving){playGiving=giving;}           public SfxSlot playGiving;
  public final void setPlayObtain(SfxSlot obtain){playObtain=obtain;}           public SfxSlot playObtain;
  public final void setPlayObtainTec(SfxSlot obtainTec){playObtainTec=obtainTec;}   public SfxSlot playObtainTec;
  // banners
  public final GfxBase getRendBannerFix(){return rendBannerFix;}   public final void setRendBannerFix(GfxBase bannerFix){rendBannerFix=bannerFix;}    public GfxBase rendBannerFix;
  public final GfxBase getRendBannerFixCol(){return rendBannerFixCol;}public final void setRendBannerFixCol(GfxBase bannerFixCol){rendBannerFixCol=bannerFixCol;}public GfxBase rendBannerFixCol;
  public final GfxBase getRendBannerMov(){return rendBannerMov;}   public final void setRendBannerMov(GfxBase bannerMov){rendBannerMov=bannerMov;}    public GfxBase rendBannerMov;
  public final GfxBase getRendBannerMovCol(){return rendBannerMovCol;}public final void setRendBannerMovCol(GfxBase bannerMovCol){rendBannerMovCol=bannerMovCol;}public GfxBase rendBannerMovCol;
  public final GfxBase getRendBannerIco(){return rendBannerIco;}   public final void setRendBannerIco(GfxBase bannerIco){rendBannerIco=bannerIco;}    public GfxBase rendBannerIco;
  public final GfxBase getRendBannerIcoCol(){return rendBannerIcoCol;}public final void setRendBannerIcoCol(GfxBase bannerIcoCol){rendBannerIcoCol=bannerIcoCol;}public GfxBase rendBannerIcoCol;
  /**
   * Each banner sound has a Foe twin. The class stores both, and callers decide which one to play.
   */
  public final void setPlayBannerSub(SfxSlot bannerSub){playBannerSub=bannerSub;}     public SfxSlot playBannerSub;
  public final void setPlayBannerSubFoe(SfxSlot bannerSubFoe){playBannerSubFoe=bannerSubFoe;}public SfxSlot playBannerSubFoe;
  public final void setPlayBannerAdd(SfxSlot bannerAdd){playBannerAdd=bannerAdd;}     public SfxSlot playBannerAdd;
  public final void setPlayBannerAddFoe(SfxSlot bannerAddFoe){playBannerAddFoe=bannerAddFoe;}public SfxSlot playBannerAddFoe;
  public final void setPlayBannerOut(SfxSlot bannerOut){playBannerOut=bannerOut;}     public SfxSlot playBannerOut;
  public final void setPlayBannerOutFoe(SfxSlot bannerOutFoe){playBannerOutFoe=bannerOutFoe;}public SfxSlot playBannerOutFoe;
  /**
   * rendAttackIco has a getter and goes to RenderMode.ALL. It sits with the banners, together with
   * the ticker and attack sounds.
   */
  public final GfxBase getRendAttackIco(){return rendAttackIco;}   public final void setRendAttackIco(GfxBase attackIco){rendAttackIco=attackIco;}    public GfxBase rendAttackIco;
  public final void setPlayTicker(SfxSlot ticker){playTicker=ticker;}          public SfxSlot playTicker;
  public final void setPlayAttack(SfxSlot attack){playAttack=attack;}          public SfxSlot playAttack;
  // bars
  public final void setRendObjectBarIniBGLarge(GfxBase[] iniBGLarge_3x4){rendObjectBarIniBGLarge=iniBGLarge_3x4;} public GfxBase rendObjectBarIniBGLarge[];
  /**
   * The bar parameter suffixes match the lengths checkResources enforces: each BG array must hold
   * 3x4 = 12 frames, one per detail level, and each FG array 5x5 = 25 frames.
   */
  public final void setRendObjectBarIniFGLarge(GfxBase[] iniFGLarge_5x5){rendObjectBarIniFGLarge=iniFGLarge_5x5;} public GfxBase rendObjectBarIniFGLarge[];
  public final void setRendObjectBarIniBGSmall(GfxBase[] iniBGSmall_3x4){rendObjectBarIniBGSmall=iniBGSmall_3x4;} public GfxBase rendObjectBarIniBGSmall[];
  public final void setRendObjectBarIniFGSmall(GfxBase[] iniFGSmall_5x5){rendObjectBarIniFGSmall=iniFGSmall_5x5;} public GfxBase rendObjectBarIniFGSmall[];
  public final void setRendObjectBarModBGLarge(GfxBase[] modBGLarge_3x4){rendObjectBarModBGLarge=modBGLarge_3x4;} public GfxBase rendObjectBarModBGLarge[];
  public final void setRendObjectBarModFGLarge(GfxBase[] modFGLarge_5x5){rendObjectBarModFGLarge=modFGLarge_5x5;} public GfxBase rendObjectBarModFGLarge[];
  public final void setRendObjectBarModBGSmall(GfxBase[] modBGSmall_3x4){rendObjectBarModBGSmall=modBGSmall_3x4;} public GfxBase rendObjectBarModBGSmall[];
  public final void setRendObjectBarModFGSmall(GfxBase[] modFGSmall_5x5){rendObjectBarModFGSmall=modFGSmall_5x5;} public GfxBase rendObjectBarModFGSmall[];
  /**
   * The Del bars follow the same 12/25 rule as Ini and Mod. getRendObjectBarDelFG reads them by
   * percent; the BG arrays of this group have no level getter here and are reached through the
   * fields.
   */
  public final void setRendObjectBarDelBGLarge(GfxBase[] delBGLarge_3x4){rendObjectBarDelBGLarge=delBGLarge_3x4;} public GfxBase rendObjectBarDelBGLarge[];
  public final void setRendObjectBarDelFGLarge(GfxBase[] delFGLarge_5x5){rendObjectBarDelFGLarge=delFGLarge_5x5;} public GfxBase rendObjectBarDelFGLarge[];
  public final void setRendObjectBarDelBGSmall(GfxBase[] delBGSmall_3x4){rendObjectBarDelBGSmall=delBGSmall_3x4;} public GfxBase rendObjectBarDelBGSmall[];
  public final void setRendObjectBarDelFGSmall(GfxBase[] delFGSmall_5x5){rendObjectBarDelFGSmall=delFGSmall_5x5;} public GfxBase rendObjectBarDelFGSmall[];
  /**
   * The Pad bars have both a BG level getter and an FG percent getter.
   */
  public final void setRendObjectBarPadBGLarge(GfxBase[] padBGLarge_3x4){rendObjectBarPadBGLarge=padBGLarge_3x4;} public GfxBase rendObjectBarPadBGLarge[];
  public final void setRendObjectBarPadFGLarge(GfxBase[] padFGLarge_5x5){rendObjectBarPadFGLarge=padFGLarge_5x5;} public GfxBase rendObjectBarPadFGLarge[];
  public final void setRendObjectBarPadBGSmall(GfxBase[] padBGSmall_3x4){rendObjectBarPadBGSmall=padBGSmall_3x4;} public GfxBase rendObjectBarPadBGSmall[];
  public final void setRendObjectBarPadFGSmall(GfxBase[] padFGSmall_5x5){rendObjectBarPadFGSmall=padFGSmall_5x5;} public GfxBase rendObjectBarPadFGSmall[];
  /**
   * The Def setters take parameters with no prefix, but the same 12 and 25 lengths are required.
   */
  public final void setRendObjectBarDefBGLarge(GfxBase[] BGLarge_3x4){rendObjectBarDefBGLarge=BGLarge_3x4;} public GfxBase rendObjectBarDefBGLarge[];
  public final void setRendObjectBarDefFGLarge(GfxBase[] FGLarge_5x5){rendObjectBarDefFGLarge=FGLarge_5x5;} public GfxBase rendObjectBarDefFGLarge[];
  public final void setRendObjectBarDefBGSmall(GfxBase[] BGSmall_3x4){rendObjectBarDefBGSmall=BGSmall_3x4;} public GfxBase rendObjectBarDefBGSmall[];
  public final void setRendObjectBarDefFGSmall(GfxBase[] FGSmall_5x5){rendObjectBarDefFGSmall=FGSmall_5x5;} public GfxBase rendObjectBarDefFGSmall[];
  /**
   * These static getters read another arena's fields, so a null argument throws a
   * NullPointerException before any array is touched.
   */
  public final static GfxBase[] getRendObjectBarLenBGLarge(FxArena arena){return arena.rendObjectBarLenBGLarge;}
  public final static GfxBase[] getRendObjectBarLenBGSmall(FxArena arena){return arena.rendObjectBarLenBGSmall;}
  public final static GfxBase[] getRendObjectBarLenFGLarge(FxArena arena){return arena.rendObjectBarLenFGLarge;}
  public final static GfxBase[] getRendObjectBarLenFGSmall(FxArena arena){return arena.rendObjectBarLenFGSmall;}
  /**
   * The Len setters have plain parameter names, and the fields are declared apart from them.
   * checkResources still requires 12 BG and 25 FG frames.
   */
  public final void setRendObjectBarLenBGLarge(GfxBase[] lenBGLarge){rendObjectBarLenBGLarge=lenBGLarge;}
  public final void setRendObjectBarLenBGSmall(GfxBase[] lenBGSmall){rendObjectBarLenBGSmall=lenBGSmall;}
  public final void setRendObjectBarLenFGLarge(GfxBase[] lenFGLarge){rendObjectBarLenFGLarge=lenFGLarge;}
  public final void setRendObjectBarLenFGSmall(GfxBase[] lenFGSmall){rendObjectBarLenFGSmall=lenFGSmall;}
  public GfxBase rendObjectBarLenBGLarge[];  public GfxBase rendObjectBarLenBGSmall[];
  public GfxBase rendObjectBarLenFGLarge[];  public GfxBase rendObjectBarLenFGSmall[];
  public final void setRendObjectBarTicBGLarge(GfxBase[] ticBGLarge_3x4){rendObjectBarTicBGLarge=ticBGLarge_3x4;} public GfxBase rendObjectBarTicBGLarge[];
  /**
   * The Tic FG parameters carry no size suffix, but checkResources still demands exactly 25 frames
   * for both Tic FG arrays.
   */
  public final void setRendObjectBarTicFGLarge(GfxBase[] ticFGLarge){rendObjectBarTicFGLarge=ticFGLarge;} public GfxBase rendObjectBarTicFGLarge[];
  public final void setRendObjectBarTicBGSmall(GfxBase[] ticBGSmall_3x4){rendObjectBarTicBGSmall=ticBGSmall_3x4;} public GfxBase rendObjectBarTicBGSmall[];
  public final void setRendObjectBarTicFGSmall(GfxBase[] ticFGSmall){rendObjectBarTicFGSmall=ticFGSmall;} public GfxBase rendObjectBarTicFGSmall[];
  // bar frames: background by detail level, foreground by detail level and percent value
  public final GfxBase getRendObjectBarDefFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarDefFGLarge:rendObjectBarDefFGSmall)[index];}
  /**
   * Same index rule as the Def getter. At 100 percent the index is always (level+1)*2, so level 0
   * tops out at frame 2 and level 11 at frame 24.
   */
  public final GfxBase getRendObjectBarDelFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarDelFGLarge:rendObjectBarDelFGSmall)[index];}
  /**
   * Same index rule. At 0 percent every level maps to frame 0, so all levels share the empty
   * frame.
   */
  public final GfxBase getRendObjectBarIniFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarIniFGLarge:rendObjectBarIniFGSmall)[index];}
  /**
   * Background frames are indexed by detail.level alone, so level must be in 0..11 to fit the 12
   * entries checkResources requires. showLabel again chooses Large over Small.
   */
  public final GfxBase getRendObjectBarLenBG(DetailLevel detail){return (detail.showLabel?rendObjectBarLenBGLarge:rendObjectBarLenBGSmall)[detail.level];}
  /**
   * Same percent rule as the other FG getters, applied to the Len arrays. Its BG counterpart is
   * getRendObjectBarLenBG just above.
   */
  public final GfxBase getRendObjectBarLenFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarLenFGLarge:rendObjectBarLenFGSmall)[index];}
  /**
   * The Mod FG getter has no matching BG level getter here.
   */
  public final GfxBase getRendObjectBarModFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarModFGLarge:rendObjectBarModFGSmall)[index];}
  /**
   * The Pad BG getter indexes by level, like the Len BG getter.
   */
  public final GfxBase getRendObjectBarPadBG(DetailLevel detail){return (detail.showLabel?rendObjectBarPadBGLarge:rendObjectBarPadBGSmall)[detail.level];}
  /**
   * Same index rule applied to the Pad FG arrays. For example, level 4 at 30 percent gives
   * 5*2*30/100 = 3.
   */
  public final GfxBase getRendObjectBarPadFG(DetailLevel detail,int percent){final int index=(detail.level+1)*2*percent/100;return (detail.showLabel?rendObjectBarPadFGLarge:rendObjectBarPadFGSmall)[index];}
  // object icons
  public final GfxBase[] getRendObjectExp(){return rendObjectExp;}public final void setRendObjectExp(GfxBase[] exp_3){rendObjectExp=exp_3;}       public GfxBase rendObjectExp[];
  /**
   * Takes all three Top variants at once, so one call assigns the own, allies and rivals sprites
   * together. A null argument simply stores null, which checkResources will then report.
   */
  public final void setRendObjectTop(GfxBase objectTop,GfxBase objectTopAllies,GfxBase objectTopRivals){rendObjectTop=objectTop;rendObjectTopAllies=objectTopAllies;rendObjectTopRivals=objectTopRivals;}
  public GfxBase rendObjectTop;
  public GfxBase rendObjectTopAllies;
  public GfxBase rendObjectTopRivals;
  /**
   * Same three-way setter for the VIP sprites. getRendObjectVIP reads these with the same ordinal
   * mapping as getRendObjectTop.
   */
  public final void setRendObjectVIP(GfxBase objectVIP,GfxBase objectVIPAllies,GfxBase objectVIPRivals){rendObjectVIP=objectVIP;rendObjectVIPAllies=objectVIPAllies;rendObjectVIPRivals=objectVIPRivals;}
  public GfxBase rendObjectVIP;
  public GfxBase rendObjectVIPAllies;
  public GfxBase rendObjectVIPRivals;
  /**
   * Picks a sprite by Faction ordinal. The first constant gets null, meaning no marker, and
   * ordinals 1, 2 and 3 get the own, allies and rivals sprites. A Faction with a higher ordinal
   * throws ArenaException naming that constant. Reordering the Faction constants would silently
   * change which sprite each one gets.
   */
  public final GfxBase getRendObjectTop(Faction diplo) {
    switch(diplo.ordinal()) {
      case 0: return null;
      case 1: return rendObjectTop;
      case 2: return rendObjectTopAllies;
      case 3: return rendObjectTopRivals;
      default: throw new ArenaException("Diplo not implemented: "+diplo,0);
    }
  }
  /**
   * Uses the same ordinal table as getRendObjectTop: null for the first constant, three sprites
   * after it, and an exception for anything else. The two switches must be changed together if
   * Faction gains constants.
   */
  public final GfxBase getRendObjectVIP(Faction diplo) {
    switch(diplo.ordinal()) {
      case 0: return null;
      case 1: return rendObjectVIP;
      case 2: return rendObjectVIPAllies;
      case 3: return rendObjectVIPRivals;
      default: throw new ArenaException("Diplo not implemented: "+diplo,0);
    }
  }
  /**
   * rendObjectInf and the status sprites below are single required images. applyGuiRenderRules
   * moves all of them to RenderMode.ALL.
   */
  public final GfxBase getRendObjectInf(){return rendObjectInf;}   public final void setRendObjectInf(GfxBase objectInf){rendObjectInf=objectInf;}    public GfxBase rendObjectInf;
  /**
   * The six Mov status sprites (Guided, Patrol, Jobber, Unload, Broken, Driver) are independent
   * fields. Nothing here chooses between them.
   */
  public final GfxBase getRendObjectMovGuided(){return rendObjectMovGuided;}public final void setRendObjectMovGuided(GfxBase objectMovGuided){rendObjectMovGuided=objectMovGuided;}public GfxBase rendObjectMovGuided;
  public final GfxBase getRendObjectMovPatrol(){return rendObjectMovPatrol;}public final void setRendObjectMovPatrol(GfxBase objectMovPatrol){rendObjectMovPatrol=objectMovPatrol;}public GfxBase rendObjectMovPatrol;
  public final GfxBase getRendObjectMovJobber(){return rendObjectMovJobber;}public final void setRendObjectMovJobber(GfxBase objectMovJobber){rendObjectMovJobber=objectMovJobber;}public GfxBase rendObjectMovJobber;
  public final GfxBase getRendObjectMovUnload(){return rendObjectMovUnload;}public final void setRendObjectMovUnload(GfxBase objectMovUnload){rendObjectMovUnload=objectMovUnload;}public GfxBase rendObjectMovUnload;
  public final GfxBase getRendObjectMovBroken(){return rendObjectMovBroken;}public final void setRendObjectMovBroken(GfxBase objectMovBroken){rendObjectMovBroken=objectMovBroken;}public GfxBase rendObjectMovBroken;
  public final GfxBase getRendObjectMovDriver(){return rendObjectMovDriver;}public final void setRendObjectMovDriver(GfxBase objectMovDriver){rendObjectMovDriver=objectMovDriver;}public GfxBase rendObjectMovDriver;
  /**
   * rendObjectMntGuided is separate from rendObjectMovGuided, and both are required by
   * checkResources.
   */
  public final GfxBase getRendObjectMntGuided(){return rendObjectMntGuided;}public final void setRendObjectMntGuided(GfxBase objectMntGuided){rendObjectMntGuided=objectMntGuided;}public GfxBase rendObjectMntGuided;
  public final GfxBase getRendObjectGenUpdate(){return rendObjectGenUpdate;}public final void setRendObjectGenUpdate(GfxBase objectGenUpdate){rendObjectGenUpdate=objectGenUpdate;}public GfxBase rendObjectGenUpdate;
  public final GfxBase getRendObjectGenDelete(){return rendObjectGenDelete;}public final void setRendObjectGenDelete(GfxBase objectGenDelete){rendObjectGenDelete=objectGenDelete;}public GfxBase rendObjectGenDelete;
  public final GfxBase getRendObjectJobIdling(){return rendObjectJobIdling;}public final void setRendObjectJobIdling(GfxBase objectJobIdling){rendObjectJobIdling=objectJobIdling;}public GfxBase rendObjectJobIdling;
  public final GfxBase getRendObjectHitRepair(){return rendObjectHitRepair;}public final void setRendObjectHitRepair(GfxBase objectHitRepair){rendObjectHitRepair=objectHitRepair;}public GfxBase rendObjectHitRepair;
  /**
   * The Aim, Pow and Jmp status sprites follow the same rules: required non-null, matched by
   * hasTarget, and set to ALL when still in GUI mode.
   */
  public final GfxBase getRendObjectAimHalted(){return rendObjectAimHalted;}public final void setRendObjectAimHalted(GfxBase objectAimHalted){rendObjectAimHalted=objectAimHalted;}public GfxBase rendObjectAimHalted;
  public final GfxBase getRendObjectPowWarner(){return rendObjectPowWarner;}public final void setRendObjectPowWarner(GfxBase objectPowWarner){rendObjectPowWarner=objectPowWarner;}public GfxBase rendObjectPowWarner;
  public final GfxBase getRendObjectPowFailed(){return rendObjectPowFailed;}public final void setRendObjectPowFailed(GfxBase objectWarFailed){rendObjectPowFailed=objectWarFailed;}public GfxBase rendObjectPowFailed;
  public final GfxBase getRendObjectJmpAbsent(){return rendObjectJmpAbsent;}public final void setRendObjectJmpAbsent(GfxBase objectJmpAbsent){rendObjectJmpAbsent=objectJmpAbsent;}public GfxBase rendObjectJmpAbsent;
  // object limited numbers
  public final static GfxBase[] getRendObjectNumStatic(FxArena arena){return arena.rendObjectNumStatic;}
  /**
   * checkResources accepts 8 or more images here, unlike the fixed-size arrays elsewhere, so extra
   * frames beyond 8 are allowed.
   */
  public final GfxBase[] getRendObjectNumStatic(){return rendObjectNumStatic;}public final void setRendObjectNumStatic(GfxBase[] objectNumStatic_8){rendObjectNumStatic=objectNumStatic_8;}public GfxBase rendObjectNumStatic[]; // have at least 8 images
  /**
   * Returns the outer array itself, not a copy, so changes made by callers write into this arena's
   * data.
   */
  public final static GfxBase[][] getRendObjectNum(FxArena arena){return arena.rendObjectNum;}
  /**
   * The outer length must equal Levels.VALUES.length exactly, and each row needs 8 or more images.
   * hasTarget and applyGuiRenderRules walk every row, so a null row would throw there too.
   */
  public final GfxBase[][] getRendObjectNum(){return rendObjectNum;}public final void setRendObjectNum(GfxBase[][] objectNum){rendObjectNum=objectNum;}public GfxBase rendObjectNum[][]; // one entry per level, each with at least 8 images
  /**
   * iconObjectNum needs 8 or more images. As an icon array, it is matched by hasTarget but left
   * alone by applyGuiRenderRules.
   */
  public final void setIconObjectNum(GfxBase objectNum[]){iconObjectNum=objectNum;}public GfxBase iconObjectNum[]; // have at least 8 images
  /**
   * The vacant and reduce icons are single required images next to the number icons.
   */
  public final void setIconObjectNumVacant(GfxBase objectNumVacant){iconObjectNumVacant=objectNumVacant;}public GfxBase iconObjectNumVacant;
  public final void setIconObjectNumReduce(GfxBase objectNumReduce){iconObjectNumReduce=objectNumReduce;}public GfxBase iconObjectNumReduce;
  /**
   * The Pad, Def, Way, Len and Arm icons are required by checkResources and have setters only.
   */
  public final void setIconObjectPad(GfxBase objectPad){iconObjectPad=objectPad;}    public GfxBase iconObjectPad;
  public final void setIconObjectDef(GfxBase objectDef){iconObjectDef=objectDef;}    public GfxBase iconObjectDef;
  public final void setIconObjectWay(GfxBase objectWay){iconObjectWay=objectWay;}    public GfxBase iconObjectWay;
  public final void setIconObjectLen(GfxBase objectLen){iconObjectLen=objectLen;}    public GfxBase iconObjectLen;
  public final void setIconObjectArm(GfxBase objectArm){iconObjectArm=objectArm;}    public GfxBase iconObjectArm;
  /**
   * iconObjectAmmo has no setter and is not required by checkResources. hasTarget matches it, and
   * isUnassigned counts it.
   */
  public GfxBase iconObjectAmmo; // copied with the arena, like the other object icons
  // shown over a piece on its way to a job, and over a piece whose weapons reload
  public final GfxBase getTravelSprite(){return rendObjectTravel;}public GfxBase rendObjectTravel;
  public final GfxBase getReloadSprite(){return rendObjectReload;}public GfxBase rendObjectReload;
  // sounds of the command menu opening and of a focus marker being placed
  public SfxSlot playMenu;
  public SfxSlot focusSound;
  
  //#########################################################################
  //#  public custom methods
  //#########################################################################
  
  public final VectorPath checkResources() {
    // Collects one message for each failed check. Every check runs independently, so a single call
    // reports all problems at once, and nothing is added for a field that passes. The caller reads
    // the returned path to see what is wrong.
    final VectorPath a = new VectorPath((char)0,2);
    //#########################################################################
    //#  any of these resources defaults to 'null'
    //#########################################################################
    // borders
    if(rendBorders==null || rendBorders.length!=8) a.addFormatted("FXArena.rendBorders is 'null' or has wrong size.",null);
    // A missing array and one of the wrong length produce the same message. The message text
    // therefore does not say which of the two happened.
    if(rendBordersParallax==null || rendBordersParallax.length!=8) a.addFormatted("FXArena.rendBordersParallax is 'null' or has wrong size.",null);
    // ambience
    if(rendLaminaViewability==null || rendLaminaViewability.length!=15) a.addFormatted("FXArena.rendLaminaViewability is 'null' or has wrong size.",null);
    // The lamina and energy arrays all use the same exact size of 15; a 16-entry array fails just
    // as a null one does.
    if(rendLaminaViewabilityNight==null|| rendLaminaViewabilityNight.length!=15) a.addFormatted("FXArena.rendLaminaViewabilityNight is 'null' or has wrong size.",null);
    if(rendLaminaViewabilityCloak==null || rendLaminaViewabilityCloak.length!=15) a.addFormatted("FXArena.rendLaminaViewabilityCloak is 'null' or has wrong size.",null);
    if(rendLaminaExploration==null || rendLaminaExploration.length!=15) a.addFormatted("FXArena.rendLaminaExploration is 'null' or has wrong size.",null);
    if(rendLaminaExplorationFully==null || rendLaminaExplorationFully.length!=15) a.addFormatted("FXArena.rendLaminaExplorationFully is 'null' or has wrong size.",null);
    if(rendRoyale==null || rendRoyale.length!=15) a.addFormatted("FXArena.rendRoyale is 'null' or has wrong size.",null);
    // Sound slots are only tested for null; an SfxSlot whose handle is null still passes.
    if(playRoyale==null) a.addFormatted("FXArena.playRoyale is 'null'.",null);
    // energy
    if(rendEnergy==null || rendEnergy.length!=15) a.addFormatted("FXArena.rendEnergy is 'null' or has wrong size.",null);
    // houses and rain cover
    if(iconHouses==null) a.addFormatted("FXArena.iconHouses is 'null'.",null);
    if(rendSeasonRain==null) a.addFormatted("FXArena.rendSeasonRain is 'null'.",null);
    if(rendSeasonRainGround==null) a.addFormatted("FXArena.rendSeasonRainGround is 'null'.",null);
    if(rendSeasonSnow==null) a.addFormatted("FXArena.rendSeasonSnow is 'null'.",null);
    // Masks the top 8 bits and requires all of them set. A value of 0, which isUnassigned treats
    // as unset, therefore fails here as transparent.
    if((tintSeasonBurn&0xFF000000)!=0xFF000000) a.addFormatted("FXArena.tintSeasonBurn cannot be transparent.",null);
    if(loopSeasonRain==null) a.addFormatted("FXArena.loopSeasonRain is 'null'.",null);
    if(loopSeasonWind==null) a.addFormatted("FXArena.loopSeasonWind is 'null'.",null);
    if(loopSeasonBurn==null) a.addFormatted("FXArena.loopSeasonBurn is 'null'.",null);
    if(playSeasonBurn==null) a.addFormatted("FXArena.playSeasonBurn is 'null'.",null);
    if(iconSeasonTime==null) a.addFormatted("FXArena.iconSeasonTime is 'null'.",null);
    if(iconSeasonTimeNight==null) a.addFormatted("FXArena.iconSeasonTimeNight is 'null'.",null);
    if(iconSeasonWind==null) a.addFormatted("FXArena.iconSeasonWind is 'null'.",null);
    if(iconSeasonBurn==null) a.addFormatted("FXArena.iconSeasonBurn is 'null'.",null);
    // tiles
    if(rendSelectErr==null) a.addFormatted("FXArena.rendSelectErr is 'null'.",null);
    if(playSelectErr==null) a.addFormatted("FXArena.playSelectErr is 'null'.",null);
    if(rendSelectMov==null) a.addFormatted("FXArena.rendSelectMov is 'null'.",null);
    if(rendSelectAim==null) a.addFormatted("FXArena.rendSelectAim is 'null'.",null);
    if(rendSelectOut==null) a.addFormatted("FXArena.rendSelectOut is 'null'.",null);
    if(rendSelectJmp==null) a.addFormatted("FXArena.rendSelectJmp is 'null'.",null);
    if(rendSourcePosRollover==null) a.addFormatted("FXArena.rendSourcePosRollover is 'null'.",null);
    if(rendSourcePosSelected==null) a.addFormatted("FXArena.rendSourcePosSelected is 'null'.",null);
    // The three source layout arrays use the same 15-frame rule as the lamina arrays.
    if(rendSourceLayRollover==null || rendSourceLayRollover.length!=15) a.addFormatted("FXArena.rendSourceLayRollover is 'null' or has wrong size.",null);
    if(rendSourceLaySelected==null || rendSourceLaySelected.length!=15)  a.addFormatted("FXArena.rendSourceLaySelected is 'null' or has wrong size.",null);
    if(rendSourceLaySelectedTemp==null || rendSourceLaySelectedTemp.length!=15) a.addFormatted("FXArena.rendSourceLaySelectedTemp is 'null' or has wrong size.",null);
    if(rendSourceLayBuilding==null) a.addFormatted("FXArena.rendSourceLayBuilding is 'null'.",null);
    if(rendSourceLayBuildingGood==null) a.addFormatted("FXArena.rendSourceLayBuildingGood is 'null'.",null);
    if(rendSourceLayBuildingGoodUnblocked==null) a.addFormatted("FXArena.rendSourceLayBuildingGoodUnblocked is 'null'.",null);
    if(rendSourceLayBuildingPoor==null) a.addFormatted("FXArena.rendSourceLayBuildingPoor is 'null'.",null);
    if(rendSourceLayBuildingPoorUnblocked==null) a.addFormatted("FXArena.rendSourceLayBuildingPoorUnblocked is 'null'.",null);
    if(rendSourceMovRollover==null) a.addFormatted("FXArena.rendSourceMovRollover is 'null'.",null);
    if(rendSourceMovSelected==null) a.addFormatted("FXArena.rendSourceMovSelected is 'null'.",null);
    if(rendSourceMovSelectedTemp==null) a.addFormatted("FXArena.rendSourceMovSelectedTemp is 'null'.",null);
    if(rendSourceBox==null) a.addFormatted("FXArena.rendSourceBox is 'null'.",null);
    if(rendSourceTag==null) a.addFormatted("FXArena.rendSourceTag is 'null'.",null);
    if(playSource==null) a.addFormatted("FXArena.playSource is 'null'.",null);
    // tiles targets
    if(rendTargetWayPiece==null) a.addFormatted("FXArena.rendTargetWayPiece is 'null'.",null);
    if(rendTargetWayPieceTop==null) a.addFormatted("FXArena.rendTargetWayPieceTop is 'null'.",null);
    if(rendTargetWarPiece==null) a.addFormatted("FXArena.rendTargetWarPiece is 'null'.",null);
    if(rendTargetWarPieceTop==null) a.addFormatted("FXArena.rendTargetWarPieceTop is 'null'.",null);
    if(rendTargetOutPiece==null) a.addFormatted("FXArena.rendTargetOutPiece is 'null'.",null);
    if(rendTargetOutPieceTop==null) a.addFormatted("FXArena.rendTargetOutPieceTop is 'null'.",null);
    if(rendTargetJmpPiece==null) a.addFormatted("FXArena.rendTargetJmpPiece is 'null'.",null);
    if(rendTargetJmpPieceTop==null) a.addFormatted("FXArena.rendTargetJmpPieceTop is 'null'.",null);
    if(rendTargetSelPiece==null) a.addFormatted("FXArena.rendTargetSelPiece is 'null'.",null);
    if(rendTargetSelPieceDir==null) a.addFormatted("FXArena.rendTargetSelPieceDir is 'null'.",null);
    if(rendTargetWaySquad==null) a.addFormatted("FXArena.rendTargetWaySquad is 'null'.",null);
    if(rendTargetWarSquad==null) a.addFormatted("FXArena.rendTargetWarSquad is 'null'.",null);
    if(rendTargetAim==null) a.addFormatted("FXArena.rendTargetAim is 'null'.",null);
    if(iconTargetAimElectPing==null) a.addFormatted("FXArena.iconTargetAimElectPing is 'null'.",null);
    if(iconTargetAimElect==null) a.addFormatted("FXArena.iconTargetAimElect is 'null'.",null);
    if(iconTargetAimAbort==null) a.addFormatted("FXArena.iconTargetAimAbort is 'null'.",null);
    if(playTarget==null) a.addFormatted("FXArena.playTarget is 'null'.",null);
    if(playTargetAim==null) a.addFormatted("FXArena.playTargetAim is 'null'.",null);
    // settings
    if(iconGlobal==null) a.addFormatted("FXArena.iconGlobal is 'null'.",null);
    // building drop
    if(rendCreate==null) a.addFormatted("FXArena.rendCreate is 'null'.",null);
    if(rendCreateTag==null) a.addFormatted("FXArena.rendCreateTag is 'null'.",null);
    if(iconCreateErrFunding==null) a.addFormatted("FXArena.iconCreateErrFunding is 'null'.",null);
    if(iconCreateErrPlacing==null) a.addFormatted("FXArena.iconCreateErrPlacing is 'null'.",null);
    if(iconCreateErrPlacingLocal==null) a.addFormatted("FXArena.iconCreateErrPlacingLocal is 'null'.",null);
    if(iconCreateErrPlacingGlobe==null) a.addFormatted("FXArena.iconCreateErrPlacingGlobe is 'null'.",null);
    if(iconCreateErrOutside==null) a.addFormatted("FXArena.iconCreateErrOutside is 'null'.",null);
    if(playCreate==null) a.addFormatted("FXArena.playCreate is 'null'.",null);
    if(playCreateTag==null) a.addFormatted("FXArena.playCreateTag is 'null'.",null);
    if(playCreateInc==null) a.addFormatted("FXArena.playCreateInc is 'null'.",null);
    if(playCreateDec==null) a.addFormatted("FXArena.playCreateDec is 'null'.",null);
    // settings
    if(playPaused==null) a.addFormatted("FXArena.playPaused is 'null'.",null);
    if(playPausedOFF==null) a.addFormatted("FXArena.playPausedOFF is 'null'.",null);
    if(playRepeat==null) a.addFormatted("FXArena.playRepeat is 'null'.",null);
    if(playRepeatOFF==null) a.addFormatted("FXArena.playRepeatOFF is 'null'.",null);
    if(playRevive==null) a.addFormatted("FXArena.playRevive is 'null'.",null);
    if(playReviveOFF==null) a.addFormatted("FXArena.playReviveOFF is 'null'.",null);
    // building mod
    if(rendUpdate==null) a.addFormatted("FXArena.rendUpdate is 'null'.",null);
    if(rendDelete==null) a.addFormatted("FXArena.rendDelete is 'null'.",null);
    if(rendDeleteTag==null) a.addFormatted("FXArena.rendDeleteTag is 'null'.",null);
    if(playCancel==null) a.addFormatted("FXArena.playCancel is 'null'.",null);
    if(playCircle==null) a.addFormatted("FXArena.playCircle is 'null'.",null);
    if(playCircleSet==null) a.addFormatted("FXArena.playCircleSet is 'null'.",null);
    if(playCircleAdd==null) a.addFormatted("FXArena.playCircleAdd is 'null'.",null);
    if(playCircleSub==null) a.addFormatted("FXArena.playCircleSub is 'null'.",null);
    if(playGuided==null) a.addFormatted("FXArena.playGuided is 'null'.",null);
    if(playGuidedOFF==null) a.addFormatted("FXArena.playGuidedOFF is 'null'.",null);
    if(playBlowed==null) a.addFormatted("FXArena.playBlowed is 'null'.",null);
    if(playRename==null) a.addFormatted("FXArena.playRename is 'null'.",null);
    // markers
    if(rendMarker==null) a.addFormatted("FXArena.rendMarker is 'null'.",null);
    if(rendMarkerIco==null) a.addFormatted("FXArena.rendMarkerIco is 'null'.",null);
    if(rendIntent==null) a.addFormatted("FXArena.rendIntent is 'null'.",null);
    if(rendIntentIco==null) a.addFormatted("FXArena.rendIntentIco is 'null'.",null);
    if(playGiving==null) a.addFormatted("FXArena.playGiving is 'null'.",null);
    if(playObtain==null) a.addFormatted("FXArena.playObtain is 'null'.",null);
    if(playObtainTec==null) a.addFormatted("FXArena.playObtainTec is 'null'.",null);
    // banners
    if(rendBannerFix==null) a.addFormatted("FXArena.rendBannerFix is 'null'.",null);
    if(rendBannerFixCol==null) a.addFormatted("FXArena.rendBannerFixCol is 'null'.",null);
    if(rendBannerMov==null) a.addFormatted("FXArena.rendBannerMov is 'null'.",null);
    if(rendBannerMovCol==null) a.addFormatted("FXArena.rendBannerMovCol is 'null'.",null);
    if(rendBannerIco==null) a.addFormatted("FXArena.rendBannerIco is 'null'.",null);
    if(rendBannerIcoCol==null) a.addFormatted("FXArena.renbBannerIcoCol is 'null'.",null);
    if(playBannerSub==null) a.addFormatted("FXArena.playBannerSub is 'null'.",null);
    if(playBannerSubFoe==null) a.addFormatted("FXArena.playBannerSubFoe is 'null'.",null);
    if(playBannerAdd==null) a.addFormatted("FXArena.playBannerAdd is 'null'.",null);
    if(playBannerAddFoe==null) a.addFormatted("FXArena.playBannerAddFoe is 'null'.",null);
    if(playBannerOut==null) a.addFormatted("FXArena.playBannerOut is 'null'.",null);
    if(playBannerOutFoe==null) a.addFormatted("FXArena.playBannerOutFoe is 'null'.",null);
    if(rendAttackIco==null) a.addFormatted("FXArena.rendAttackIco is 'null'.",null);
    if(playTicker==null) a.addFormatted("FXArena.playTicker is 'null'.",null);
    if(playAttack==null) a.addFormatted("FXArena.playAttack is 'null'.",null);
    // bars
    if(rendObjectBarIniBGLarge==null || rendObjectBarIniBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarIniBGLarge is 'null' or has wrong size.",null);
    // BG bar arrays must have exactly 12 entries and FG arrays exactly 25. This fits the getter
    // math: the highest FG index, (11+1)*2*100/100 = 24, is the last of 25 frames.
    if(rendObjectBarIniFGLarge==null || rendObjectBarIniFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarIniFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarIniBGSmall==null || rendObjectBarIniBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarIniBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarIniFGSmall==null || rendObjectBarIniFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarIniFGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarModBGLarge==null || rendObjectBarModBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarModBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarModFGLarge==null || rendObjectBarModFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarModFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarModBGSmall==null || rendObjectBarModBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarModBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarModFGSmall==null || rendObjectBarModFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarModFGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarDelBGLarge==null || rendObjectBarDelBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarDelBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarDelFGLarge==null || rendObjectBarDelFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarDelFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarDelBGSmall==null || rendObjectBarDelBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarDelBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarDelFGSmall==null || rendObjectBarDelFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarDelFGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarPadBGLarge==null || rendObjectBarPadBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarPadBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarPadFGLarge==null || rendObjectBarPadFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarPadFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarPadBGSmall==null || rendObjectBarPadBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarPadBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarPadFGSmall==null || rendObjectBarPadFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarPadFGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarDefBGLarge==null || rendObjectBarDefBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarDefBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarDefFGLarge==null || rendObjectBarDefFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarDefFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarDefBGSmall==null || rendObjectBarDefBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarDefBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarDefFGSmall==null || rendObjectBarDefFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarDefFGSmall is 'null' or has wrong size.",null);
    // The Len arrays get the same size checks even though their getters are static as well as
    // instance methods.
    if(rendObjectBarLenBGLarge==null || rendObjectBarLenBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarLenBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarLenFGLarge==null || rendObjectBarLenFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarLenFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarLenBGSmall==null || rendObjectBarLenBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarLenBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarLenFGSmall==null || rendObjectBarLenFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarLenFGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarTicBGLarge==null || rendObjectBarTicBGLarge.length!=12) a.addFormatted("FXArena.rendObjectBarTicBGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarTicFGLarge==null || rendObjectBarTicFGLarge.length!=25) a.addFormatted("FXArena.rendObjectBarTicFGLarge is 'null' or has wrong size.",null);
    if(rendObjectBarTicBGSmall==null || rendObjectBarTicBGSmall.length!=12) a.addFormatted("FXArena.rendObjectBarTicBGSmall is 'null' or has wrong size.",null);
    if(rendObjectBarTicFGSmall==null || rendObjectBarTicFGSmall.length!=25) a.addFormatted("FXArena.rendObjectBarTicFGSmall is 'null' or has wrong size.",null);
    // object icons
    if(rendObjectExp==null || rendObjectExp.length!=3) a.addFormatted("FXArena.rendObjectExp is 'null' or has wrong size.",null);
    if(rendObjectTop==null) a.addFormatted("FXArena.rendObjectTop is 'null'.",null);
    if(rendObjectTopAllies==null) a.addFormatted("FXArena.rendObjectTopAllies is 'null'.",null);
    if(rendObjectTopRivals==null) a.addFormatted("FXArena.rendObjectTopRivals is 'null'.",null);
    if(rendObjectVIP==null) a.addFormatted("FXArena.rendObjectVIP is 'null'.",null);
    if(rendObjectVIPAllies==null) a.addFormatted("FXArena.rendObjectVIPAllies is 'null'.",null);
    if(rendObjectVIPRivals==null) a.addFormatted("FXArena.rendObjectVIPRivals is 'null'.",null);
    if(rendObjectInf==null) a.addFormatted("FXArena.rendObjectInf is 'null'.",null);
    if(rendObjectMovGuided==null) a.addFormatted("FXArena.rendObjectMovGuided is 'null'.",null);
    if(rendObjectMovPatrol==null) a.addFormatted("FXArena.rendObjectMovPatrol is 'null'.",null);
    if(rendObjectMovJobber==null) a.addFormatted("FXArena.rendObjectMovJobber is 'null'.",null);
    if(rendObjectMovUnload==null) a.addFormatted("FXArena.rendObjectMovUnload is 'null'.",null);
    if(rendObjectMovBroken==null) a.addFormatted("FXArena.rendObjectMovBroken is 'null'.",null);
    if(rendObjectMovDriver==null) a.addFormatted("FXArena.rendObjectMovDriver is 'null'.",null);
    if(rendObjectMntGuided==null) a.addFormatted("FXArena.rendObjectMntGuided is 'null'.",null);
    if(rendObjectGenUpdate==null)a.addFormatted("FXArena.rendObjectGenUpdate is 'null'.",null);
    if(rendObjectGenDelete==null)a.addFormatted("FXArena.rendObjectGenDelete is 'null'.",null);
    if(rendObjectJobIdling==null)a.addFormatted("FXArena.rendObjectJobIdling is 'null'.",null);
    if(rendObjectHitRepair==null)a.addFormatted("FXArena.rendObjectHitRepair is 'null'.",null);
    if(rendObjectAimHalted==null)a.addFormatted("FXArena.rendObjectAimHalted is 'null'.",null);
    if(rendObjectPowWarner==null)a.addFormatted("FXArena.rendObjectPowWarner is 'null'.",null);
    if(rendObjectPowFailed==null)a.addFormatted("FXArena.rendObjectPowFailed is 'null'.",null);
    if(rendObjectJmpAbsent==null)a.addFormatted("FXArena.rendObjectJmpAbsent is 'null'.",null);
    // object limited numbers
    if(rendObjectNumStatic==null || rendObjectNumStatic.length<8) a.addFormatted("FXArena.rendObjectNumStatic is 'null' or has not enough images.",null);
    // The outer array must hold exactly one row for each entry in Levels.VALUES. Each row is then
    // checked for at least 8 images. A null row is not tested for and would throw here.
    if(rendObjectNum==null || rendObjectNum.length!=Levels.VALUES.length) a.addFormatted("FXArena.rendObjectNum is 'null' or has not enough images.",null);
    else for(int i=0;i<Levels.VALUES.length;i++) if(rendObjectNum[i].length<8) a.addFormatted("FXArena.rendObjectNum is 'null' or has not enough images for ["+i+"].",null);
    // Like rendObjectNumStatic, iconObjectNum is a minimum-size check, so 8 or more images pass.
    if(iconObjectNum==null || iconObjectNum.length<8) a.addFormatted("FXArena.iconObjectNum is 'null' or has not enough images.",null);
    if(iconObjectNumVacant==null) a.addFormatted("FXArena.iconObjectNumVacant is 'null'.",null);
    if(iconObjectNumReduce==null) a.addFormatted("FXArena.iconObjectNumReduce is 'null'.",null);
    if(iconObjectPad==null) a.addFormatted("FXArena.iconObjectPad is 'null'.",null);
    if(iconObjectDef==null) a.addFormatted("FXArena.iconObjectDef is 'null'.",null);
    if(iconObjectWay==null) a.addFormatted("FXArena.iconObjectWay is 'null'.",null);
    if(iconObjectLen==null) a.addFormatted("FXArena.iconObjectLen is 'null'.",null);
    if(iconObjectArm==null) a.addFormatted("FXArena.iconObjectArm is 'null'.",null);
    // return message
    return a;
  }
  
  //#########################################################################
  //#  sprite lookup and render rules
  //#########################################################################
  
  public final boolean hasTarget(GfxSprite sprite) {
    // A single counter is reused by every loop. Each loop resets it, so the loops do not depend on
    // each other.
    int i;
    // Returns on the first match, so the order of these checks only affects speed, not the result.
    // A null array is skipped, but a null sprite argument throws on the first equals call.
    if(rendBorders!=null) for(i=0;i<rendBorders.length;i++) if(sprite.equals(rendBorders[i])) return true;
    if(rendBordersParallax!=null) for(i=0;i<rendBordersParallax.length;i++) if(sprite.equals(rendBordersParallax[i])) return true;
    if(rendLaminaViewability         !=null) for(i=0;i<rendLaminaViewability         .length;i++) if(sprite.equals(rendLaminaViewability         [i])) return true;
    if(rendLaminaViewabilityNight    !=null) for(i=0;i<rendLaminaViewabilityNight    .length;i++) if(sprite.equals(rendLaminaViewabilityNight    [i])) return true;
    if(rendLaminaViewabilityCloak    !=null) for(i=0;i<rendLaminaViewabilityCloak    .length;i++) if(sprite.equals(rendLaminaViewabilityCloak    [i])) return true;
    if(rendLaminaExploration         !=null) for(i=0;i<rendLaminaExploration         .length;i++) if(sprite.equals(rendLaminaExploration         [i])) return true;
    if(rendLaminaExplorationFully    !=null) for(i=0;i<rendLaminaExplorationFully    .length;i++) if(sprite.equals(rendLaminaExplorationFully    [i])) return true;
    if(rendRoyale                 != null) for(i=0;i<rendRoyale                 .length;i++) if(sprite.equals(rendRoyale                 [i])) return true;
    if(rendEnergy                    !=null) for(i=0;i<rendEnergy                    .length;i++) if(sprite.equals(rendEnergy                    [i])) return true;
    // Single fields are passed to equals even when null, so a missing resource counts as a match
    // only if GfxSprite.equals(null) returns true.
    if(sprite.equals(iconHouses              )) return true;
    if(sprite.equals(rendSeasonRain          )) return true;
    if(sprite.equals(rendSeasonSnow          )) return true;
    if(sprite.equals(rendSeasonRainGround    )) return true;
    if(sprite.equals(iconSeasonTime          )) return true;
    if(sprite.equals(iconSeasonTimeNight     )) return true;
    if(sprite.equals(iconSeasonWind          )) return true;
    if(sprite.equals(iconSeasonBurn          )) return true;
    if(sprite.equals(rendSelectErr           )) return true;
    if(sprite.equals(rendSelectMov           )) return true;
    if(sprite.equals(rendSelectAim           )) return true;
    if(sprite.equals(rendSelectOut           )) return true;
    if(sprite.equals(rendSelectJmp           )) return true;
    if(sprite.equals(rendSourcePosRollover   )) return true;
    if(sprite.equals(rendSourcePosSelected   )) return true;
    // Array elements are compared one by one, so a null slot inside an array is handed to equals
    // the same way as a null field.
    if(rendSourceLayRollover != null) for(i=0;i<rendSourceLayRollover    .length;i++) if(sprite.equals(rendSourceLayRollover    [i])) return true;
    if(rendSourceLaySelected != null) for(i=0;i<rendSourceLaySelected    .length;i++) if(sprite.equals(rendSourceLaySelected    [i])) return true;
    if(rendSourceLaySelectedTemp                       != null) for(i=0;i<rendSourceLaySelectedTemp         .length;i++) if(sprite.equals(rendSourceLaySelectedTemp         [i])) return true;
    if(sprite.equals(rendSourceLayBuilding             )) return true;
    if(sprite.equals(rendSourceLayBuildingGood         )) return true;
    if(sprite.equals(rendSourceLayBuildingGoodUnblocked)) return true;
    if(sprite.equals(rendSourceLayBuildingPoor         )) return true;
    if(sprite.equals(rendSourceLayBuildingPoorUnblocked)) return true;
    if(sprite.equals(rendSourceMovRollover   )) return true;
    if(sprite.equals(rendSourceMovSelected   )) return true;
    if(sprite.equals(rendSourceMovSelectedTemp)) return true;
    if(sprite.equals(rendSourceBox           )) return true;
    if(sprite.equals(rendSourceTag           )) return true;
    if(sprite.equals(rendTargetWayPiece      )) return true;
    if(sprite.equals(rendTargetWayPieceTop   )) return true;
    if(sprite.equals(rendTargetWarPiece      )) return true;
    if(sprite.equals(rendTargetWarPieceTop   )) return true;
    if(sprite.equals(rendTargetOutPiece      )) return true;
    if(sprite.equals(rendTargetOutPieceTop   )) return true;
    if(sprite.equals(rendTargetJmpPiece      )) return true;
    if(sprite.equals(rendTargetJmpPieceTop   )) return true;
    if(sprite.equals(rendTargetSelPiece      )) return true;
    if(sprite.equals(rendTargetSelPieceDir   )) return true;
    if(sprite.equals(rendTargetWaySquad      )) return true;
    if(sprite.equals(rendTargetWarSquad      )) return true;
    if(sprite.equals(rendTargetAim           )) return true;
    if(sprite.equals(iconTargetAimElectPing  )) return true;
    if(sprite.equals(iconTargetAimElect      )) return true;
    if(sprite.equals(iconTargetAimAbort      )) return true;
    if(sprite.equals(iconGlobal              )) return true;
    if(sprite.equals(rendCreate              )) return true;
    if(sprite.equals(rendCreateTag           )) return true;
    if(sprite.equals(iconCreateErrFunding    )) return true;
    if(sprite.equals(iconCreateErrPlacing    )) return true;
    if(sprite.equals(iconCreateErrPlacingLocal)) return true;
    if(sprite.equals(iconCreateErrPlacingGlobe)) return true;
    if(sprite.equals(iconCreateErrOutside    )) return true;
    if(sprite.equals(rendUpdate              )) return true;
    if(sprite.equals(rendDelete              )) return true;
    if(sprite.equals(rendDeleteTag           )) return true;
    if(sprite.equals(rendMarker              )) return true;
    if(sprite.equals(rendMarkerIco           )) return true;
    if(sprite.equals(rendIntent              )) return true;
    if(sprite.equals(rendIntentIco           )) return true;
    if(sprite.equals(rendBannerFix           )) return true;
    if(sprite.equals(rendBannerFixCol        )) return true;
    if(sprite.equals(rendBannerMov           )) return true;
    if(sprite.equals(rendBannerMovCol        )) return true;
    if(sprite.equals(rendBannerIco           )) return true;
    if(sprite.equals(rendBannerIcoCol        )) return true;
    if(sprite.equals(rendAttackIco           )) return true;
    // All 28 bar arrays are scanned, so any frame in any of them counts as an arena sprite.
    if(rendObjectBarIniBGLarge != null) for(i=0;i<rendObjectBarIniBGLarge .length;i++) if(sprite.equals(rendObjectBarIniBGLarge [i])) return true;
    if(rendObjectBarIniFGLarge != null) for(i=0;i<rendObjectBarIniFGLarge .length;i++) if(sprite.equals(rendObjectBarIniFGLarge [i])) return true;
    if(rendObjectBarIniBGSmall != null) for(i=0;i<rendObjectBarIniBGSmall .length;i++) if(sprite.equals(rendObjectBarIniBGSmall [i])) return true;
    if(rendObjectBarIniFGSmall != null) for(i=0;i<rendObjectBarIniFGSmall .length;i++) if(sprite.equals(rendObjectBarIniFGSmall [i])) return true;
    if(rendObjectBarModBGLarge != null) for(i=0;i<rendObjectBarModBGLarge .length;i++) if(sprite.equals(rendObjectBarModBGLarge [i])) return true;
    if(rendObjectBarModFGLarge != null) for(i=0;i<rendObjectBarModFGLarge .length;i++) if(sprite.equals(rendObjectBarModFGLarge [i])) return true;
    if(rendObjectBarModBGSmall != null) for(i=0;i<rendObjectBarModBGSmall .length;i++) if(sprite.equals(rendObjectBarModBGSmall [i])) return true;
    if(rendObjectBarModFGSmall != null) for(i=0;i<rendObjectBarModFGSmall .length;i++) if(sprite.equals(rendObjectBarModFGSmall [i])) return true;
    if(rendObjectBarDelBGLarge != null) for(i=0;i<rendObjectBarDelBGLarge .length;i++) if(sprite.equals(rendObjectBarDelBGLarge [i])) return true;
    if(rendObjectBarDelFGLarge != null) for(i=0;i<rendObjectBarDelFGLarge .length;i++) if(sprite.equals(rendObjectBarDelFGLarge [i])) return true;
    if(rendObjectBarDelBGSmall != null) for(i=0;i<rendObjectBarDelBGSmall .length;i++) if(sprite.equals(rendObjectBarDelBGSmall [i])) return true;
    if(rendObjectBarDelFGSmall != null) for(i=0;i<rendObjectBarDelFGSmall .length;i++) if(sprite.equals(rendObjectBarDelFGSmall [i])) return true;
    if(rendObjectBarPadBGLarge != null) for(i=0;i<rendObjectBarPadBGLarge .length;i++) if(sprite.equals(rendObjectBarPadBGLarge [i])) return true;
    if(rendObjectBarPadFGLarge != null) for(i=0;i<rendObjectBarPadFGLarge .length;i++) if(sprite.equals(rendObjectBarPadFGLarge [i])) return true;
    if(rendObjectBarPadBGSmall != null) for(i=0;i<rendObjectBarPadBGSmall .length;i++) if(sprite.equals(rendObjectBarPadBGSmall [i])) return true;
    if(rendObjectBarPadFGSmall != null) for(i=0;i<rendObjectBarPadFGSmall .length;i++) if(sprite.equals(rendObjectBarPadFGSmall [i])) return true;
    if(rendObjectBarDefBGLarge != null) for(i=0;i<rendObjectBarDefBGLarge .length;i++) if(sprite.equals(rendObjectBarDefBGLarge [i])) return true;
    if(rendObjectBarDefFGLarge != null) for(i=0;i<rendObjectBarDefFGLarge .length;i++) if(sprite.equals(rendObjectBarDefFGLarge [i])) return true;
    if(rendObjectBarDefBGSmall != null) for(i=0;i<rendObjectBarDefBGSmall .length;i++) if(sprite.equals(rendObjectBarDefBGSmall [i])) return true;
    if(rendObjectBarDefFGSmall != null) for(i=0;i<rendObjectBarDefFGSmall .length;i++) if(sprite.equals(rendObjectBarDefFGSmall [i])) return true;
    if(rendObjectBarLenBGLarge != null) for(i=0;i<rendObjectBarLenBGLarge .length;i++) if(sprite.equals(rendObjectBarLenBGLarge [i])) return true;
    if(rendObjectBarLenFGLarge != null) for(i=0;i<rendObjectBarLenFGLarge .length;i++) if(sprite.equals(rendObjectBarLenFGLarge [i])) return true;
    if(rendObjectBarLenBGSmall != null) for(i=0;i<rendObjectBarLenBGSmall .length;i++) if(sprite.equals(rendObjectBarLenBGSmall [i])) return true;
    if(rendObjectBarLenFGSmall != null) for(i=0;i<rendObjectBarLenFGSmall .length;i++) if(sprite.equals(rendObjectBarLenFGSmall [i])) return true;
    if(rendObjectBarTicBGLarge != null) for(i=0;i<rendObjectBarTicBGLarge .length;i++) if(sprite.equals(rendObjectBarTicBGLarge [i])) return true;
    if(rendObjectBarTicFGLarge != null) for(i=0;i<rendObjectBarTicFGLarge .length;i++) if(sprite.equals(rendObjectBarTicFGLarge [i])) return true;
    if(rendObjectBarTicBGSmall != null) for(i=0;i<rendObjectBarTicBGSmall .length;i++) if(sprite.equals(rendObjectBarTicBGSmall [i])) return true;
    if(rendObjectBarTicFGSmall != null) for(i=0;i<rendObjectBarTicFGSmall .length;i++) if(sprite.equals(rendObjectBarTicFGSmall [i])) return true;
    if(rendObjectExp != null) for(i=0;i<rendObjectExp        .length;i++) if(sprite.equals(rendObjectExp        [i])) return true;
    if(sprite.equals(rendObjectTop           )) return true;
    if(sprite.equals(rendObjectTopAllies     )) return true;
    if(sprite.equals(rendObjectTopRivals     )) return true;
    if(sprite.equals(rendObjectVIP           )) return true;
    if(sprite.equals(rendObjectVIPAllies     )) return true;
    if(sprite.equals(rendObjectVIPRivals     )) return true;
    if(sprite.equals(rendObjectInf           )) return true;
    if(sprite.equals(rendObjectMovGuided     )) return true;
    if(sprite.equals(rendObjectMovPatrol     )) return true;
    if(sprite.equals(rendObjectMovJobber     )) return true;
    if(sprite.equals(rendObjectMovUnload     )) return true;
    if(sprite.equals(rendObjectMovBroken     )) return true;
    if(sprite.equals(rendObjectMovDriver     )) return true;
    if(sprite.equals(rendObjectMntGuided     )) return true;
    if(sprite.equals(rendObjectGenUpdate     )) return true;
    if(sprite.equals(rendObjectGenDelete     )) return true;
    if(sprite.equals(rendObjectJobIdling     )) return true;
    if(sprite.equals(rendObjectHitRepair     )) return true;
    if(sprite.equals(rendObjectAimHalted     )) return true;
    if(sprite.equals(rendObjectPowWarner     )) return true;
    if(sprite.equals(rendObjectPowFailed     )) return true;
    if(sprite.equals(rendObjectJmpAbsent     )) return true;
    // The number arrays are read through this explicitly. It behaves the same as the unqualified
    // field reads elsewhere.
    if(this.rendObjectNumStatic != null) for(i=0;i<this.rendObjectNumStatic.length;i++) if(sprite.equals(this.rendObjectNumStatic[i])) return true;
    // Walks every row of the two-dimensional number array. The outer array is null-checked, but
    // each row is dereferenced directly.
    if(this.rendObjectNum != null) for(i=0;i<this.rendObjectNum.length;i++) for(int l=0;l<this.rendObjectNum[i].length;l++) if(sprite.equals(this.rendObjectNum[i][l])) return true;
    if(this.iconObjectNum != null) for(i=0;i<this.iconObjectNum.length;i++) if(sprite.equals(this.iconObjectNum[i])) return true;
    if(sprite.equals(iconObjectNumVacant     )) return true;
    if(sprite.equals(iconObjectNumReduce     )) return true;
    if(sprite.equals(iconObjectPad              )) return true;
    if(sprite.equals(iconObjectDef              )) return true;
    if(sprite.equals(iconObjectWay              )) return true;
    if(sprite.equals(iconObjectLen              )) return true;
    if(sprite.equals(iconObjectArm              )) return true;
    // These last four fields are not required by checkResources, yet they still count as arena
    // sprites here.
    if(sprite.equals(iconObjectAmmo             )) return true;
    if(sprite.equals(rendObjectTravel           )) return true;
    if(sprite.equals(rendObjectReload           )) return true;
    if(sprite.equals(rendSourceBoxAlt           )) return true;
    // No sound fields are compared; hasTarget looks only at image fields.
    return false;
  }
  
  /**
   * Returns true only when every field it tests is null and tintSeasonBurn is 0. Any single
   * assignment, including a sound slot, makes it return false at the first field found.
   */
  public final boolean isUnassigned() {
    if(rendBorders != null) return false;
    if(rendBordersParallax != null) return false;
    if(rendLaminaViewability          !=null) return false;
    if(rendLaminaViewabilityNight     !=null) return false;
    if(rendLaminaViewabilityCloak     !=null) return false;
    if(rendLaminaExploration          !=null) return false;
    if(rendLaminaExplorationFully     !=null) return false;
    if(   rendRoyale !=null) return false;
    if(playRoyale !=null) return false;
    if(rendEnergy                     !=null) return false;
    if(iconHouses               !=null) return false;
    if(rendSeasonRain          !=null) return false;
    if(rendSeasonRainGround    !=null) return false;
    if(rendSeasonSnow          !=null) return false;
    // The only non-reference field is tested against 0, the default value of an int field.
    if(tintSeasonBurn                !=0   ) return false;
    if(loopSeasonRain                  !=null) return false;
    if(loopSeasonWind                  !=null) return false;
    if(loopSeasonBurn                  !=null) return false;
    if(playSeasonBurn                  !=null) return false;
    if(iconSeasonTime           !=null) return false;
    if(iconSeasonTimeNight      !=null) return false;
    if(iconSeasonWind           !=null) return false;
    if(iconSeasonBurn           !=null) return false;
    if(rendSelectErr            !=null) return false;
    if(playSelectErr            !=null) return false;
    if(rendSelectMov            !=null) return false;
    if(rendSelectAim            !=null) return false;
    if(rendSelectOut            !=null) return false;
    if(rendSelectJmp            !=null) return false;
    if(rendSourcePosRollover    !=null) return false;
    if(rendSourcePosSelected    !=null) return false;
    if(rendSourceLayRollover     !=null) return false;
    if(rendSourceLaySelected     !=null) return false;
    if(    rendSourceLaySelectedTemp                        !=null) return false;
    if(rendSourceLayBuilding              !=null) return false;
    if(rendSourceLayBuildingGood          !=null) return false;
    if(rendSourceLayBuildingGoodUnblocked !=null) return false;
    if(rendSourceLayBuildingPoor          !=null) return false;
    if(rendSourceLayBuildingPoorUnblocked !=null) return false;
    if(rendSourceMovRollover    !=null) return false;
    if(rendSourceMovSelected    !=null) return false;
    if(rendSourceMovSelectedTemp!=null) return false;
    if(rendSourceBox            !=null) return false;
    if(rendSourceTag            !=null) return false;
    if(playSource                      !=null) return false;
    if(rendTargetWayPiece       !=null) return false;
    if(rendTargetWayPieceTop    !=null) return false;
    if(rendTargetWarPiece       !=null) return false;
    if(rendTargetWarPieceTop    !=null) return false;
    if(rendTargetOutPiece       !=null) return false;
    if(rendTargetOutPieceTop    !=null) return false;
    if(rendTargetJmpPiece       !=null) return false;
    if(rendTargetJmpPieceTop    !=null) return false;
    if(rendTargetSelPiece       !=null) return false;
    if(rendTargetSelPieceDir    !=null) return false;
    if(rendTargetWaySquad       !=null) return false;
    if(rendTargetWarSquad       !=null) return false;
    if(rendTargetAim            !=null) return false;
    if(iconTargetAimElectPing   !=null) return false;
    if(iconTargetAimElect       !=null) return false;
    if(iconTargetAimAbort       !=null) return false;
    if(playTarget                       !=null) return false;
    if(playTargetAim                    !=null) return false;
    if(iconGlobal               !=null) return false;
    if(rendCreate               !=null) return false;
    if(rendCreateTag            !=null) return false;
    if(iconCreateErrFunding     !=null) return false;
    if(iconCreateErrPlacing     !=null) return false;
    if(iconCreateErrPlacingLocal!=null) return false;
    if(iconCreateErrPlacingGlobe!=null) return false;
    if(iconCreateErrOutside     !=null) return false;
    if(playCreate               !=null) return false;
    if(playCreateTag            !=null) return false;
    if(playCreateInc            !=null) return false;
    if(playCreateDec            !=null) return false;
    if(playPaused               !=null) return false;
    if(playPausedOFF            !=null) return false;
    if(playRepeat               !=null) return false;
    if(playRepeatOFF            !=null) return false;
    if(playRevive               !=null) return false;
    if(playReviveOFF            !=null) return false;
    if(rendUpdate               !=null) return false;
    if(rendDelete               !=null) return false;
    if(rendDeleteTag            !=null) return false;
    if(playCancel               !=null) return false;
    if(playCircle               !=null) return false;
    if(playCircleSet            !=null) return false;
    if(playCircleAdd            !=null) return false;
    if(playCircleSub            !=null) return false;
    if(playGuided               !=null) return false;
    if(playGuidedOFF            !=null) return false;
    if(playBlowed               !=null) return false;
    if(playRename               !=null) return false;
    if(rendMarker               !=null) return false;
    if(rendMarkerIco            !=null) return false;
    if(rendIntent               !=null) return false;
    if(rendIntentIco            !=null) return false;
    if(playGiving               !=null) return false;
    if(playObtain               !=null) return false;
    if(playObtainTec            !=null) return false;
    if(rendBannerFix            !=null) return false;
    if(rendBannerFixCol         !=null) return false;
    if(rendBannerMov            !=null) return false;
    if(rendBannerMovCol         !=null) return false;
    if(rendBannerIco            !=null) return false;
    if(rendBannerIcoCol         !=null) return false;
    if(playBannerSub             !=null) return false;
    if(playBannerSubFoe          !=null) return false;
    if(playBannerAdd             !=null) return false;
    if(playBannerAddFoe          !=null) return false;
    if(playBannerOut             !=null) return false;
    if(playBannerOutFoe          !=null) return false;
    if(rendAttackIco            !=null) return false;
    if(playTicker               !=null) return false;
    if(playAttack               !=null) return false;
    if(rendObjectBarIniBGLarge!=null) return false;
    if(rendObjectBarIniFGLarge!=null) return false;
    if(rendObjectBarIniBGSmall!=null) return false;
    if(rendObjectBarIniFGSmall!=null) return false;
    if(rendObjectBarModBGLarge!=null) return false;
    if(rendObjectBarModFGLarge!=null) return false;
    if(rendObjectBarModBGSmall!=null) return false;
    if(rendObjectBarModFGSmall!=null) return false;
    if(rendObjectBarDelBGLarge!=null) return false;
    if(rendObjectBarDelFGLarge!=null) return false;
    if(rendObjectBarDelBGSmall!=null) return false;
    if(rendObjectBarDelFGSmall!=null) return false;
    if(rendObjectBarPadBGLarge!=null) return false;
    if(rendObjectBarPadFGLarge!=null) return false;
    if(rendObjectBarPadBGSmall!=null) return false;
    if(rendObjectBarPadFGSmall!=null) return false;
    if(rendObjectBarDefBGLarge!=null) return false;
    if(rendObjectBarDefFGLarge!=null) return false;
    if(rendObjectBarDefBGSmall!=null) return false;
    if(rendObjectBarDefFGSmall!=null) return false;
    if(rendObjectBarLenBGLarge!=null) return false;
    if(rendObjectBarLenFGLarge!=null) return false;
    if(rendObjectBarLenBGSmall!=null) return false;
    if(rendObjectBarLenFGSmall!=null) return false;
    if(rendObjectBarTicBGLarge!=null) return false;
    if(rendObjectBarTicFGLarge!=null) return false;
    if(rendObjectBarTicBGSmall!=null) return false;
    if(rendObjectBarTicFGSmall!=null) return false;
    if(rendObjectExp               !=null) return false;
    if(rendObjectTop          !=null) return false;
    if(rendObjectTopAllies    !=null) return false;
    if(rendObjectTopRivals    !=null) return false;
    if(rendObjectVIP          !=null) return false;
    if(rendObjectVIPAllies    !=null) return false;
    if(rendObjectVIPRivals    !=null) return false;
    if(rendObjectInf          !=null) return false;
    if(rendObjectMovGuided    !=null) return false;
    if(rendObjectMovPatrol    !=null) return false;
    if(rendObjectMovJobber    !=null) return false;
    if(rendObjectMovUnload    !=null) return false;
    if(rendObjectMovBroken    !=null) return false;
    if(rendObjectMovDriver    !=null) return false;
    if(rendObjectMntGuided    !=null) return false;
    if(rendObjectGenUpdate    !=null) return false;
    if(rendObjectGenDelete    !=null) return false;
    if(rendObjectJobIdling    !=null) return false;
    if(rendObjectHitRepair    !=null) return false;
    if(rendObjectAimHalted    !=null) return false;
    if(rendObjectPowWarner    !=null) return false;
    if(rendObjectPowFailed    !=null) return false;
    if(rendObjectJmpAbsent    !=null) return false;
    if(rendObjectNumStatic!=null) return false;
    if(rendObjectNum!=null) return false;
    if(iconObjectNum!=null) return false;
    if(iconObjectNumVacant      !=null) return false;
    if(iconObjectNumReduce      !=null) return false;
    if(iconObjectPad               !=null) return false;
    if(iconObjectDef               !=null) return false;
    if(iconObjectWay               !=null) return false;
    if(iconObjectLen               !=null) return false;
    if(iconObjectArm               !=null) return false;
    if(iconObjectAmmo              !=null) return false;
    if(rendObjectTravel            !=null) return false;
    if(rendObjectReload            !=null) return false;
    // playMenu and focusSound are counted here even though checkResources ignores them.
    if(playMenu                    !=null) return false;
    if(focusSound                  !=null) return false;
    // Reached only after every check above has failed to find an assigned value.
    return true;
  }
  
  /**
   * Puts the handle in sound mode when the arena plays it: one of its loops, or the sound of one of
   * its slots.
   */
  public final void refreshAssetFlags(SfxHandle aud) {
    // Built on each call from the current field values, so a loop assigned just before the call is
    // seen.
    final SfxHandle[] loops={loopSeasonRain,loopSeasonWind,loopSeasonBurn};
    // There is no early exit, so a handle equal to several entries gets enableSoundMode called
    // once per match. A null aud throws on the first equals call.
    for(SfxHandle loop:loops) if(aud.equals(loop)) aud.enableSoundMode();
    // Lists all 38 slots of the class, including playMenu and focusSound, which checkResources
    // does not require.
    final SfxSlot[] slots={playRoyale,playSeasonBurn,playSelectErr,playSource,playTarget,playTargetAim,playCreate,playCreateTag,
        playCreateInc,playCreateDec,playPaused,playPausedOFF,playRepeat,playRepeatOFF,playRevive,playReviveOFF,playCancel,playCircle,
        playCircleSet,playCircleAdd,playCircleSub,playGuided,playGuidedOFF,playBlowed,playRename,playGiving,playObtain,playObtainTec,
        playBannerSub,playBannerSubFoe,playBannerAdd,playBannerAddFoe,playBannerOut,playBannerOutFoe,playTicker,playAttack,playMenu,focusSound};
    // Null slots are skipped before reading slot.handle; a slot whose handle is null is passed to
    // equals.
    for(SfxSlot slot:slots) if(slot!=null&&aud.equals(slot.handle)) aud.enableSoundMode();
  }

  /**
   * For each field the sprite matches, its retain mode is changed only while it is still GUI. The
   * first matching rule therefore wins: once a rule sets a map mode, later matches see a non-GUI
   * mode and leave it. Sprites in any other mode, and sprites that match no field, are left
   * unchanged. Icons and sounds are not considered.
   */
  public final void applyGuiRenderRules(GfxSprite sprite) {
    if(rendBorders != null) {
      for(int i=0;i<rendBorders.length;i++) {
        if(!sprite.equals(rendBorders[i])) continue;
        // The GUI test makes the call idempotent: running it twice on the same sprite changes
        // nothing the second time.
        if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_BOUND);
      }
    }
    if(rendBordersParallax != null) {
      for(int i=0;i<rendBordersParallax.length;i++) {
        if(!sprite.equals(rendBordersParallax[i])) continue;
        if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_BOUND);
      }
    }
    // The viewability frames go to MAP_UPPER_LAMINA. If the same sprite also appeared in the cloak
    // array, this earlier rule would decide its layer.
    if(rendLaminaViewability                        !=null) for(int i=0;i<rendLaminaViewability         .length;i++) {if(!sprite.equals(rendLaminaViewability         [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    if(rendLaminaViewabilityNight                   !=null) for(int i=0;i<rendLaminaViewabilityNight    .length;i++) {if(!sprite.equals(rendLaminaViewabilityNight    [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    // Cloak frames take MAP_LEVEL_LAMINA. A sprite shared with the plain viewability array would
    // already be MAP_UPPER_LAMINA by this point and would not change.
    if(rendLaminaViewabilityCloak                   !=null) for(int i=0;i<rendLaminaViewabilityCloak    .length;i++) {if(!sprite.equals(rendLaminaViewabilityCloak    [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_LAMINA);}
    if(rendLaminaExploration                        !=null) for(int i=0;i<rendLaminaExploration         .length;i++) {if(!sprite.equals(rendLaminaExploration         [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    if(rendLaminaExplorationFully                   !=null) for(int i=0;i<rendLaminaExplorationFully    .length;i++) {if(!sprite.equals(rendLaminaExplorationFully    [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    // The royale and energy frames both map to MAP_LEVEL_GROUND, so their order relative to each
    // other does not matter.
    if(rendRoyale != null) for(int i=0;i<rendRoyale.length;i++) {if(!sprite.equals(rendRoyale[i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
    if(rendEnergy                                   !=null) for(int i=0;i<rendEnergy                    .length;i++) {if(!sprite.equals(rendEnergy                    [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
    // Rain and snow share MAP_UPPER_LAMINA, while rain ground goes to MAP_LEVEL_LAMINA.
    if(sprite.equals(rendSeasonRain            )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    if(sprite.equals(rendSeasonRainGround      )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_LAMINA);}
    if(sprite.equals(rendSeasonSnow            )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER_LAMINA);}
    // From here, the select and source sprites all take MAP_LEVEL_SELECT, except the building
    // layouts, which take MAP_LEVEL_CREATE.
    if(sprite.equals(rendSelectErr             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSelectMov             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSelectAim             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSelectOut             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSelectJmp             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourcePosRollover     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourcePosSelected     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(rendSourceLayRollover                          !=null) for(int i=0;i<rendSourceLayRollover     .length;i++) {if(!sprite.equals(rendSourceLayRollover     [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(rendSourceLaySelected                          !=null) for(int i=0;i<rendSourceLaySelected     .length;i++) {if(!sprite.equals(rendSourceLaySelected     [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(rendSourceLaySelectedTemp                          !=null) for(int i=0;i<rendSourceLaySelectedTemp .length;i++) {if(!sprite.equals(rendSourceLaySelectedTemp [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    // The five building layout sprites are the only ones set to MAP_LEVEL_CREATE.
    if(sprite.equals(rendSourceLayBuilding              )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_CREATE);}
    if(sprite.equals(rendSourceLayBuildingGood          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_CREATE);}
    if(sprite.equals(rendSourceLayBuildingGoodUnblocked )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_CREATE);}
    if(sprite.equals(rendSourceLayBuildingPoor          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_CREATE);}
    if(sprite.equals(rendSourceLayBuildingPoorUnblocked )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_CREATE);}
    if(sprite.equals(rendSourceMovRollover     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourceMovSelected     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourceMovSelectedTemp )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourceBox             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    // rendSourceBoxAlt gets the same layer as rendSourceBox even though it has no setter.
    if(sprite.equals(rendSourceBoxAlt          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendSourceTag             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetWayPiece        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    // Top sprites of the target pairs and the selected piece sprites take MAP_UPPER, above the
    // MAP_LEVEL_SELECT base sprites.
    if(sprite.equals(rendTargetWayPieceTop     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetWarPiece        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetWarPieceTop     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetOutPiece        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetOutPieceTop     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetJmpPiece        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetJmpPieceTop     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetSelPiece        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetSelPieceDir     )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendTargetWaySquad        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetWarSquad        )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    if(sprite.equals(rendTargetAim             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_LEVEL_SELECT);}
    // Create, update and delete sprites all take MAP_UPPER.
    if(sprite.equals(rendCreate                )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendCreateTag             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendUpdate                )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendDelete                )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    if(sprite.equals(rendDeleteTag             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.MAP_UPPER);}
    // Markers, intents, banners, the attack icon sprite, all bar frames and all object sprites
    // take RenderMode.ALL from here on.
    if(sprite.equals(rendMarker                )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendMarkerIco             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendIntent                )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendIntentIco             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerFix             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerFixCol          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerMov             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerMovCol          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerIco             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendBannerIcoCol          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendAttackIco             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    // Every bar array, BG and FG, Large and Small, maps to ALL, so the layer of a bar frame does
    // not depend on detail level or percent.
    if(rendObjectBarIniBGLarge   != null) for(int i=0;i<rendObjectBarIniBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarIniBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarIniFGLarge   != null) for(int i=0;i<rendObjectBarIniFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarIniFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarIniBGSmall   != null) for(int i=0;i<rendObjectBarIniBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarIniBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarIniFGSmall   != null) for(int i=0;i<rendObjectBarIniFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarIniFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarModBGLarge   != null) for(int i=0;i<rendObjectBarModBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarModBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarModFGLarge   != null) for(int i=0;i<rendObjectBarModFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarModFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarModBGSmall   != null) for(int i=0;i<rendObjectBarModBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarModBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarModFGSmall   != null) for(int i=0;i<rendObjectBarModFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarModFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDelBGLarge   != null) for(int i=0;i<rendObjectBarDelBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarDelBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDelFGLarge   != null) for(int i=0;i<rendObjectBarDelFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarDelFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDelBGSmall   != null) for(int i=0;i<rendObjectBarDelBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarDelBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDelFGSmall   != null) for(int i=0;i<rendObjectBarDelFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarDelFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarPadBGLarge   != null) for(int i=0;i<rendObjectBarPadBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarPadBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarPadFGLarge   != null) for(int i=0;i<rendObjectBarPadFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarPadFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarPadBGSmall   != null) for(int i=0;i<rendObjectBarPadBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarPadBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarPadFGSmall   != null) for(int i=0;i<rendObjectBarPadFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarPadFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDefBGLarge   != null) for(int i=0;i<rendObjectBarDefBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarDefBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDefFGLarge   != null) for(int i=0;i<rendObjectBarDefFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarDefFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDefBGSmall   != null) for(int i=0;i<rendObjectBarDefBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarDefBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarDefFGSmall   != null) for(int i=0;i<rendObjectBarDefFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarDefFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarLenBGLarge   != null) for(int i=0;i<rendObjectBarLenBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarLenBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarLenFGLarge   != null) for(int i=0;i<rendObjectBarLenFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarLenFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarLenBGSmall   != null) for(int i=0;i<rendObjectBarLenBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarLenBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarLenFGSmall   != null) for(int i=0;i<rendObjectBarLenFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarLenFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarTicBGLarge   != null) for(int i=0;i<rendObjectBarTicBGLarge  .length;i++) {if(!sprite.equals(rendObjectBarTicBGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarTicFGLarge   != null) for(int i=0;i<rendObjectBarTicFGLarge  .length;i++) {if(!sprite.equals(rendObjectBarTicFGLarge  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarTicBGSmall   != null) for(int i=0;i<rendObjectBarTicBGSmall  .length;i++) {if(!sprite.equals(rendObjectBarTicBGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectBarTicFGSmall   != null) for(int i=0;i<rendObjectBarTicFGSmall  .length;i++) {if(!sprite.equals(rendObjectBarTicFGSmall  [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(rendObjectExp                    != null) for(int i=0;i<rendObjectExp           .length;i++) {if(!sprite.equals(rendObjectExp           [i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    // The Top and VIP variants for all three diplomacy cases share RenderMode.ALL.
    if(sprite.equals(rendObjectTop             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectTopAllies       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectTopRivals       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectVIP             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectVIPAllies       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectVIPRivals       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectInf             )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovGuided       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovPatrol       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovJobber       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovUnload       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovBroken       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMovDriver       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectMntGuided       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectGenUpdate       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectGenDelete       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectJobIdling       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectHitRepair       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectAimHalted       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectPowWarner       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectPowFailed       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectJmpAbsent       )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    // The travel and reload sprites map to ALL like the other object status sprites.
    if(sprite.equals(rendObjectTravel          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(sprite.equals(rendObjectReload          )) {if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    if(this.rendObjectNumStatic != null) for(int i=0;i<this.rendObjectNumStatic.length;i++) {if(!sprite.equals(this.rendObjectNumStatic[i])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
    // Each row of the number array is read without a null check, as in hasTarget. iconObjectNum is
    // not handled, because it is an icon array.
    if(this.rendObjectNum != null) for(int i=0;i<this.rendObjectNum.length;i++) for(int l=0;l<this.rendObjectNum[i].length;l++) {if(!sprite.equals(this.rendObjectNum[i][l])) continue;if(sprite.getRetainMode()==RenderMode.GUI) sprite.setRetainMode(RenderMode.ALL);}
  }
}
