/*
 * Adds a layer built from a bitmap to the session's movie, switching a still image session to
 * movie type first. When select is set, it also places one segment of step-size length at the
 * position createLayer returns and reports that segment to the editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ContentType;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.geometry2.Point;
import app.ids.Pair;
import app.pixel.Bitmap;

/** Creates a new layer. */
public final class NewLayerAction extends Action {

  public final int layerType;
  public final String name;
  public final Bitmap source;
  public final boolean fillWidth, fillHeight;
  public final boolean select;

  public NewLayerAction(int layerType,String name,Bitmap source,boolean fill){
    // Uses fill for both width and height, and always selects.
    this(layerType,name,source,fill,true,true);
  }

  public NewLayerAction(int layerType,String name,Bitmap source,boolean fillWidth,boolean fillHeight,boolean select){
    super("NewLayer[i18n]: New Layer");
    this.layerType=layerType;
    this.name=name;
    this.source=source;
    this.fillWidth=fillWidth;
    this.fillHeight=fillHeight;
    this.select=select;
  }

  @Override public void apply(EditorSession session,TimelineEditor ui){
    if(session.type==ContentType.IMAGE)
      session.setType(ContentType.MOVIE);
    Movie m=session.view;
    // The returned Pair holds the Layer first and, second, the Point used to place the segment.
    Pair ret=m.layerMetadata.createLayer(layerType,source,fillWidth,fillHeight);
    Layer h=(Layer)ret.first;
    h.label=name;
    if(select){
      Point s=(Point)ret.second;
      // -1 has all bits set, the same value as the 0xffffffff colors used by the other actions.
      SpriteFrame N=h.addSegment(0,h.manager.stepSize,s.x,s.y,h.frameWidth,h.frameHeight,-1);
      if(ui!=null) ui.addEffect(N);
    }
  }

}
