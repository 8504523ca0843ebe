/*
 * Dropdown list widget. Each row is a DropdownButton stored twice at the same index: in
 * model.children2 as data and as a child of model.dropdownPanel for display, so every add, insert
 * and removal touches both. A row's two Canvas actions run while the menu is enabled and are
 * paused when it is disabled or the row is replaced or removed. Pointer, hover and activation-key
 * input move state through NORM, ROLL, PUSH and OPEN. Reaching OPEN plays the root view's itemFont
 * and centers the model when focused.
 */
package app.ui8;

import app.advice.LabelLayout;
import app.advice.ToggleButtonPainter;
import app.advice.PopupLayout;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.gui.column.Strings;
import app.holder.DateTimeHolder;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import ui.widget.SelectableListModel;
import ui.widget.Widget;

/** Super class of nested menus. */
public class ListMenu extends Widget implements SelectableListModel {
  /**
   * Starts at NORM; only the constructor, detach and the three dispatch methods change it.
   */
  public MenuPressState state;
  /**
   * -1 means no row is selected; setSelectedIndex clamps it into -1 to item count minus one.
   */
  public int selectedIndex;
  public Callback listener;
  /** Told which row the user picked, when the pick moves the selection. */
  public app.callback.AckCallback callback;
  public CharSequence label;
  /**
   * enabled mirrors the last setActiveRecursive flag and decides whether row actions are run or
   * paused.
   */
  public boolean attached, enabled;
  /** Whether a popup too tall for the view opens above the field instead of below it. */
  public boolean flipped;
  /** Whether a row stays selected: set by enableSelection, the first row added is selected. */
  public boolean keepSelection;
  /**
   * Holds the rows; created once, through createModel.
   */
  public final TabController model;
  /** Shows the rows as buttons; told through notifyChanged when the rows or the selection change. */
  public final app.listview.ButtonListView adapter = new app.listview.ButtonListView(this);
  /**
   * Out-of-range indexes are clamped, not rejected: with 3 rows, 7 becomes 2 and -5 becomes -1,
   * and with no rows every index becomes -1. The second check skips layout when clamping lands on
   * the current selection.
   */
  @Override public final void setSelectedIndex(int index) {
    if(index != this.selectedIndex) {
      if(index < -1) index = -1; else if(index >= this.model.children2.size) index = this.model.children2.size - 1;
      if(index != this.selectedIndex) {
        this.selectedIndex = index;
        this.requestLayout();
      }
    }
  }
  /**
   * Actions are paused only while enabled, the only time they run. A selection at or past the
   * removed row moves to the removed row's index, or to the new last row if the removed row was
   * last. With 4 rows and row 3 selected, removing row 3 selects 2, while removing row 1 selects
   * 1. Emptying the list gives -1.
   */
  @Override public final void removeAt(int index) {
    if(this.enabled) {
      if(((DropdownButton)this.model.children2.get(index)).openAction != null) ((DropdownButton)this.model.children2.get(index)).openAction.pause();
      if(((DropdownButton)this.model.children2.get(index)).closeAction != null) ((DropdownButton)this.model.children2.get(index)).closeAction.pause();
    }
    this.model.children2.removeIndex(index);
    this.model.dropdownPanel.removeChildAt(index);
    if(this.selectedIndex >= index) {
      if(index >= this.model.children2.size) this.selectedIndex = this.model.children2.size - 1;else
        this.selectedIndex = index;
    }
    this.requestLayout();
  }
  @Override public final int getSelectedIndex() { return this.selectedIndex; }
  public final void select(int index) { this.setSelectedIndex(index); }
  public final void selectLast() { this.setSelectedIndex(this.getItemCount() - 1); }

  /**
   * Gives the widget a fresh multi layout from the parser, then restyles the model's scroll view
   * and scroller from the root view before the rows.
   */
  @Override public void attachTo(EventSink spec) {
    AbstractStyleParser gs = (AbstractStyleParser)spec;
    this.setContent(gs.newMulti());
    TabController tc = this.model;
    tc.scrollView.replaceModel(gs, new PopupLayout((LabelLayout)this.getRootView()));
    tc.scroller.replaceModel(gs, this.getRootView().getStyle());
    // restyle every existing entry with the owning menu's layout
    for(int i3 = 0; i3 < tc.dropdownPanel.children.size; i3++) {
      Widget item = (DropdownButton)tc.dropdownPanel.getChild(i3);
      item.setContent(new ToggleButtonPainter((LabelLayout)tc.view.getRootView()));
    }
  }

  public final void appendText(CharSequence cs) { this.addItem(cs, null, null); }
  /** Appends a row that only divides the rows before it from those after it; it takes an index like any row. */
  public final void addSeparator() { this.addItem("-", null, null); }
  /**
   * The same Canvas goes in as both open and close action, so adding it to an enabled menu runs it
   * twice.
   */
  public final void appendTextWithAction(CharSequence cs, Canvas a) { this.addItem(cs, a, a); }

  /**
   * Appends at the end. Actions are started before the row is built, and only while enabled. Under
   * keepSelection, a list with no selection gets the new row selected directly, without going
   * through setSelectedIndex.
   */
  @Override public final void addItem(CharSequence str, Canvas act1, Canvas act2) {
    TabController tc = this.model;
    int index = tc.children2.size;
    if(this.enabled) {
      if (act1 != null) act1.run();
      if (act2 != null) act2.run();
    }
    DropdownButton mi = new DropdownButton(tc, str, act1, act2);
    tc.children2.add(index, mi);
    tc.dropdownPanel.addChildAt(index, mi, false);
    if(this.keepSelection && this.selectedIndex < 0) this.selectedIndex = index;
    requestLayout();
  }

  /**
   * Like addItem, at the given index; a selection at or past the index moves with its item.
   */
  @Override public final void insertItem(int index, CharSequence str, Canvas act1, Canvas act2) {
    TabController tc = this.model;
    if(this.enabled) {
      if (act1 != null) act1.run();
      if (act2 != null) act2.run();
    }
    DropdownButton mi = new DropdownButton(tc, str, act1, act2);
    tc.children2.add(index, mi);
    tc.dropdownPanel.addChildAt(index, mi, false);
    if(this.selectedIndex >= index) this.selectedIndex++;
    // Runs after the shift, so with keepSelection and no prior selection the new row becomes
    // selected.
    if(this.keepSelection && this.selectedIndex < 0) this.selectedIndex = index;
    requestLayout();
  }

  /**
   * Replaces a row in place: old actions are paused and new ones run only while enabled, so a
   * disabled menu just stores them.
   */
  @Override public final void setItem(int index, CharSequence str, Canvas act1, Canvas act2) {
    TabController tc = this.model;
    if(this.enabled) {
      if(((DropdownButton)tc.children2.get(index)).openAction != null) ((DropdownButton)tc.children2.get(index)).openAction.pause();
      if(((DropdownButton)tc.children2.get(index)).closeAction != null) ((DropdownButton)tc.children2.get(index)).closeAction.pause();
    }
    ((DropdownButton)tc.children2.get(index)).label = str;
    ((DropdownButton)tc.children2.get(index)).openAction = act1;
    ((DropdownButton)tc.children2.get(index)).closeAction = act2;
    if(this.enabled) {
      if(act1 != null) act1.run();
      if(act2 != null) act2.run();
    }
  }

  @Override public final int getItemCount() { return this.model.children2.size; }
  @Override public final void detach() {
    // An open menu stays OPEN when detached; any other state returns to NORM.
    if(this.state != MenuPressState.OPEN) this.state = MenuPressState.NORM;
  }
  @Override public final boolean isFocusable() { return this.enabledState != ButtonState.DISABLED; }
  /**
   * Only a real change of flag walks the rows. Disabling pauses every action and then resets the
   * model to its normal state.
   */
  @Override public final void setActiveRecursive(boolean active) {
    if (active != this.enabled) {
      this.enabled = active;
      for (int i3 = 0; i3 < this.model.children2.size; i3++) {
        if(this.enabled) {
          if(((DropdownButton)this.model.children2.get(i3)).openAction != null) ((DropdownButton)this.model.children2.get(i3)).openAction.run();
          if(((DropdownButton)this.model.children2.get(i3)).closeAction != null) ((DropdownButton)this.model.children2.get(i3)).closeAction.run();
        }else {
          if(((DropdownButton)this.model.children2.get(i3)).openAction != null) ((DropdownButton)this.model.children2.get(i3)).openAction.pause();
          if(((DropdownButton)this.model.children2.get(i3)).closeAction != null) ((DropdownButton)this.model.children2.get(i3)).closeAction.pause();
        }
      }
      if(!this.enabled) this.model.resetToNormal();

    }
  }
  @Override public PairPredicate getContent() {
    return this.getRootView();
  }

  /**
   * Acts only for a focused, enabled widget and an activation key, and then always consumes the
   * key. A press gives PUSH and a release gives OPEN; with no rows the key only resets state to
   * NORM.
   */
  @Override public final boolean dispatchEvent(MultiListener ie, KeyCode key, boolean down) {
    if(this.focused && this.enabledState.isEnabled() && KeyCode.isActivationKey(key)) {
      TabController c;
      if((c = this.model).children2.size >= 1) {
        if(down) this.state = MenuPressState.PUSH; else {
          // Opening plays the root view's itemFont and centers the model only while this widget
          // still has focus.
          this.state = MenuPressState.OPEN;
          ((LabelLayout)this.getRootView()).itemFont.play();

          if (this.hasFocus()) this.placeCentered(c);
        }
      }else this.state = MenuPressState.NORM;
      return true;
    }
    return false;
  }

  /**
   * Inside the bounds with rows, a pointer down gives PUSH, and a later event with no pointers
   * down opens the menu. Leaving the bounds while PUSH drops back to NORM without opening. A
   * disabled widget resets to NORM and lets the event pass.
   */
  @Override public final boolean dispatchMotion(int pointer, boolean down, float pressure, int x, int y, PointerTracker tracker) {
    if (this.enabledState != ButtonState.DISABLED){
      if (this.containsPoint(x, y)) {
        if (this.model.children2.size >= 1) {
          if (this.state != MenuPressState.PUSH) {
            if(tracker.pointerCount > 0)  this.state = MenuPressState.PUSH; else  this.state = MenuPressState.NORM;
          }else if( tracker.pointerCount == 0)  {
            this.state = MenuPressState.OPEN;
            ((LabelLayout)this.getRootView()).itemFont.play();

            if (this.hasFocus()) this.placeCentered(this.model);
          }
        } else  this.state = MenuPressState.NORM;
      } else if ( this.state == MenuPressState.PUSH)  this.state = MenuPressState.NORM;
      return true;
    }
    this.state = MenuPressState.NORM;
    return false;
  }
  /**
   * Same flow as dispatchMotion, with in or moved standing for a press. While pushed, an event
   * with neither opens the menu; otherwise neither gives ROLL.
   */
  @Override public final boolean dispatchHover(boolean in, boolean moved, int x, int y, PointerTracker tracker) {
    if (this.enabledState != ButtonState.DISABLED){
      if (this.containsPoint(x, y)) {
        if (this.model.children2.size >= 1) {
          if (this.state != MenuPressState.PUSH) {
            if (in || moved)  this.state = MenuPressState.PUSH;
            else  this.state = MenuPressState.ROLL;
          }else if( !in && !moved)  {
            this.state = MenuPressState.OPEN;
            ((LabelLayout)this.getRootView()).itemFont.play();

            if (this.hasFocus()) this.placeCentered(this.model);
          }
        } else  this.state = MenuPressState.NORM;
      } else if ( this.state == MenuPressState.PUSH)  this.state = MenuPressState.NORM;
      return true;
    }
    this.state = MenuPressState.NORM;
    return false;
  }

  /**
   * Gives null for any index outside 0 to count minus one instead of throwing.
   */
  public final CharSequence getTextAt(int idx) {
    return idx >= 0 && idx < this.model.children2.size ? ((DropdownButton)this.model.children2.get(idx)).label : null;
  }
  /**
   * Returns only the row's open action, or null when out of range.
   */
  public final Canvas getActionAt(int idx) {
    return idx >= 0 && idx < this.model.children2.size ? ((DropdownButton)this.model.children2.get(idx)).openAction : null;
  }

  /**
   * Does nothing on an empty list, so no layout is requested then.
   */
  public final void clearAll() {
    if(this.getItemCount() > 0) {
      if(this.enabled) {
        for(int i3 = 0; i3 < this.model.children2.size; i3++) {
          Canvas action;

          if((action = ((DropdownButton)this.model.children2.get(i3)).openAction) != null) action.pause();
          if((action = ((DropdownButton)this.model.children2.get(i3)).closeAction) != null) action.pause();
        }
      }
      this.model.children2.clear();
      this.model.dropdownPanel.removeAllChildren();
      if(this.selectedIndex != -1) {
        this.selectedIndex = -1;
      }
      this.requestLayout();
    }
  }
  public final void setListener(Callback l) {
    this.listener = l;
  }
  public final void showMenu() { Strings.showPopup(this, 1); }
  /**
   * Selects row 0 if there is one, otherwise clears to -1.
   */
  public final void resetSelection() {
    this.setSelectedIndex(this.getItemCount() >= 1 ? 0 : -1);
  }
  /** From now on a row is always selected once there is one: the first row now, or the first added. */
  public final void enableSelection() {
    this.keepSelection = true;
    this.resetSelection();
  }
  @Override public Listener getSpec() { return this.getRootView(); }

  /**
   * Builds its layout from the global Diagnostics.currentGame parser.
   */
  public ListMenu(int length) {
    this(((AbstractStyleParser)Diagnostics.currentGame).newMulti(), length);
  }

  public ListMenu(DateTimeHolder typeCur, int length) {
    super(typeCur);
    this.state = MenuPressState.NORM;
    this.selectedIndex = -1;
    // A capacity below 1 is raised to 1, so 0 or -4 give capacity 1. createModel runs while this
    // constructor is still running, so an override sees subclass fields not yet initialised.
    this.model = this.createModel(length < 1 ? 1 : length);

  }

  public DateTimeHolder getRootView(){
    return ((DateTimeHolder)this.owner);
  }
  /**
   * Hook for subclasses to supply their own TabController; receives the already raised capacity.
   */
  public TabController createModel(int capacity) {
    return new TabController(this, capacity);
  }
  /**
   * Uses a default capacity of 32.
   */
  public ListMenu(LabelLayout typeCur) {
    this(typeCur, 32);
  }
  public final void initLabel() { this.label = Strings.localize("Select[i18n]: Select", "...", new StringBuilder()); }

}
