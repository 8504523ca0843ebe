/*
 * Builds a list-editing dialog for one of four list types and routes its toolbar buttons to the
 * matching editor screens. The constructor takes title, size and icons from static helpers,
 * because the super call needs them before any list exists. It then puts a ListMenuTable inside a
 * toolbar group and sets a type-specific listener as the table's pageSet. onButton uses the stored
 * type and the table's selected row to open an editor for a new or selected entry. For removal it
 * raises a confirmation whose listener is of the same type as the one on pageSet.
 */
package app.editor2;

import app.ui13.GameBase;
import app.editor7.MapValidatedBundle;
import app.error2.ArenaException;
import app.crash.Diagnostics;
import app.effects.ColoredImage;
import app.panels.TileSpecButtons;
import app.editor.BaseNode;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui8.BaseMenu;
import app.widgets.LayoutGroup;
import actor.Board;
import app.model3.LayoutNode;
import app.objects.Record;
import game.triggers.Triggers;

/**
 * Shows a edit game list screen knowing which type of information the player wants to edit, missions, triggers, factions,
 * or alliances
 *
 */
public final class EditListDialog extends PriorityProvider
{
    /**
     * Set once in the constructor; onButton switches on it again to route each toolbar item.
     */
    public final int listType;
    /**
     * The table built for the type; onButton casts it to ListMenuTable to read the selected row
     * index.
     */
    public final BaseMenu list;

    /**
     * Each case builds a toolbar group, puts the table in it, and makes the group the dialog's
     * content.
     */
    public EditListDialog(MapValidatedBundle bundle, int list_type)
    {
        super(bundle, titleFor(list_type), widthFor(list_type), heightFor(list_type), iconsFor());
        this.listType = list_type;

        switch (list_type)
        {
            // Only the trigger list uses TileSpecButtons as its group; the other types use
            // ListToolbar with a per-type code.
            case 1:
            {
                LayoutGroup menu = new TileSpecButtons(this, false, 4);
                BaseMenu menu_ = new ListMenuTable(this, bundle, (byte) 0);
                menu_.pageSet = new PageListener(this);
                this.list = menu_;
                menu.addWidget(menu_, true);
                this.setContent(menu, true);
                break;
            }
            case 2:
            {
                LayoutGroup menu = new ListToolbar(this, bundle, 1);
                BaseMenu menu_ = new ListMenuTable(this, bundle, '\0');
                menu_.pageSet = new FactionDeleteListener(this);
                this.list = menu_;
                menu.addWidget(menu_, true);
                this.setContent(menu, true);
                break;
            }
            case 3:
            {
                LayoutGroup menu = new ListToolbar(this, bundle, 2);
                BaseMenu menu_ = new ListMenuTable(this, bundle, 0);
                menu_.pageSet = new FactionSelectListener(this);
                this.list = menu_;
                menu.addWidget(menu_, true);
                this.setContent(menu, true);
                break;
            }
            // Type 0 and any value outside 1 to 3 build the mission list here.
            default:
            {
                LayoutGroup menu = new ListToolbar(this, bundle, 0);
                BaseMenu menu_ = new ListMenuTable(this, bundle);
                menu_.pageSet = new MissionListener(this);
                this.list = menu_;
                menu.addWidget(menu_, true);
                this.setContent(menu, true);
            }
        }
    }

    /**
     * Titles are key-prefixed texts; type 0 and any unknown type both get the missions title.
     */
    private static String titleFor(int list_type)
    {
        switch (list_type)
        {
            case 0:
                return "EditMissions[i18n]: Edit Missions";
            case 1:
                return "EditTriggers[i18n]: Edit Triggers";
            case 2:
                return "EditAlliances[i18n]: Edit Alliances";
            case 3:
                return "EditFactions[i18n]: Edit Factions";
            default:
                return "EditMissions[i18n]: Edit Missions";
        }
    }

    private static int widthFor(int list_type)
    {
        return 380;
    }

    /**
     * For example, the factions list (3) is 400 tall, triggers 380, and missions, alliances or
     * unknown types 350.
     */
    private static int heightFor(int list_type)
    {
        switch (list_type)
        {
            case 0:
            case 2:
                return 350;
            case 1:
                return 380;
            case 3:
                return 400;
            default:
                return 350;
        }
    }

    /**
     * Four toolbar slots share one tint value: a plus and a minus glyph at 12 by 12, an empty
     * third slot, and a pencil glyph at 16 by 16.
     */
    private static Object[] iconsFor()
    {
        return new Object[]
        {
            new ColoredImage(Diagnostics.glyph('+', 12.0F, 12.0F), -3092272),
            new ColoredImage(Diagnostics.glyph('-', 12.0F, 12.0F), -3092272),
            null,
            new ColoredImage(Diagnostics.glyph('\u270f', 16.0F, 16.0F), -3092272)
        };
    }

    /**
     * In every type, item 0 opens an editor for a new entry, item 1 asks before removing, and item
     * 2 edits the selected row. Any other item throws ArenaException with code 0.
     */
    @Override
    public final void onButton(int item)
    {
        switch (this.listType)
        {
            case 0:
                switch (item)
                {
                    case 0:
                        // A null record opens the mission editor to create a new mission.
                        GameBase.screens.show(new EditorDialog(this.game, (Record) null));
                        break;
                    case 1:
                        // Nothing is removed here; the MissionListener given to the dialog gets
                        // the answer from the Remove and Cancel buttons, in that order.
                        AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("CampaignRemoveMission[i18n]: Remove Mission?"),
                            GameBase.translate("CampaignRemoveMissionETC[i18n]: Do you really want to remove the selected mission?"),
                            new MissionListener(this),
                            new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")}
                        );
                        break;
                    case 2:
                        // The selected row index goes straight to the stage source, so the table's
                        // row order must match the stage order.
                        GameBase.screens
                            .show(
                                new EditorDialog(
                                    this.game, this.game.map.stage.source.getStage(((ListMenuTable) this.list).getSelectedIndex())
                                )
                            );
                        break;
                    default:
                        throw new ArenaException("Index not implemented: " + item, 0);
                }
                break;
            case 1:
                switch (item)
                {
                    case 0:
                        // A new trigger starts from the template that Triggers.createDefault()
                        // returns.
                        GameBase.screens.show(new TriggerEditDialog(this.game, Triggers.createDefault()));
                        break;
                    case 1:
                        AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("ScenarioRemoveTrigger[i18n]: Remove Trigger?"),
                            GameBase.translate("ScenarioRemoveTriggerETC[i18n]: Do you really want to remove the selected trigger?"),
                            new PageListener(this),
                            new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")}
                        );
                        break;
                    case 2:
                        // The selected row indexes the trigger list held on the game state's
                        // cursor, and the element is cast to LayoutNode for the editor.
                        GameBase.screens
                            .show(
                                new TriggerEditDialog(
                                    this.game, (LayoutNode) this.game.getGameData().state.cursor.triggers.get(((ListMenuTable) this.list).getSelectedIndex())
                                )
                            );
                        break;
                    default:
                        throw new ArenaException("Index not implemented: " + item, 0);
                }
                break;
            case 2:
                switch (item)
                {
                    case 0:
                        // The alliance editor gets a null Board here, whereas item 2 passes the
                        // selected one.
                        GameBase.screens.show(new AllianceDialog(this.game, (Board) null));
                        break;
                    case 1:
                        AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("ScenarioRemoveAlliance[i18n]: Remove Alliance?"),
                            GameBase.translate("ScenarioRemoveAllianceETC[i18n]: Do you really want to remove the selected alliance?"),
                            new FactionDeleteListener(this),
                            new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")}
                        );
                        break;
                    case 2:
                        // The selected row index is passed to getBoard, so alliance rows follow
                        // board order.
                        GameBase.screens
                            .show(
                                new AllianceDialog(
                                    this.game, this.game.getGameData().getBoard(((ListMenuTable) this.list).getSelectedIndex())
                                )
                            );
                        break;
                    default:
                        throw new ArenaException("Index not implemented: " + item, 0);
                }
                break;
            // Type 3 and any other unmatched type take the faction branch.
            default:
                switch (item)
                {
                    case 0:
                        GameBase.screens.show(new FactionEditDialog(this.game, null));
                        break;
                    case 1:
                        AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("ScenarioRemoveFaction[i18n]: Remove Faction?"),
                            GameBase.translate("ScenarioRemoveFactionETC[i18n]: Do you really want to remove the selected faction?"),
                            new FactionSelectListener(this),
                            new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")}
                        );
                        break;
                    case 2:
                        // Faction rows are looked up with getUnit at the selected row index.
                        GameBase.screens
                            .show(
                                new FactionEditDialog(
                                    this.game, this.game.getGameData().getUnit(((ListMenuTable) (this.list)).getSelectedIndex())
                                )
                            );
                        break;
                    default:
                        throw new ArenaException("Index not implemented: " + item, 0);
                }
        }
    }
}
