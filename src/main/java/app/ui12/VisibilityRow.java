/*
 * Grid row that decides on every render whether its content is shown, based on the owner's root
 * width: wider than 520 shows the content, otherwise it is set to gone. Both modes take the same
 * steps, so mode does not change the result.
 */
package app.ui12;

import app.graphics.Batch;
import gui.GridRow;
import app.ui.state.Visibility;
import widget.Element;

public final class VisibilityRow
   extends GridRow
{
   public final int mode;
   public final GameSetupScreen owner;
   
   
   public VisibilityRow(final GameSetupScreen owner, final Element node, int mode)
   {
      super(0, node);
      this.owner = owner;
      this.mode = mode;
      return;
   }
   
   
   @Override
   public final void render(Batch canvas)
   {
      Element element;
      Visibility h;
      
      
      switch(this.mode) {
         case 0: {
            
            element = this.content;
            
            // A null content skips the visibility step, and the row still renders.
            if(element != null) {
               
               // The limit is strict: a width of 520 hides the content and 521 shows it.
               if(owner.root.width > 520){
                  h = Visibility.VISIBLE;
               }else{
                  h = Visibility.INVISIBLE_GONE;
               }
               
               element.setVisibility(h);
            }
            
            // Visibility is updated before super.render draws the row.
            super.render(canvas);
            return;
         }
         
         default: {
            
            element = this.content;
            
            if(element != null) {
               
               if(owner.root.width > 520){
                  h = Visibility.VISIBLE;
               }else{
                  h = Visibility.INVISIBLE_GONE;
               }
               
               element.setVisibility(h);
            }
            
            super.render(canvas);
            return;
         }
      }
   }
}
