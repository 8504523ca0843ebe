/*
 * Base popup for editor dialogs that places caller content in a container above an optional row of
 * buttons. Button presses reach onButtonPressed by index, and subclasses override it. The full
 * constructor picks a stretching, width-limited or fixed frame from width and height, and the
 * shorter constructors delegate with -1 for the sizes they lack.
 */
package app.editor2;

import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.gameui.GameSettingsMenu;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import widget.Element;

public class OptionsDialog extends PopupWidget implements EditorDialogBase{
	
public final MapValidatedBundle game;
public final AlignedWidget content2;
public Button[] buttons;

public OptionsDialog(MapValidatedBundle game,String dialogTitle,Object[]buttonText){
	// Passing -1 for both width and height selects the stretching frame.
	this(game,dialogTitle,-1,-1,buttonText);
}

public final MapValidatedBundle getGame(){return this.game;}

public final void setButtonState(int buttonIndex,boolean enabled){
	// A disabled request always wins. Otherwise index 0 gets the highlighted state, matching what
	// the constructor sets at creation. buttonIndex counts only non-null buttonText entries.
	buttons[buttonIndex].setState(!enabled?ButtonState.DISABLED:( (buttonIndex==0?ButtonState.ENABLED_HIGHLIGHTED:ButtonState.ENABLED) ));
}
public void onButtonPressed(int i){}

/**
 * Lays the dialog out again, as after a change of the screen mode.
 */
public final void refreshLayout(){
	requestLayout();
}


/**
 * Replaces any earlier content. When ownMode is true the content is wrapped in a TouchScroller.
 */
public final void addContent(Element c,boolean ownMode){
	if(ownMode){
		content2.setSingleChild(new TouchScroller(c));
	}else{
		content2.setSingleChild(c);
	}
}
@Override
public final void setContentView(Element content){
	this.addContent(content,true);
}

public OptionsDialog(MapValidatedBundle game,String dialogTitle,int width){
	// With null buttonText no buttons array is created, so setButtonState must not be called on a
	// dialog built this way.
	this(game,dialogTitle,width,-1,null);
}


public OptionsDialog(MapValidatedBundle game,String dialogTitle,int width,int height,Object...buttonText){
	super(GameBase.translate(dialogTitle));
	this.game=game;
	this.content2 = GameBase.newContainer();
	LinearLayout c1 = GameBase.verticalLayout(4);
	c1.addChild(content2,true);
	// Negative width gives the stretching frame. A set width with negative height gives a width
	// frame capped at 700. Setting both gives a fixed frame.
	if(width<0){
		super.setContentView(GameBase.stretchFrame(10,Integer.MAX_VALUE, 0, c1));
	}else if(height<0){
		super.setContentView(GameBase.widthFrame(width,700, 10, c1));
	}else{
		super.setContentView(GameBase.fixedFrame(c1, width, height));
	}
	if(buttonText!=null){
		// Null entries become spacers, so only non-null entries are counted. For example,
		// {"Apply", null, "Cancel"} creates 2 buttons with indices 0 and 1.
		int numberOfEntries=0;
		for(int ti=0;ti<buttonText.length;ti++){
			if(buttonText[ti]==null){continue;}
			numberOfEntries++;
		}
		buttons=new Button[numberOfEntries];
		LinearLayout c3 = GameBase.horizontalLayout(4*2);
		
		c1.addChild(GameBase.separator(2), false);
		
		Element[] rows3 = new Element[]{GameBase.separator(3), c3};
		
		
		c1.addChild(GameBase.wrap(new GameSettingsMenu("..", rows3, 1)), false);
		// index2 counts only real buttons, so the index passed to ActionTask and onButtonPressed
		// skips spacer slots.
		int index2=0;
		for(int ti=0;ti<buttonText.length;ti++){
			Object o=buttonText[ti];
			if(o==null){
				
				Element e=GameBase.emptySpacer();
				c3.addChild(e,true);
				continue;
			}
			
			Button b;
			// String entries become translated ModeButtons that share the row's layout weight.
			// Every other non-null entry is cast to Canvas and placed in a 46-sized box.
			if(o instanceof String){
				ModeButton bb=new ModeButton(GameBase.translate((String)o), index2);
				b=bb;
				c3.addChild(b,true);
			}else{
				Canvas c=(Canvas)o;
				b = new Button(c,AbstractFontRenderer.labelFor(c));
				Element bb2 = GameBase.sizedBox(46,b);
				c3.addChild(bb2,false);
				
			}
			final int toButtonWait=1;
			// The ActionTask carries this dialog and the button's index, the same index that
			// setButtonState and onButtonPressed use.
			b.stateListener=new ActionTask(this, index2, toButtonWait);
			buttons[index2]=b;
			b.setState(index2==0?ButtonState.ENABLED_HIGHLIGHTED:ButtonState.ENABLED);
			index2++;
		}
	}
}//</init>

	
}
