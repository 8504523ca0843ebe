/*
 * Reacts to a not-checked callback in one of two ways, chosen by kind. For kind 0 the owner is an
 * ItemPanel: the archived flag of its talk is flipped in the folder kept by the mail sync, and the
 * new value is sent through the folder service's connection. Any other kind treats the owner as a
 * PaletteGraph and runs the purchase action held by its presenter, if there is one.
 */
package app.view;

import app.action2.PurchaseAction;
import app.callbacks.StateUpdater;
import app.checkout.UploadTask;
import app.editor6.PaletteGraph;
import app.ids.Suid;
import app.ids.Value;
import app.mail.FolderSync;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.io.RequestWriter;
import app.async.Callback;
import app.async.ThreadCheck;
import app.ui2.ActionCallback;
import app.ui2.CachedDelegate;
import app.ui3.BasePresenter;
import app.ui8.BoolListenerAdapter;
import connection.ConnectionClient;
import icons.ViewBase;
import topic.KindKey;
import topic.Snapshot;

public final class ActionTask2 extends BoolListenerAdapter
{
  /**
   * Picks the branch and the type that owner is cast to.
   */
  public final int kind;
  public final ViewBase owner;



  @SuppressWarnings("boxing")
  public ActionTask2(ViewBase v, int kind)
  {
    this.kind = kind;
    owner = v;
  }



  @Override
  public void onNotChecked()
  {
    switch(kind)
    {
      case 0:
      {
        final ItemPanel panel = (ItemPanel) owner;
        final Snapshot entry = panel.item;

        if(entry != null)
        {
          // The requested value is the opposite of what the panel shows. Nothing changes if the
          // folder's stored entry already has that value or has no parent.
          final boolean archive = !entry.archived;
          TargetHolder th = (TargetHolder) panel.bindingHost.delegate;
          CachedDelegate s = th.target2;

          if(s != null)
          {
            // The panel's host delegate leads to its TargetHolder. That holder's target2 leads
            // through the list's child set to the ListPanel and its data source.
            ListPanel p2 = (ListPanel) ((StateUpdater) s.delegate).target;
            final FolderSync storageManager = ((NetworkManager) p2.controller.contextProvider).keyStore.getFolderSync(p2.dataSource);
            final KindKey match = entry.id;
            Snapshot session = storageManager.findEntry(match);

            if(session != null)
            {
              if((session.parent != null) && (archive != session.archived))
              {
                ThreadCheck.assertMainThread();

                session = storageManager.findEntry(match);
                boolean flag = session.archived;
                // The entry changes before the request is built, and the callback is given the
                // previous value.
                session.archived = archive;

                BaseNetworkService srv = storageManager.service;
                Callback task = new ActionCallback(1, storageManager, session, flag);

                ConnectionClient c2 = srv.connection;
                RequestWriter req;

                try
                {
                  // One command byte, then the talk key and the folder key, each as a presence
                  // boolean plus a one-field struct, then the new archived value.
                  req = c2.beginRequest();
                  req.writeByte((byte) 0x1F);

                  if(match != null)
                  {
                    req.writeBoolean(true);
                    req.beginStruct(1);
                    Suid.KEY.write(req, (Suid) match.value);
                    req.endStruct();
                  }
                  else
                    req.writeBoolean(false);

                  Value folderKey = storageManager.folderKey;

                  if(folderKey != null)
                  {
                    req.writeBoolean(true);
                    req.beginStruct(1);
                    Suid.KEY.write(req, (Suid) folderKey.value);
                    req.endStruct();
                  }
                  else
                    req.writeBoolean(false);

                  req.writeBoolean(archive);
                  req.send(new UploadTask(task, 10));
                }
                catch(Exception ex)
                {
                  // Errors while writing or sending go to the callback instead of propagating.
                  task.fail(ex);
                }
              }
            }
          }
        }
      }
      break;


      default:
      {
        final PaletteGraph c = (PaletteGraph) owner;
        final BasePresenter s = (BasePresenter) c.listener.target;
        final PurchaseAction action = (PurchaseAction) s.onChange;

        if(action != null)
          action.invoke();
      }
    }
  }
}
