/*
 * Fills the top-players panel from the lobby socket's ranking list, one row per entry in list
 * order. Each row holds a position, a level badge, a name, a score and a bonus taken from the
 * player's game count. The table is cleared first, so each call rebuilds every row.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Font;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

class PvpArenaScreen$12 implements Runnable {
    final PvpArenaScreen screen;

    PvpArenaScreen$12(PvpArenaScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Table scrollTable = screen.topPanel.getScrollTable();
        scrollTable.clear();
        Array topPlayers = Game.connection().getLobbySocket().getTopPlayers();

        for(int i = 0; i < topPlayers.size; ++i) {
            LobbySocket.TopPlayerInfo player = (LobbySocket.TopPlayerInfo)topPlayers.get(i);
            // A pos of 0 draws the row black and numbers it by list index plus one; any other pos
            // draws it red and shows that pos. For example, index 2 with pos 0 shows "№ 3".
            Color color = player.getPos() == 0?Color.BLACK:Color.RED;
            Text pos = new Text(player.getPos() == 0?"№ " + String.valueOf(i + 1):"№ " + player.getPos(), Font.GAME, 24.0F, color);
            pos.setWidth(70);
            scrollTable.add(pos);
            String levelStr = String.valueOf(player.getLevel());
            TextButton levelButton = new TextButton(levelStr, Font.GAME, 13.0F, Color.BLACK, levelStr.length() > 1?pw.mirivia.resources.Textures.CIR2.get():pw.mirivia.resources.Textures.CIR1.get());
            levelButton.setColor(Color.YELLOW);
            levelButton.setTextShadow(false);
            // Badge width follows the digit count: one digit gives 14, two give 20, and three or
            // more give 28. The texture switches to CIR2 from two digits on.
            if(levelStr.length() > 2) {
                levelButton.setSize(28, 14);
            } else if(levelStr.length() > 1) {
                levelButton.setSize(20, 14);
            } else {
                levelButton.setSize(14, 14);
            }

            // (30 − width) / 2 is set as the table's right padding and as the badge cell's right
            // padding; for example, a 20-wide badge gives 5.
            scrollTable.padRight((30.0F - levelButton.getWidth()) / 2.0F).add(levelButton).padRight((30.0F - levelButton.getWidth()) / 2.0F);
            String name;
            // A null or empty name falls back to "ID " followed by the player id.
            if(player.getName() != null && player.getName().length() > 0) {
                name = player.getName();
            } else {
                name = "ID " + String.valueOf(player.getId());
            }

            Text nameActor = new Text(name, Font.GAME, 24.0F, color);
            nameActor.setWidth(280);
            scrollTable.add(nameActor);
            Button stren = new Button(pw.mirivia.resources.Textures.PVP_STREN.get());
            stren.setSize(16, 16);
            scrollTable.add(stren).padRight(6);
            // The bonus is half the player's total games, and the score is rating minus bonus
            // truncated to int. For example, rating 1000 with 11 games gives bonus 5.5 and score
            // 994.
            float games = Game.connection().getLobbySocket().getTotalGames(player.getId()) * 0.5F;
            int score = (int)(player.getRating() - games);
            Text strenValue = new Text(String.valueOf(score), Font.GAME, 24.0F, color);
            strenValue.setWidth(80);
            scrollTable.add(strenValue);
            Button bonus = new Button(pw.mirivia.resources.Textures.PVP_BONUS.get());
            bonus.setSize(16, 16);
            scrollTable.add(bonus).padRight(6);
            Text bonusValue = new Text(String.valueOf(games), Font.GAME, 24.0F, color);
            bonusValue.setWidth(80);
            scrollTable.add(bonusValue);
            scrollTable.row().padTop(10);
        }

        scrollTable.padBottom(5);
    }
}
