package pw.mirivia.ui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

class ButtonTest {

    /** Sends a touch down and up at (1, 1) to the actor's listeners; no stage or GL needed. */
    static void click(final Actor actor) {
        for (final InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            final InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(1);
            event.setStageY(1);
            event.setPointer(0);
            event.setButton(0);
            event.setTarget(actor);
            event.setListenerActor(actor);
            event.setTouchFocus(false);
            for (final EventListener listener : new Array<EventListener>(actor.getListeners())) {
                listener.handle(event);
            }
        }
    }

    private static Button button() {
        final Button button = new Button(new TextureRegion());
        button.setSize(100, 100);
        return button;
    }

    @Test
    void clickRunsTheAction() {
        final Button button = button();
        final AtomicInteger runs = new AtomicInteger();
        button.onClick(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        click(button);
        assertEquals(1, runs.get());
    }

    @Test
    void clickGivesTheButtonToTheListener() {
        final Button button = button();
        final AtomicReference<Actor> clicked = new AtomicReference<Actor>();
        button.onClick(new Listener() {
            @Override
            public void run(final Actor actor) {
                clicked.set(actor);
            }
        });
        click(button);
        assertSame(button, clicked.get());
    }

    @Test
    void disabledButtonIgnoresClicks() {
        final Button button = button();
        final AtomicInteger runs = new AtomicInteger();
        button.onClick(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        button.onClick(new Listener() {
            @Override
            public void run(final Actor actor) {
                runs.incrementAndGet();
            }
        });
        button.setDisabled(true);
        click(button);
        assertEquals(0, runs.get());

        button.setDisabled(false);
        click(button);
        assertEquals(1, runs.get());
    }

}
