package pw.mirivia.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.jupiter.api.Test;

class NotificationTest {

    private Notification clicked;

    private void tap(Notification n, Notification.NotificationListener listener, float x) {
        InputEvent event = new InputEvent();
        event.setListenerActor(n);
        event.setStageY(n.getHeight() / 2);
        event.setStageX(x);
        event.setType(InputEvent.Type.touchDown);
        event.setTouchFocus(false);
        listener.handle(event);
        event.setType(InputEvent.Type.touchUp);
        listener.handle(event);
    }

    @Test
    void clickOnYesOrNoSetsTheChoiceAndCallsTheListener() {
        Notification n = new Notification("invite", Color.WHITE);
        Notification.NotificationListener listener = new Notification.NotificationListener() {
            @Override
            public void click(Notification notification) {
                clicked = notification;
            }
        };
        n.addListener(listener);

        tap(n, listener, 10);
        assertNull(clicked);

        tap(n, listener, n.getWidth() - Notification.BUTTON_WIDTH * 1.5f);
        assertEquals(n, clicked);
        assertEquals(Notification.Choice.OK_OR_YES, n.getClickedChoice());

        tap(n, listener, n.getWidth() - 5);
        assertEquals(Notification.Choice.CANCEL_OR_NO, n.getClickedChoice());
    }
}
