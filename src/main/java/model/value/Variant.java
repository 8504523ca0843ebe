package model.value;

import app.account.UserId;
import app.film.PictBase;
import app.film.Sound2;

public abstract class Variant extends Value {
  public Level level;
  public UserId payload;
  public String name;
  public String  text;

  @Override public final String toString () {
    return name + ": " + text;
  }

  //Returns object data
  public abstract PictBase getObject ();
  //Returns string data
  public abstract String getString ();
  //Returns list data
  public abstract Sound2 getList ();
  //Returns reference data
  public abstract UserId getRef ();
}
