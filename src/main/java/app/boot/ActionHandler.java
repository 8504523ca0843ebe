/*
 * Handles a list-item selection in one of two ways, chosen by kind. For kind 0, state is a
 * RunnerAdapter and data a Mission: a non-zero index closes the mission's session and moves the
 * saga to the current stage's page, while index 0 builds a GameController from the saga's host and
 * launches a StatePlay with it. Any other kind treats data as an ObjectList of layers and stores
 * the chosen layer in the ShowItemsAction held in state.
 */
package app.boot;

import app.widget.OwnerBinding;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor6.ShowItemsAction;
import app.frames.Layer;
import controller.GameController;
import game.assets.EffectManager;
import game.mission.Mission;
import app.objects.Record;
import app.quest.session.QuestCollection;
import app.editor.AbstractFontRenderer;
import app.vfs.Openable;
import app.vfs.VfsFile;

public final class ActionHandler extends Diagnostics {
    /**
     * Selects the branch in onItemSelected: 0 for the mission case, anything else for layer
     * choice, with state and data cast to match.
     */
    public final int kind;
    public final Object state;
    public final Object data;

    public ActionHandler(Object state, Object data, int kind) {
        super();
        this.kind = kind;
        this.state = state;
        this.data = data;
    }

    @Override
    public final void onItemSelected(int i) {
        switch (this.kind) {
            case 0: {
                RunnerAdapter adapter = (RunnerAdapter) this.state;
                if (i != 0) {
                    Mission mission = (Mission) this.data;
                    mission.update();
                    // The mission is updated and then left with no session and no dirty flag
                    // before the saga shows the page of its current stage.
                    mission.session = null;
                    mission.dirty = false;
                    StateSaga saga = adapter.owner;
                    Record current = mission.getCurrentStage();
                    saga.selectPage(mission.stages.indexOf(current, false));
                } else {
                    StateSaga saga = adapter.owner;
                    MapActions mapActions = saga.navigator;
                    VfsFile file = saga.resultCallback;
                    try {
                        QuestCollection host = saga.host;
                        Openable source = host.file;
                        EffectManager effects = host.effects;
                        // Cast icons are registered on the host's effect manager before the
                        // controller is built with that same manager.
                        effects.registerCastIcons();
                        GameController controller = new GameController(source, effects, saga.host.task);
                        new StatePlay(mapActions, file, saga).launch(new OwnerBinding(controller));
                    } catch (Exception e) {
                        AbstractFontRenderer.report(e, null);
                    }
                }
                return;
            }
            default: {
                Layer layer = (Layer) ((ObjectList) this.data).get(i);
                ShowItemsAction action = (ShowItemsAction) this.state;
                action.results[0] = layer;
                action.toolbarAction.setText(layer.getTitle());
                if (action.enabled) {
                    String description = layer.description;
                    if (description != null) {
                        action.nameField.setText(description);
                    }
                }
                return;
            }
        }
    }
}
