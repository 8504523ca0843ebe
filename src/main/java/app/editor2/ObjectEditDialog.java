/*
 * Shows an editor dialog for one map piece and writes the edited values back to it. The
 * constructor adds a grid row for each property the piece supports. It stores each row's widget in
 * a final field, or null when the row is left out. onButtonPressed reads those fields, guarding
 * each against null, and writes through the piece's components. Apply reads every value first,
 * then writes, then reloads the game. Remove deletes the piece, and any other button only closes
 * the dialog; a failure keeps the dialog open.
 */
package app.editor2;

import app.task.ActionTask2;
import actor.Actor;
import arrays.ArrayCopy;
import app.codec.Ownership;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.XetcEntry;
import app.collect.IntArray;
import app.collect.ObjectList;
import app.ui.state.ButtonState;
import app.editor7.MapValidatedBundle;
import app.model5.Piece;
import app.gui.grid.GridRow;
import gui.Fragments;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.math.MathUtil;
import menus.MenuItems;
import menu.PopupMenu;
import app.editor.AbstractFontRenderer;
import game.GameState;
import text.TextHelpers;
import app.helpers.UiHelpers;
import app.model3.LayoutNode;
import widget.Widget;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import game.mission.World;

/**
 * The dialog window for editing map objects in the map editor.
 */
public final class ObjectEditDialog extends OptionsDialog {

  /**
   * The piece being edited. The constructor reads it to fill the rows, and onButtonPressed writes
   * back to it or removes it.
   */
  public final Piece piece;

  /**
   * Builds the rows one at a time, each under its own capability check, and assigns every final
   * field on both branches so that onButtonPressed can tell a missing row by its null field.
   */
  public ObjectEditDialog(final MapValidatedBundle game, Piece object) {
    // The title joins the translated caption with the piece's string form. The three captions are
    // Apply, Remove and Cancel; onButtonPressed acts on 0 and 1 and only closes for any other
    // value.
    super(game, Fragments.translate("EditObject[i18n]: Edit Object") + ": " + object, 460, -1,
        new Object[]{Fragments.translate("Apply[i18n]: Apply"), Fragments.translate("Remove[i18n]: Remove"),
        Fragments.translate("Cancel[i18n]: Cancel")});

    piece = object;

    // The world gives the center registry, the pieces, the actors and the game state that later
    // rows search.
    final World data = game.getGameData();

    // The state's snapshot decides the two goal rows, and its cursor supplies the triggers for the
    // Edit menu.
    GameState state = data.state;

    LinearLayout content = Fragments.verticalBox(16);
    setContent(content, true);

    Spacer idIndent = Fragments.spacer(6);
    String idCaption = TextHelpers.labelText("Identifier[i18n]: Identifier", ":", new StringBuilder());
    AlignedWidget idCaptionCell = Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(idCaption)));
    // The identifier and coordinates rows are plain labels with no field, so Apply never reads
    // them back.
    String idText = "ID #" + object.id;
    Widget[] idCells = {idIndent, idCaptionCell, Fragments.fixedWidth(260, Fragments.padded(Fragments.aligned(new TextLabel(idText)), 8, 0, 5, 5))};
    content.addWidget(new GridRow(".-.", idCells, 0), false);

    Spacer positionIndent = Fragments.spacer(6);
    String positionCaption = TextHelpers.labelText("Coordinates[i18n]: Coordinates", ":", new StringBuilder());
    AlignedWidget positionCaptionCell = Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(positionCaption)));
    String positionText = object.placed.position.toString();
    Widget[] positionCells = {positionIndent, positionCaptionCell, Fragments.fixedWidth(260, Fragments.padded(Fragments.aligned(new TextLabel(positionText)), 8, 0, 5, 5))};
    content.addWidget(new GridRow(".-.", positionCells, 0), false);

    content.addChild(new OrientedBox(0), false);

    // Pre-filled with the cached name. Apply stores whatever text it holds, including an empty
    // string.
    nameField = new ImageButton(24);
    nameField.setText(object.cachedName);
    Spacer nameIndent = Fragments.spacer(6);
    String nameCaption = TextHelpers.labelText("Label[i18n]: Label", ":", new StringBuilder());
    Widget[] nameCells = {nameIndent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(nameCaption))), Fragments.fixedWidth(260, nameField)};
    content.addWidget(new GridRow(".-.", nameCells, 0), false);

    // The toggle starts from isOwnerActive. Apply calls setActive for every piece with a
    // validator, so a piece without this row gets false written.
    if (object.hasValidator && object.validator.canBeCommando) {
      SimpleToggle toggle = new SimpleToggle();
      commandoCheckBox = toggle;
      toggle.checked = object.ownership.isOwnerActive();
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("CommandoUnit[i18n]: Commando Unit", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, Fragments.aligned(toggle))};
      content.addWidget(new GridRow(".-.", cells, 0), false);
      (toggle.listener = new ActionTask2(this, 3)).reset();
    }
    else {
      commandoCheckBox = null;
    }

    // Mirrors the commando row: it is shown from canMustSurvive and starts from isLinked. Apply
    // calls setLinked for every piece with a validator, with false when the row is absent.
    if (object.hasValidator && object.validator.canMustSurvive) {
      SimpleToggle toggle = new SimpleToggle();
      mustSurviveCheckBox = toggle;
      toggle.checked = object.ownership.isLinked();
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("MustSurvive[i18n]: Must Survive", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, Fragments.aligned(toggle))};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else {
      mustSurviveCheckBox = null;
    }

    // There is one menu entry per hit point value from 0 to max inclusive, so index equals hit
    // points. For example, a max of 5 gives six entries, 0 to 5. The row is left out when hit
    // points are locked: an armor-immune piece always refills to the limit.
    if (object.hasHitProfile && !object.hitProfile.armorImmune) {
      int maxHitPoints = object.hitProfile.padLimit;
      hpSelector = new ListMenu(maxHitPoints);
      // The bound is inclusive, so the loop adds padLimit + 1 entries. The last one, "HP:
      // padLimit", is entry padLimit.
      for (int i = 0; i <= object.hitProfile.padLimit; i++) {
        hpSelector.addItem(Fragments.translateFormat("HPX[i18n]: HP: {0}", i), null, null);
      }
      // Index equals hit points, so the current hp selects its own entry directly.
      hpSelector.setSelectedIndex(object.combatant.hp);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Strength[i18n]: Strength", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, hpSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      hpSelector = null;

    // Uses the same index-equals-points scheme as hit points, up to defLimit. Apply writes the
    // chosen index through setShieldClamped.
    if (object.hasHitProfile && object.hitProfile.hasDefShield()) {
      int maxShield = object.hitProfile.defLimit;
      shieldSelector = new ListMenu(maxShield);
      for (int i = 0; i <= object.hitProfile.defLimit; i++) {
        shieldSelector.addItem(Fragments.translateFormat("HPX[i18n]: HP: {0}", i), null, null);
      }
      shieldSelector.setSelectedIndex(object.combatant.shield);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Shield[i18n]: Shield", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, shieldSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      shieldSelector = null;

    if (object.hasHitProfile) {
      // Entries are appended by MenuItems.addValue, whose return value drives the loop variable up
      // to the bound of 250.
      experienceSelector = new ListMenu(250);
      for (int i = 0; i <= 250; i = MenuItems.addValue(i, "%", experienceSelector, null, null, i, 1)) {}
      // The stored experience is a signed byte, shifted by 128 for the menu.
      experienceSelector.setSelectedIndex(object.combatant.rank + 128);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Experience[i18n]: Experience", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, experienceSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      experienceSelector = null;

    if (object.model.position.dirAlter) {
      // There are 72 entries, one per 5 degrees from 0 up to 355.
      directionSelector = new ListMenu(72);
      for (int i = 0; i < 360; i = MenuItems.addValue(i, "\u00b0", directionSelector, null, null, i, 5)) {}
      // The angle is reduced modulo 360 and then divided by 5. For example, an angle of 97 selects
      // index 19, and Apply writes that back as 19 * 5 = 95.
      directionSelector.setSelectedIndex(object.placed.angle % 360 / 5);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Direction[i18n]: Direction", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, directionSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      directionSelector = null;

    // Only weapons with a nonzero base range get an aiming direction. Apply checks the same
    // condition before writing fireAngle.
    if (object.hasWeapon && object.weapon.baseRange != 0) {
      weaponDirectionSelector = new ListMenu(72);
      for (int i = 0; i < 360; i = MenuItems.addValue(i, "\u00b0", weaponDirectionSelector, null, null, i, 5)) {}
      // Uses the same 5-degree mapping as the body direction. For example, a fireAngle of 365
      // becomes 5 % 360 / 5 = index 1.
      weaponDirectionSelector.setSelectedIndex(object.weaponDirection.fireAngle % 360 / 5);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("WeaponDirection[i18n]: Weapon Direction", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, weaponDirectionSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      weaponDirectionSelector = null;

    // The iniLabor > 0 check also guards the division by height a few lines below.
    if (object.hasDefinition && object.definition.iniLabor > 0) {
      // There are 101 entries, for 0 through 100 percent.
      constructionSelector = new ListMenu(101);
      for (int i = 0; i <= 100; i = MenuItems.addValue(i, "%", constructionSelector, null, null, i, 1)) {}
      int height = object.definition.iniLabor;
      int progress = object.progress.position;
      // The percentage is the share of labor done, taking the absolute value of progress. For
      // example, with height 200 and progress -50: (200 - 50) * 100 / 200 = 75 percent.
      constructionSelector.setSelectedIndex((height - (progress < 0 ? -progress : progress)) * 100 / height);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Construction[i18n]: Construction", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, constructionSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      constructionSelector = null;

    // Unlimited ammo types get no row. The count menu runs from 0 to the type's limit inclusive.
    if (object.hasAmmo && !object.ammo.type.isUnlimited()) {
      XetcEntry entry = object.ammo.type;
      int maxCount = entry.limit;
      stateSelector = new ListMenu(maxCount);
      for (int i = 0; i <= entry.limit; i++) {
        stateSelector.addItem("" + i, null, null);
        // Selects the entry whose value matches the stored charge, as it is appended.
        if (i == object.charge.charge) {
          stateSelector.selectLast();
        }
      }
      ListMenu countMenu = stateSelector;
      // If the charge matched no entry, for example a charge above the limit, 0 is selected so
      // Apply never reads a negative index.
      if (countMenu.selectedIndex < 0) {
        countMenu.select(0);
      }
      Spacer indent = Fragments.spacer(6);
      // This caption comes straight from the entry's target with a colon added, and is not
      // translated like the other captions.
      String caption = entry.target + ":";
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, stateSelector)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      stateSelector = null;

    // The toggle starts from the route's autoMove flag. Apply writes autoMove for every moving
    // piece, with false when this row is absent.
    if (object.hasMovement && object.movement.autoMovable) {
      SimpleToggle toggle = new SimpleToggle();
      autoMovementCheckBox = toggle;
      toggle.checked = object.route.autoMove;
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("AutoMovement[i18n]: Auto-Movement", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, Fragments.aligned(toggle))};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      autoMovementCheckBox = null;

    if (object.hasMountBay && object.mountBay.autoHostable) {
      SimpleToggle toggle = new SimpleToggle();
      autoHostedCheckBox = toggle;
      // rallyOverride is a Boolean that can be null. Only Boolean.TRUE checks the box, so both
      // null and FALSE show as unchecked.
      toggle.checked = object.rally.rallyOverride == Boolean.TRUE;
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("AutoForHosted[i18n]: Auto for Hosted", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, Fragments.aligned(toggle))};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      autoHostedCheckBox = null;

    // Every piece with a weapon gets this row, even with a base range of 0, unlike the weapon
    // direction row.
    if (object.hasWeapon) {
      SimpleToggle toggle = new SimpleToggle();
      autoAimingCheckBox = toggle;
      toggle.checked = object.weaponDirection.autoAim;
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("AutoAiming[i18n]: Auto-Aiming", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, Fragments.aligned(toggle))};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      autoAimingCheckBox = null;

    // Static movers get no order list. Apply still clears the orders of any moving piece, whether
    // or not this row is shown.
    if (object.hasMovement && !object.movement.isStatic()) {
      UnitOrderPanel orderPanel = new UnitOrderPanel(game);
      predefinedMoveList = orderPanel;
      RouteState step = object.orders.currentOrder;
      if (step == null) {
        orderPanel.setSelectedOrders(null);
      }
      else {
        // Collect the linked route steps into a growing array.
        Object[] steps = new Object[4];
        int count = 0;
        // Walks the chain from currentOrder through the previous links, so element 0 is the
        // current order and later elements are older steps.
        while (step != null) {
          if (count == steps.length) {
            // Growth is max(8, count * 1.75) truncated. For example, the capacity goes 4 to 8 to
            // 14 to 24.
            int grownLength = Math.max(8, (int) (count * 1.75F));
            Object[] grown = new Object[grownLength];
            System.arraycopy(steps, 0, grown, 0, Math.min(count, grownLength));
            steps = grown;
          }
          steps[count] = step;
          step = step.previous;
          count++;
        }
        // Only the filled prefix of the array is copied, into a RouteState array of exactly count
        // elements.
        orderPanel.setSelectedOrders((RouteState[]) ArrayCopy.copyRange(steps, 0, count, RouteState.class));
      }
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Pre-Defined Move[i18n]: Pre-Defined Move", ":", new StringBuilder());
      Widget[] cells = {indent, Fragments.aligned(Fragments.colored(-2130706433, new TextLabel(caption))), Fragments.fixedWidth(260, orderPanel)};
      content.addWidget(new GridRow(".-.", cells, 0), false);
    }
    else
      predefinedMoveList = null;

    int centerCount;
    // centerCount is assigned only if the earlier checks pass, because && short-circuits. The row
    // also needs at least one registered center.
    if (object.hasValidator && object.validator.hasCenter && (centerCount = data.getMap().centers.registry.entries.size) > 0) {
      ListMenu menu = new ListMenu(centerCount);
      centerSelector = menu;
      int capacity = data.getMap().centers.registry.entries.size;
      ObjectList centers = centerList = new ObjectList(capacity);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Center[i18n]: Center", ":", new StringBuilder());
      content.addChild(Fragments.row(".-.", indent, Fragments.aligned(Fragments.muted(new TextLabel(caption))), Fragments.fixedWidth(260, menu)), false);
      // The current center is looked up by the hub id held in the ownership.
      Piece currentCenter = data.findPiece(object.ownership.hubId);
      // Entry 0 is "n/a" and is paired with null in centerList. After that, each menu entry is
      // added together with its list element, so menu index i always maps to centerList element i.
      menu.appendText(Fragments.translate("na[i18n]: n/a"));
      centers.add(null);
      menu.setSelectedIndex(0);
      for (int i = 0; i < data.getMap().centers.registry.entries.size; i++) {
        Piece center = data.getMap().centers.registry.get(i).piece;
        centerSelector.appendText(center + " @" + center.placed.position.getX() + ":" + center.placed.position.getY());
        centerList.add(center);
        if (center == currentCenter) {
          // Called right after the matching center is appended, while that entry is last, so the
          // piece's current center ends up selected. If nothing matches, "n/a" stays selected.
          UiHelpers.selectFromEnd(centerSelector, 1);
        }
      }
    }
    else {
      centerSelector = null;
      centerList = null;
    }

    // The connection menu lists pieces whose kind is among the mount bay's host-rule kinds, with
    // "n/a" and null at index 0.
    if (object.hasMountBay && object.mountBay.hasTelRelay()) {
      ListMenu menu = new ListMenu(32);
      connectionSelector = menu;
      ObjectList connections = connectionList = new ObjectList(32);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Connection[i18n]: Connection", ":", new StringBuilder());
      content.addChild(Fragments.row(".-.", indent, Fragments.aligned(Fragments.muted(new TextLabel(caption))), Fragments.fixedWidth(260, menu)), false);
      // The current connection is resolved from the rally target against the world, so that it can
      // be compared by identity below.
      Piece currentConnection = object.rally.rallyTarget.resolve(data);
      menu.appendText(Fragments.translate("na[i18n]: n/a"));
      connections.add(null);
      menu.setSelectedIndex(0);
      for (int i = 0; i < data.getPieceCount(); i++) {
        Piece candidate = data.getPiece(i);
        if (object.mountBay.hostRules.kinds.contains(candidate.kind)) {
          connectionSelector.appendText(candidate + " @" + candidate.placed.position.getX() + ":" + candidate.placed.position.getY());
          connectionList.add(candidate);
          if (candidate == currentConnection) {
            UiHelpers.selectFromEnd(connectionSelector, 1);
          }
        }
      }
    }
    else {
      connectionSelector = null;
      connectionList = null;
    }

    Ownership ownership;
    // ownership holds jmpRally here only for the null and isFirm checks. Apply repeats the same
    // three conditions inline before writing the portal target.
    if (object.hasResource && (ownership = object.resource.jmpRally) != null && ownership.isFirm) {
      ListMenu menu = new ListMenu(32);
      portalSelector = menu;
      ObjectList portals = portalList = new ObjectList(32);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Connection[i18n]: Connection", ":", new StringBuilder());
      content.addChild(Fragments.row(".-.", indent, Fragments.aligned(Fragments.muted(new TextLabel(caption))), Fragments.fixedWidth(260, menu)), false);
      // The current target comes from relayJump, while the candidate filter uses
      // relay.portalRules.
      Piece currentPortal = object.relayJump.rallyTarget.resolve(data);
      menu.appendText(Fragments.translate("na[i18n]: n/a"));
      portals.add(null);
      menu.setSelectedIndex(0);
      for (int i = 0; i < data.getPieceCount(); i++) {
        Piece portal = data.getPiece(i);
        // Only pieces whose kind appears in the portal rules are listed. portalList stays
        // index-aligned with the menu, with null at 0.
        if (object.relay.portalRules.kinds.contains(portal.kind)) {
          portalSelector.appendText(portal + " @" + portal.placed.position.getX() + ":" + portal.placed.position.getY());
          portalList.add(portal);
          if (portal == currentPortal) {
            UiHelpers.selectFromEnd(portalSelector, 1);
          }
        }
      }
    }
    else {
      portalSelector = null;
      portalList = null;
    }

    // The row appears only when the snapshot reports the piece as droppable. The toggle starts
    // from isDefender.
    if (state.getSnapshot().isDroppable(object)) {
      SimpleToggle toggle = new SimpleToggle();
      objectiveField = toggle;
      toggle.setChecked(state.getSnapshot().isDefender(object));
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Objective[i18n]: Objective", ":", new StringBuilder());
      AlignedWidget captionCell = Fragments.aligned(Fragments.muted(new TextLabel(caption)));
      Spacer gap = Fragments.spacer(5);
      String hint = Fragments.translate("GoalObjectiveETC[i18n]: Goal objective.");
      content.addChild(Fragments.row(".-.", indent, captionCell, Fragments.fixedWidth(260, Fragments.row("..-", toggle, gap, Fragments.aligned(Fragments.muted(new TextLabel(hint)))))), false);
    }
    else
      objectiveField = null;

    // The row appears only when the snapshot reports the piece as capturable. The toggle starts
    // from isInside.
    if (state.getSnapshot().isCapturable(object)) {
      SimpleToggle toggle = new SimpleToggle();
      goalTargetField = toggle;
      toggle.setChecked(state.getSnapshot().isInside(object));
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("GoalTarget[i18n]: Goal Target", ":", new StringBuilder());
      AlignedWidget captionCell = Fragments.aligned(Fragments.muted(new TextLabel(caption)));
      Spacer gap = Fragments.spacer(5);
      String hint = Fragments.translate("GoalTargetETC[i18n]: Goal target.");
      content.addChild(Fragments.row(".-.", indent, captionCell, Fragments.fixedWidth(260, Fragments.row("..-", toggle, gap, Fragments.aligned(Fragments.muted(new TextLabel(hint)))))), false);
    }
    else
      goalTargetField = null;

    if (object.hasValidator) {
      // The menu holds one entry per actor plus "neutral" at index 0, which is paired with a null
      // owner.
      int optionCount = data.getActorCount() + 1;
      ListMenu menu = new ListMenu(optionCount);
      ownerSelector = menu;
      int capacity = data.getActorCount() + 1;
      ObjectList owners = ownerList = new ObjectList(capacity);
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("Owner[i18n]: Owner", ":", new StringBuilder());
      content.addChild(Fragments.row(".-.", indent, Fragments.aligned(Fragments.muted(new TextLabel(caption))), Fragments.fixedWidth(260, menu)), false);
      Actor currentOwner = object.ownership.owner;
      menu.appendText(Fragments.translate("neutral[i18n]: neutral"));
      owners.add(null);
      menu.setSelectedIndex(0);
      for (int i = 0; i < data.getActorCount(); i++) {
        Actor actor = data.getActor(i);
        ownerSelector.appendText(actor.toString());
        ownerList.add(actor);
        // Selects the owner's entry as it is appended. A piece with no matching actor stays on
        // "neutral".
        if (actor == currentOwner) {
          UiHelpers.selectFromEnd(ownerSelector, 1);
        }
      }
    }
    else {
      ownerSelector = null;
      ownerList = null;
    }

    // Adds one button per hosted piece. Each button's task gets the dialog, the game and that
    // hosted piece.
    if (object.hasMountBay && object.rally.hasRallies()) {
      LinearLayout hostedButtons = Fragments.horizontalBox(object.rally.getRallyCount());
      int i = 0;
      while (i < object.rally.getRallyCount()) {
        Piece hosted = object.rally.getRallyAt(i);
        // i is incremented before the label is built, so hosted piece 0 gets the button "1".
        i++;
        String number = "" + i;
        Button hostedButton = new Button(number);
        hostedButton.setStateListener(new UiActionTask(this, game, hosted, 1));
        hostedButtons.addChild(hostedButton, false);
      }
      Spacer indent = Fragments.spacer(6);
      String caption = TextHelpers.labelText("ViewHosted[i18n]: View Hosted", ":", new StringBuilder());
      content.addChild(Fragments.row(".-.", indent, Fragments.aligned(Fragments.muted(new TextLabel(caption))), Fragments.fixedWidth(260, hostedButtons)), false);
    }

    // Trigger kinds that can be created for this object, in menu order.
    PopupMenu newTriggerMenu = new PopupMenu(32);
    IntArray triggerKinds = new IntArray(32);
    // Each trigger kind, numbered 1 to 16, is added right after its menu entry. Menu entry n
    // therefore maps to triggerKinds element n, even when some kinds are skipped.
    if (object.hasHitProfile && !object.hitProfile.armorImmune) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionRepaired[i18n]: Condition: Repaired"));
      triggerKinds.add(1);
    }
    if (object.hasHitProfile && !object.hitProfile.armorImmune) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionDestroyed[i18n]: Condition: Destroyed"));
      triggerKinds.add(2);
    }
    if (object.hasHitProfile && !object.hitProfile.armorImmune) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionNotDestroyed[i18n]: Condition: Not Destroyed"));
      triggerKinds.add(3);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionProximity[i18n]: Condition: Proximity"));
      triggerKinds.add(4);
    }
    if (object.hasMountBay) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionLoadOrUnload[i18n]: Condition: Load or Unload"));
      triggerKinds.add(5);
    }
    if (object.model.type.enterable) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionEnterOrTarget[i18n]: Condition: Enter or Target"));
      triggerKinds.add(6);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionTransformation[i18n]: Condition: Transformation"));
      triggerKinds.add(7);
    }
    // Portal connection appears as both a condition (8) and an effect (16), each under the same
    // isValidPortalRelay check.
    if (LayoutNode.isValidPortalRelay(object)) {
      newTriggerMenu.addEntry(Fragments.translate("ConditionPortalConnection[i18n]: Condition: Portal Connection"));
      triggerKinds.add(8);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("EffectFocusCamera[i18n]: Effect: Focus Camera"));
      triggerKinds.add(9);
    }
    if (!object.model.position.eff && object.hasMovement) {
      newTriggerMenu.addEntry(Fragments.translate("EffectAssignMovement[i18n]: Effect: Assign Movement"));
      triggerKinds.add(10);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("EffectTransformation[i18n]: Effect: Transformation"));
      triggerKinds.add(11);
    }
    if (object.hasValidator) {
      newTriggerMenu.addEntry(Fragments.translate("EffectOwnerChange[i18n]: Effect: Owner Change"));
      triggerKinds.add(12);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("EffectSpawnTroops[i18n]: Effect: Spawn Troops"));
      triggerKinds.add(13);
    }
    if (!object.model.position.eff) {
      newTriggerMenu.addEntry(Fragments.translate("EffectCreateObject[i18n]: Effect: Create Object"));
      triggerKinds.add(14);
    }
    // Remove Object is offered for pieces that have no protection, or whose protection rules are
    // not locked.
    if (!object.model.position.eff && (!object.hasProtection || !object.protection.rules.locked)) {
      newTriggerMenu.addEntry(Fragments.translate("EffectRemoveObject[i18n]: Effect: Remove Object"));
      triggerKinds.add(15);
    }
    if (LayoutNode.isValidPortalRelay(object)) {
      newTriggerMenu.addEntry(Fragments.translate("EffectPortalConnection[i18n]: Effect: Portal Connection"));
      triggerKinds.add(16);
    }
    // Mode 0 gives the dispatcher the parallel kind list, so it can map the chosen entry to its
    // kind.
    newTriggerMenu.listener = new ActionDispatcher(this, triggerKinds, object, 0);
    String newCaption = TextHelpers.labelText("New[i18n]: New", "...", new StringBuilder());
    Button newButton = new Button(newCaption);
    // If no kind passed its check, the New button is disabled.
    newButton.setState(newTriggerMenu.getEntryCount() > 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
    newButton.setStateListener(new MenuButtonAction(newTriggerMenu, newButton, 0));

    PopupMenu editTriggerMenu;
    // The Edit menu exists only when the cursor references this object. Otherwise it stays null
    // and the button is disabled.
    if (state.getCursor().referencesObject(object)) {
      editTriggerMenu = new PopupMenu(32);
      for (int i = 0; i < state.getCursor().triggers.size; i++) {
        LayoutNode trigger = state.getCursor().getTrigger(i);
        // Triggers that don't reference the object are skipped, so an entry's position need not
        // match the trigger's position in the cursor's list.
        if (trigger.references(object)) {
          editTriggerMenu.addEntry(trigger.toString());
        }
      }
      // Mode 1 gives the dispatcher the game state rather than a kind list.
      editTriggerMenu.listener = new ActionDispatcher(this, state, object, 1);
    }
    else
      editTriggerMenu = null;
    String editCaption = Fragments.translate("Edit[i18n]: Edit");
    Button editButton = new Button(editCaption);
    editButton.setState(editTriggerMenu != null ? ButtonState.ENABLED : ButtonState.DISABLED);
    // MenuButtonAction gets the menu even when it is null, in which case the button was set to
    // disabled above.
    editButton.setStateListener(new MenuButtonAction(editTriggerMenu, editButton, 1));

    content.addChild(new OrientedBox(0), false);
    Spacer triggerIndent = Fragments.spacer(6);
    String triggerCaption = TextHelpers.labelText("Trigger[i18n]: Trigger", ": ", new StringBuilder());
    content.addChild(Fragments.row(".-.", triggerIndent, Fragments.aligned(Fragments.muted(new TextLabel(triggerCaption))), Fragments.fixedWidth(260, Fragments.row("--", newButton, editButton))), false);
  }


// Form Attributes:

  public final ImageButton nameField;

  /**
   * The toggle fields are null when their row was not built. onButtonPressed then uses false.
   */
  public final SimpleToggle commandoCheckBox;
  public final SimpleToggle mustSurviveCheckBox;

  /**
   * The hit-point and shield selectors use index equals points. The experience selector uses index
   * = rank + 128.
   */
  public final ListMenu hpSelector;
  public final ListMenu shieldSelector;
  public final ListMenu experienceSelector;

  /**
   * The direction selectors use index = degrees / 5.
   */
  public final ListMenu directionSelector;
  public final ListMenu weaponDirectionSelector;

  /**
   * constructionSelector holds a percentage of done labor. stateSelector holds the ammo count as
   * its index.
   */
  public final ListMenu constructionSelector;
  public final ListMenu stateSelector;
  public final SimpleToggle autoMovementCheckBox;
  public final SimpleToggle autoHostedCheckBox;
  public final SimpleToggle autoAimingCheckBox;

  /**
   * Null for static or non-moving pieces. Apply then only clears the orders.
   */
  public final UnitOrderPanel predefinedMoveList;

  /**
   * Each selector is paired with the list of the same prefix, index for index. Entry 0 is null for
   * "n/a" or "neutral", and both fields are null together when the row is absent.
   */
  public final ListMenu centerSelector;
  public final ObjectList centerList;
  public final ListMenu connectionSelector;
  public final ObjectList connectionList;

  public final ListMenu portalSelector;
  public final ObjectList portalList;

  /**
   * Both goal toggles default to false on Apply when absent. The snapshot is updated for every
   * piece regardless.
   */
  public final SimpleToggle objectiveField;
  public final SimpleToggle goalTargetField;

  /**
   * Entry 0 of ownerList is null, meaning neutral. The other entries are the world's actors in
   * getActor order.
   */
  public final ListMenu ownerSelector;
  public final ObjectList ownerList;

// Methods:

  @Override
  public final void onButtonPressed(int button) {
    final MapValidatedBundle game = this.game;
    final Piece object = this.piece;


    // Button 0 is Apply. Its try block covers both reading the widgets and writing the piece.
    if (button == 0) {
      final World data = game.getGameData();

      try {
        // Every widget is read into locals before any write, so a failure while reading leaves the
        // piece unchanged. An absent row falls back to 0, false, null or the current angle.
        String name = nameField.getTextString();
        boolean commando = commandoCheckBox != null ? commandoCheckBox.checked : false;
        boolean mustSurvive = mustSurviveCheckBox != null ? mustSurviveCheckBox.checked : false;

        int hpIndex = hpSelector != null ? hpSelector.selectedIndex : 0;
        // A chosen hp of 0 becomes 1 for a piece whose hit profile has endErase or an end
        // alteration. For example, picking "HP: 0" on such a piece stores 1.
        if (hpIndex <= 0 && object.hasHitProfile && (object.hitProfile.endErase || object.hitProfile.hasEndAlter()))
          hpIndex = 1;

        int shield = shieldSelector != null ? shieldSelector.selectedIndex : 0;
        int experience = experienceSelector != null ? experienceSelector.selectedIndex : 0;
        // Without a direction row, the current angle is passed back unchanged, because setAngle
        // below runs for every piece.
        int direction = directionSelector != null ? directionSelector.selectedIndex * 5 : (int) object.placed.angle;
        int weaponDirection = weaponDirectionSelector != null ? weaponDirectionSelector.selectedIndex * 5 : 0;

        // This inverts the percentage into a non-positive progress value. For example, 75 percent
        // with iniLabor 200 gives -((25 * 200) / 100) = -50, which matches the value the
        // constructor read.
        int construction = constructionSelector != null ? -((100 - constructionSelector.selectedIndex) * object.definition.iniLabor) / 100 : 0;
        int count = stateSelector != null ? stateSelector.selectedIndex : 0;
        boolean autoMove = autoMovementCheckBox != null ? autoMovementCheckBox.checked : false;
        // A Boolean rather than a boolean, so that a missing row yields null instead of false.
        Boolean defaultHosted = autoHostedCheckBox != null ? autoHostedCheckBox.checked : null;
        boolean autoAim = autoAimingCheckBox != null ? autoAimingCheckBox.checked : false;

        RouteState[] routeList = predefinedMoveList != null ? predefinedMoveList.getSelectedOrders() : null;


        // The selected index picks from the parallel list. "n/a" or "neutral" at index 0 yields
        // null.
        Piece center = centerSelector != null ? (Piece) centerList.get(centerSelector.selectedIndex) : null;
        Piece connectionObject = connectionSelector != null ? (Piece) connectionList.get(connectionSelector.selectedIndex) : null;
        Piece portalObject = portalSelector != null ? (Piece) portalList.get(portalSelector.selectedIndex) : null;
        boolean goalObjective = objectiveField != null ? objectiveField.checked : false;
        boolean goalTarget = goalTargetField != null ? goalTargetField.checked : false;



        Actor actor = ownerSelector != null ? (Actor) ownerList.get(ownerSelector.selectedIndex) : null;


        object.cachedName = name;

        if (object.hasValidator)
          object.ownership.setActive(commando);

        if (object.hasValidator)
          object.ownership.setLinked(mustSurvive);

        // Uses the same condition that built hpSelector, so hpIndex here comes from the menu.
        if (object.hasHitProfile && !object.hitProfile.armorImmune)
          object.combatant.setHpAndNotify(hpIndex, data);

        if (object.hasHitProfile && object.hitProfile.hasDefShield())
          object.combatant.setShieldClamped(shield);

        // rank is stored as a signed byte. For example, index 0 gives -128, index 128 gives 0, and
        // index 250 gives 122. The clamp keeps the result inside the byte range.
        if (object.hasHitProfile)
          object.combatant.rank = (byte) (MathUtil.clamp(experience, 0, 250) - 128);

        // Runs for every piece, which is why direction falls back to the current angle above.
        object.placed.setAngle(direction);

        if (object.hasWeapon && object.weapon.baseRange != 0)
          object.weaponDirection.fireAngle = (short) weaponDirection;

        // Runs for every piece with a definition. If no construction row was shown, the progress
        // is set to 0.
        if (object.hasDefinition)
          object.progress.setPosition(construction, data);

        if (object.hasAmmo && !object.ammo.type.isUnlimited()) {
          // The condition matches the row's, so count is the index chosen from 0 to the limit.
          object.charge.setCharge(count, data);
        }


        if (object.hasMovement) {
          object.route.autoMove = autoMove;
        }

        if (object.hasMountBay) {
          // Every mount-bay piece gets rallyOverride written, and it becomes null when the
          // auto-hosted row was absent.
          object.rally.rallyOverride = defaultHosted;
        }


        // The orders are always cleared first. The steps are then enqueued in array order, current
        // order first, as the constructor collected them unless the panel changed them.
        if (object.hasMovement) {
          if (routeList != null) {
            object.orders.clearOrders(data);
            for (int i = 0; i < routeList.length; i++)
              object.orders.enqueueOrder(data, routeList[i], false);
          }
          else
            object.orders.clearOrders(data);
        }

        // center is null when "n/a" was chosen or the piece showed no center row.
        if (object.hasValidator)
          object.ownership.setHub(data, center);

        // The condition repeats the row's, so connectionObject is either the menu choice or null
        // for "n/a". A null choice clears the rally point.
        if (object.hasMountBay && object.mountBay.hasTelRelay()) {
          if (connectionObject != null) {
            TargetRef target = TargetRef.create();
            target.setFrom(connectionObject);
            object.rally.setRallyPoint(data, target);
          }
          else
            object.rally.clearRallyPoint();
        }

        // When the portal menu is on "n/a", the relay jump target is cleared.
        if (object.hasResource && object.resource.jmpRally != null && object.resource.jmpRally.isFirm) {
          if (portalObject != null) {
            TargetRef target = TargetRef.create();
            target.setFrom(portalObject);
            object.relayJump.setRallyPoint(data, target);
          }
          else
            object.relayJump.rallyTarget.clear();
        }

        if (object.hasWeapon)
          object.weaponDirection.autoAim = autoAim;

        if (object.hasValidator) {
          // The owner is written last among the ownership changes, after the hub and the flags. A
          // null owner means "neutral" was chosen.
          object.ownership.setOwner(data, actor);
        }


        // These two snapshot calls run for every piece. A piece that showed no goal row passes
        // false for both.
        data.state.snapshot.onUnitAdded(object, goalObjective);
        data.state.snapshot.setDropZone(object, goalTarget);

        // The reload happens only after every write has completed.
        game.reload();
      }
      catch (Exception ex) {
        // On failure the popup reports the exception, and the return skips close(), so the dialog
        // stays open with its inputs.
        AbstractFontRenderer.showThrowablePopup(ex, null);
        return;
      }
    }
    else if (button == 1) {
      final World data = game.getGameData();

      try {
        // Button 1 removes the piece from the world and reloads the game.
        data.removePiece(object, false);
        game.reload();
      }
      catch (Exception ex) {
        AbstractFontRenderer.showThrowablePopup(ex, null);
        return;
      }
    }

    // Reached after a successful Apply or Remove, and for any other button, such as Cancel, with
    // no changes made.
    close();
  }

}
