/*
 * Popup widget whose mode decides whether activation also touches the shared ModifierKeyFilter
 * stack: mode 1 pushes FALSE on activation and pops on deactivation, other modes only defer to the
 * superclass. showSaving queues a DispatchTask labelled with the translated saving text and an
 * ellipsis at standard priority.
 */
package app.campaign;

import app.async.Priority;

import app.editor3.MultiHandler;

import app.ui3.ModifierKeyFilter;

import app.model4.LayoutBox;

import app.gui.column.Strings;

import app.menu2.PopupWidget;

import app.layout.ButtonPanelView;

import app.quest.session.QuestCollection;

import app.tasks2.DispatchTask;

import app.config.ConfigReport;

import app.codec.Mode;

public final class SaveScreen extends PopupWidget {
    public final int mode;

    public SaveScreen(ButtonPanelView sloth, String str, LayoutBox uiDelegate, MultiHandler model, int i) {
        // The mode must be stored before the super call, since that constructor may already call
        // setActiveRecursive.
        this.mode = i;
        super(sloth, str, uiDelegate, model);
    }

    @Override
    public void setActiveRecursive(boolean z) {
        switch (this.mode) {
            case 1:
                super.setActiveRecursive(z);
                if (z) {
                    ModifierKeyFilter.modifierStack.addLast(Boolean.FALSE);
                    return;
                } else {
                    // This pops whatever entry is last, so every deactivation of a mode 1 screen
                    // must follow a matching activation.
                    ModifierKeyFilter.modifierStack.removeLast();
                    return;
                }
            default:
                super.setActiveRecursive(z);
                return;
        }
    }

    public static void showSaving(SaveScreen screen, QuestCollection layout, Mode postTweener) {
        ConfigReport.getApp().applyState(new DispatchTask(layout, Strings.labelWithSuffix("saving[i18n]: saving", new StringBuilder(), "...", false), postTweener), Priority.STD);
    }
}
