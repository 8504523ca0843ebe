package app.view;

import app.account.UserId;
import app.callbacks.StateUpdater;
import app.collect.ByteBuffer2;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import icons.IconLinkResolver;
import icons.ViewBase;
import topic.KindKey;
import widget.Element;

/**
 * List view state: source, controller and selection, plus working buffers.
 */
public final class ListPanel extends ViewBase
{
  public static final ComponentFactory2 sharedTag = new ComponentFactory2(19);

  public CachedDelegate selectionHandler;
  public ComponentProvider controller;
  public UserId dataSource;
  public KindKey selectedKey;

  /**
   * Initial capacities: 64 entries, 256 and 128 bytes.
   */
  public final ObjectList primaryBuffer = new ObjectList(64, true);
  public final ByteBuffer2 textBuffer = new ByteBuffer2(256);
  public final ObjectHashSet indexBuffer = new ObjectHashSet(64);
  public final ByteBuffer2 iconBuffer = new ByteBuffer2(128);

  public final StateUpdater actionSet = new StateUpdater(this, 7, false);



  public ListPanel(IconLinkResolver svc)
  {
    super(svc);
  }



  /**
   * Shows the talks of dataSource's folder as the mail service last synced it, one row each (an
   * ItemPanel in a TargetHolder), the newest first; a row names the talk's peer once the peer's
   * account is loaded (iconBuffer; indexBuffer holds the peers being loaded). Rows that are no
   * longer needed go back to primaryBuffer.
   */
  public final void showTalks()
  {
    final app.mail.MailService mail = controller == null ? null : ((app.network.NetworkManager) controller.contextProvider).keyStore;
    if (mail == null || dataSource == null) return;
    final app.mail.FolderSync folder = mail.getFolderSync(dataSource);
    folder.requestSyncIfDue(false);
    final ObjectList talks = new ObjectList(16, true);
    synchronized (folder.lock)
    {
      for (int i = 0; i < folder.entries.getCount(); i++) talks.add(folder.entries.getValue(i));
    }
    talks.sort(null);
    for (int i = 0; i < talks.size; i++)
    {
      final topic.Snapshot talk = (topic.Snapshot) talks.get(i);
      if (i == actionSet.children.count) actionSet.addChild(primaryBuffer.size > 0 ? (TargetHolder) primaryBuffer.removeAt(primaryBuffer.size - 1) : newRow(), false);
      final ItemPanel panel = (ItemPanel) ((TargetHolder) actionSet.getChild(i)).target;
      panel.item = talk;
      final UserId peer = talk.subscribers.getCount() > 0 ? ((topic.Handle) talk.subscribers.getValue(0)).target : null;
      final app.account.Account account = peer == null ? null : (app.account.Account) iconBuffer.get(peer);
      if (account == null) panel.clear();
      if (account != null) panel.bind(account, null, null);
      else if (peer != null && indexBuffer.add(peer)) mail.client.getUser(new app.async.DataCallback<app.account.Account>() {
        @Override public void onSuccess(app.account.Account loaded) { com.badlogic.gdx.Gdx.app.postRunnable(() -> iconBuffer.put(peer, loaded)); }
        @Override public void onResult(app.account.Account loaded) { onSuccess(loaded); }
        @Override public void onFailure(Exception error) { app.crash.Diagnostics.logSevere("Error loading user data.", error); com.badlogic.gdx.Gdx.app.postRunnable(() -> indexBuffer.remove(peer)); }
      }, peer);
    }
    while (actionSet.children.count > talks.size)
    {
      final TargetHolder row = (TargetHolder) actionSet.getChild(actionSet.children.count - 1);
      ((ItemPanel) row.target).item = null;
      ((ItemPanel) row.target).clear();
      actionSet.removeChild(row);
      primaryBuffer.add(row);
    }
  }

  /** A talk's row: its panel's host is the row, and the row's the list (as its header's and arrow's actions find them). */
  private TargetHolder newRow()
  {
    // its badge and toggle are drawn in the chat's background slice
    final ItemPanel panel = new ItemPanel(icons.Icons.DEFAULT, new app.collect.ActionTask(null, null, new app.effects.NineSliceLayout(
        (graphics.Texture) app.state.XuiAssets.loaded.assets[app.state.XuiAssets.COMM_CHAT].value, 0, 20, 21, 40, 0, 15, 16, 40, false, false), 0));
    final TargetHolder row = new TargetHolder(panel);
    row.target2 = new CachedDelegate(actionSet, 0);
    panel.bindingHost = new CachedDelegate(row, 0);
    return row;
  }

  @Override
  public Element getTarget()
  {
    return actionSet;
  }
}
