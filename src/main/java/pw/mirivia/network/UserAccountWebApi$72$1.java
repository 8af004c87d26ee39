/*
 * Runs after the item-purchased message: when the purchase earned a positive cashback it replaces
 * the current message box with a congratulations box, and otherwise it opens the user account
 * screen. The new box holds a group with a cashback title, a "+amount" label and a coin image. Its
 * thank-you button gets a UserAccountWebApi$72$1$1 callback built from this runnable. For the
 * Russian language setting, a hint text and a picture are also added to the group.
 */
package pw.mirivia.network;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.dialogs.MessageBox;

class UserAccountWebApi$72$1 implements Runnable {

    final int cashback;
    final UserAccountWebApi$72 outer;

    UserAccountWebApi$72$1(UserAccountWebApi$72 outer, int cashback) {
        this.outer = outer;
        this.cashback = cashback;
    }

    @Override
    public void run() {
        if (cashback > 0) {
            Game.dialogs().removeMessageBox();
            MessageBox mb = Game.dialogs().message(I18n.CONGRATULATIONS.get(), "", I18n.THANK_YOU.get(),
                new UserAccountWebApi$72$1$1(this), null);
            Group cashBackActor = new Group();
            Text ttl = new Text(I18n.CASHBACK.get(), Font.MENU, 42, Colors.SCREEN_BLACK);
            ttl.setAlign(1);
            ttl.setWidth(600);
            // Align 1 (center in libGDX) centres the title on a point 60 units above the panel
            // centre.
            ttl.setPosition(mb.getPanel().getWidth() / 2, mb.getPanel().getHeight() / 2 + 60, 1);
            Actor c = new Text("+" + cashback, Font.MENU, 48, Colors.SCREEN_BLACK);
            // Align 8 anchors the left edge, so the amount starts 70 units left of the panel
            // centre and 50 units below the title.
            c.setPosition(mb.getPanel().getWidth() / 2 - 70, ttl.getY() - 50, 8);
            Actor coin = new Button(Textures.DONATE_COIN1.get());
            coin.setPosition(c.getX() + 90, c.getY() + c.getHeight() / 2, 8);
            cashBackActor.addActor(ttl);
            cashBackActor.addActor(coin);
            cashBackActor.addActor(c);
            // Russian locale gets an extra hint line with a picture below the cashback
            if (Game.settings().getLanguage() == I18n.Language.RU) {
                // These three moves lift the actors 50 units to leave room for the hint and
                // picture below them.
                ttl.moveBy(0, 50);
                coin.moveBy(0, 50);
                c.moveBy(0, 50);
                Text desc = new Text("Еще немного и хватит на ", Font.MENU, 30, Colors.SCREEN_BLACK);
                desc.setPosition(mb.getPanel().getWidth() / 2 - 260, mb.getPanel().getHeight() / 2 - 100, 1);
                Actor dosh = new Button(Textures.DOSH.get());
                dosh.setSize(158, 120);
                dosh.setPosition(c.getX() + 190, c.getY() - 80, 8);
                cashBackActor.addActor(dosh);
                cashBackActor.addActor(desc);
            }
            mb.setInnerActor(cashBackActor);
        } else {
            Game.screens().toUserAccountScreen(true);
        }
    }
}
