/*
 * Edits game data in one of two modes, fixed by the constructor. Kind 0 creates or re-groups an
 * alliance board by picking a faction group from a menu that offers only groups no other board
 * uses. Kind 1 edits a FactionSpawns list through one toggle per model that passes the
 * buildability checks. In both modes, button 0 first writes the choice into the world and then
 * closes the dialog, and any other button just closes it. entries and choices are filled in step,
 * so one index picks matching items from both.
 */
package app.editor2;

import actor.Board;
import actor.Group;
import app.collect.NodeGroup;
import app.codec4.IconRendFx;
import app.collect.ObjectList;
import app.editor7.MapValidatedBundle;
import app.effects.FixedSizeWrapper;
import app.error.FatalError;
import app.gui.grid.GridRow;
import app.helpers.UiHelpers;
import app.ids.Keyed;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model5.Model;
import app.overlay.ModelIcon;
import game.Scenario;
import spawn.FactionSpawns;
import app.support.UiSupport;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import widget.Element;
import game.mission.World;

public final class AllianceDialog extends OptionsDialog {

    /**
     * In kind 0 this is the board being edited, or null when a new one is to be created; in kind 1
     * it is the FactionSpawns being edited.
     */
    public Object target;
    public final int kind;
    /**
     * In kind 0 this holds the groups in the order they were added to the menu, so the menu's
     * selected index picks a group; in kind 1 it holds the toggles.
     */
    public final ObjectList entries;
    /**
     * The ListMenu in kind 0; in kind 1, the models at the same positions as their toggles in
     * entries.
     */
    public final Object choices;

    @Override
    public final void onButtonPressed(int index) {
        switch (kind) {
            case 0:
                if (index == 0) {
                    try {
                        // A negative selection means nothing is picked, and the error thrown here
                        // is caught below, so the dialog shows a popup and stays open.
                        int selected = ((ListMenu) this.choices).selectedIndex;
                        if (selected < 0) {
                            throw new FatalError("NoFactionSelectedETC[i18n]: No faction selected.", null, 0);
                        } else {
                            Group group = (Group) this.entries.get(selected);
                            Board board = (Board) this.target;
                            MapValidatedBundle game = this.game;
                            if (board == null) {
                                // The new board is kept in target, so a later apply re-groups that
                                // board instead of creating a second one.
                                this.target = this.game.getGameData().createGroup(group);
                            } else {
                                // re-key the alliance while keeping its position in the ordered groups
                                World world = game.getGameData();
                                // The board leaves both the ordered list and the keyed map under
                                // its old key before its group changes.
                                int position = ((ObjectList) world.groups.primary).indexOf(board, false);
                                Keyed removed = (Keyed) ((ObjectList) world.groups.primary).removeIndex(position);
                                if (removed != null) {
                                    ((NodeGroup) world.groups.secondary).remove(removed.getKey());
                                }
                                board.group = group;
                                // The key is read again after the group is set, so the board is
                                // filed under the new group's key.
                                Object key = board.getKey();
                                // The board goes back to its old position only when no entry
                                // already uses the new key; put then stores it under that key
                                // either way.
                                if (!((NodeGroup) world.groups.secondary).containsKey(key)) {
                                    ((ObjectList) world.groups.primary).insert(position, board);
                                }
                                ((NodeGroup) world.groups.secondary).put(key, board);
                            }

                            // Reload follows both creating and re-grouping a board.
                            game.reload();
                        }
                    } catch (Exception e) {
                        UiSupport.showThrowablePopup(e, null);
                        return;
                    }
                }
                this.close();
                return;
            default:
                if (index == 0) {
                    FactionSpawns spawns = (FactionSpawns) this.target;
                    // The spawn list is rebuilt from scratch, with the model of each checked
                    // toggle added in row order.
                    spawns.factionSpawn.clear();
                    int i = 0;

                    while (true) {
                        if (i >= this.entries.size()) {
                            break;
                        }
                        if (((SimpleToggle) this.entries.get(i)).checked) {
                            Model model = (Model) ((ObjectList) this.choices).get(i);
                            spawns.factionSpawn.add(model);
                        }

                        ++i;
                    }
                }
                this.close();
        }
    }

    public AllianceDialog(MapValidatedBundle game, Board board) {
        super(game, GameBase.translate("EditAlliance[i18n]: Edit Alliance"), 460, 300, GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel"));
        this.kind = 0;
        this.target = board;
        World world = game.getGameData();
        LinearLayout content = GameBase.verticalBox(16);
        this.addContent(content, true);
        // Sized for every group, although the menu may end up with fewer items because groups
        // already used by another board are skipped.
        this.choices = new ListMenu(world.board.groups.list.size());
        ((ListMenu) this.choices).initLabel();
        this.entries = new ObjectList(world.board.groups.list.size(), true);

        for (int i = 0; i < world.board.groups.list.size(); ++i) {
            Group group = (Group) world.board.groups.getValue(i);
            // a group can be picked if it is the edited alliance's own or no alliance uses it yet
            boolean available;
            if (board != null && board.group.equals(group)) {
                available = true;
            } else {
                available = true;

                for (int j = 0; j < world.getBoardCount(); ++j) {
                    if (group.equals(world.getBoard(j).group)) {
                        available = false;
                        break;
                    }
                }
            }

            if (available) {
                String label = GameBase.translate(group.name);
                // The group's icon from the map's effects, as a board of the group shows it.
                IconRendFx fx = (IconRendFx) game.getIconSet().groupTeamFx.order.get(group.id);
                var icon = fx != null ? fx.icon : null;
                ((ListMenu) this.choices).addItem(label, icon, icon);
                this.entries.add(group);
            }

            // This runs right after the edited board's own group is added, since that group always
            // passes the check above.
            if (board != null && board.group.equals(group)) {
                UiHelpers.selectFromEnd((ListMenu) this.choices, 1);
            }
        }

        // The pattern string has one character per element in the array, three here.
        GridRow row = new GridRow(
                ".-.",
                new Element[]{
                        GameBase.verticalSpacer(6),
                        GameBase.leftMiddle(
                                GameBase.fixedLength(
                                        -2130706433,
                                        new TextLabel(
                                                GameBase.translate("Alliance[i18n]: Alliance")
                                                        + ":"
                                        )
                                )
                        ),
                        GameBase.horizontalBox(
                                300,
                                (ListMenu) this.choices
                        )
                },
                0
        );
        content.addChild(row, false);
    }

    public AllianceDialog(MapValidatedBundle game, FactionSpawns spawns) {
        super(game, "UnavailableForBuilding[i18n]: Unavailable for Building", 380, 400, GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel"));
        this.kind = 1;
        this.target = spawns;
        LinearLayout column = GameBase.verticalBox(16);
        // Both lists start with room for 256 rows; they only get one entry per model that passes
        // the checks.
        this.entries = new ObjectList(256, true);
        this.choices = new ObjectList(256, true);
        Scenario scenario = game.getGameData().board;

        for (int i = 0; i < scenario.getModelCount(); ++i) {
            Model model = scenario.getModelAt(i);
            if (model.isGen && model.buildInfo.isBuildable() && (!model.isGen || !model.buildInfo.hasForgeFlag()) && model.isOwn) {
                Element spacer = GameBase.verticalSpacer(6);
                ModelIcon icon = new ModelIcon(game, model);
                FixedSizeWrapper wrapper = new FixedSizeWrapper(20, 20, icon);
                Element iconView = new ContentView(wrapper);
                SimpleToggle toggle = new SimpleToggle();
                // A toggle starts checked when its model is already in the spawn list, so applying
                // without changes keeps the same set.
                toggle.checked = spawns.factionSpawn.contains(model);
                GridRow row = new GridRow(
                        "...-.",
                        new Element[]{
                                spacer,
                                GameBase.leftMiddle(iconView),
                                GameBase.verticalSpacer(5),
                                GameBase.leftMiddle(new TextLabel(model.getLabel(false))),
                                toggle
                        },
                        0
                );
                column.addChild(row, false);
                // The toggle and its model are added at the same position, and onButtonPressed
                // relies on this to pair them by index.
                this.entries.add(toggle);
                ((ObjectList) this.choices).add(model);
            }
        }
        // The column is attached only after all rows are built.
        this.addContent(column, true);
    }

}
