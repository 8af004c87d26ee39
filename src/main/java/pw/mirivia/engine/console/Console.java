/*
 * A scene2d Stage that overlays the text gathered in Game.out on a black backdrop. open() sizes
 * the backdrop to the menu camera and puts this stage first in the input chain, and close()
 * removes it again; a click on the backdrop, or on the text under iOS, calls close(). While the
 * stage acts, it copies the whole of Game.out into the text every frame, so the console shows
 * everything written so far.
 */
package pw.mirivia.engine.console;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

public final class Console extends Stage {
    private Button background;
    private Text log;
    private boolean opened;
    
    public Console() {
        super(Game.graphics().getMenuViewport(), Game.graphics().getBatch());
        // The backdrop is a Button so that it can receive clicks; it is tinted black.
        background = new Button(Textures.GLOW.get());
        background.setColor(Color.BLACK);
        log = new Text("", Font.GAME, 16.0F, Color.WHITE);
        log.setPosition(background.getX(), background.getY());
        // bottom | left
        log.setAlign(Align.bottomLeft);
        addActor(background);
        addActor(log);
        if (Utils.isIos()) {
            log.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    Console.this.close();
                }
            });
        }
        background.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Console.this.close();
            }
        });
    }
    
    public final void act(float delta) {
        super.act(delta);
        log.setText(Game.out.toString());
        // Called after setText so the text's height follows the new content each frame.
        log.updateHeight();
    }
    
    public final void open() {
        // The backdrop starts 60 units past the bottom-left corner and is 120 units larger than
        // the viewport, e.g. 800 x 480 gives 920 x 600 from (-60, -60), leaving a margin outside
        // every edge.
        background.setPosition(-60, -60);
        background.setSize(Game.graphics().getMenuCamera().viewportWidth + 120, Game.graphics().getMenuCamera().viewportHeight + 120);
        log.setPosition(0, 0);
        opened = true;
        // Added first so this stage gets input ahead of the other processors while open.
        Game.inputs().addFirstInputProcessor(this);
    }
    
    public final void close() {
        opened = false;
        Game.inputs().removeInputProcessor(this);
    }
    
    public final boolean isOpened() {
        return opened;
    }
}
