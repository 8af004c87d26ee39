package pw.mirivia.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Click action that receives the clicked button.
 *
 * @see Button#onClick(Listener)
 */
public interface Listener {

    /**
     * The actor passed in is the button that was clicked.
     */
    void run(Actor actor);

}
