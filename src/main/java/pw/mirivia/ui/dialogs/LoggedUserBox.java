package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

/**
 * Header box of the menu screens with the logged-in account: its master name (or name and id) and
 * its balance. The screens show it only while a login is performed; the texts follow the account
 * on every frame. A click on it opens the account's info box (with the logout).
 */
public final class LoggedUserBox extends Group {
    private static final float HEIGHT = 70;
    private final Button icon;
    private final Text name;
    private final Text balance;

    public LoggedUserBox() {
        setSize(300, HEIGHT);
        icon = new Button(Textures.DONATE_USER_ICON.get());
        // A 60-unit icon at y 5 leaves 5 units above and below it in the 70-high box.
        icon.setSize(HEIGHT - 10, HEIGHT - 10);
        icon.setPosition(0, 5);
        name = new Text("", Font.MENU, 26, Color.WHITE, HEIGHT, HEIGHT - 22);
        name.setTextShadow(true);
        name.setTruncate(true);
        balance = new Text("", Font.MENU, 22, Color.GOLDENROD, HEIGHT, HEIGHT - 52);
        balance.setTextShadow(true);
        balance.setTruncate(true);
        addActor(icon);
        addActor(name);
        addActor(balance);
        addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Game.dialogs().showUserInfoBox();
            }
        });
    }

    @Override
    public void act(float delta) {
        // Refreshed every frame, so account and balance changes show without rebuilding the box.
        super.act(delta);
        String masterName = Game.userAccount().getMasterName();
        // Without a master name, the row reads the name followed by the donate id in brackets.
        if (masterName != null && masterName.length() > 0) {
            name.setText(masterName);
        } else {
            name.setText(Game.userAccount().getName() + " (" + Game.userAccount().getDonateId() + ")");
        }
        String money = Game.userAccount().getBalance();
        // A null balance is shown as empty text.
        balance.setText(money == null ? "" : money);
        // The texts take the width right of the icon: 300 - 70 = 230 units, truncated beyond that.
        name.setWidth(getWidth() - HEIGHT);
        balance.setWidth(getWidth() - HEIGHT);
    }
}
