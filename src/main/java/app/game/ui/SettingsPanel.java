/*
 * Builds a settings row around the resolver's FormView. It wraps the form in a TranslatorView and
 * routes changes on the form model through a GameActions and ActionDispatcher chain back to that
 * view.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.checkout.ActionDispatcher;
import app.client.DownloadQueue;
import app.comic.GameActions;
import app.game.ui.ChoicePanel;
import app.layout2.Orientation;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * An action list from FormView with a label that fills the remaining width.
 */
public final class SettingsPanel extends ViewBase<ChoicePanel> {
   public static final ComponentFactory TYPE = new ComponentFactory(25);
   public final ChoicePanel root;
   public final TranslatorView listPanel;

   public SettingsPanel(IconLinkResolver resolver, DownloadQueue queue) {
      super(resolver);
      FormView state = (FormView)resolver.getIcon(FormView.FACTORY);
      TranslatorView view = new TranslatorView(state);
      GameActions actions = new GameActions(view, 13);
      ActionDispatcher dispatcher = new ActionDispatcher(actions, 12);
      // The dispatcher becomes the form model's state listener, so model changes reach the
      // translator view through the actions built around it.
      state.model.stateListener = dispatcher;
      this.listPanel = view;
      TextWidget label = new TextWidget((ToolbarView)resolver.getIcon(ToolbarView.FACTORY), 2);
      Orientation orientation = Orientation.HORIZONTAL;
      this.root = new ChoicePanel(this, queue);
      this.root.addChild(this.listPanel, false);
      this.root.addChild(GameBase.gap(5), false);
      // Children go in as list, gap of 5, then the label, which is the only child added with true.
      this.root.addChild(GameBase.fill(GameBase.wrap(label)), true);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
