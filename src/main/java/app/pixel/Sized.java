package app.pixel;

/**
 * Interface for an object that has a certain width and height.
 * This does not define the notion of width and height, it just forces something to have function names that resemble the notion of width and height. 
 */
public interface Sized {

    /**
     * @return	natural width as pixel number
     */
    int getWidth5();

    /**
     * @return	natural height as pixel number 
     */
    int getHeight5();
}
