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



  @Override
  public Element getTarget()
  {
    return actionSet;
  }
}
