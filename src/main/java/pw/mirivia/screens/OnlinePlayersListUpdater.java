/*
 * Rebuilds the online players table from the lobby socket's current player list, one row per
 * listed player: a level badge, the name, PvP balance, rating, a status label and one action
 * button. The button depends on whether the row is the local user's, matched by donate id, and on
 * the player the screen last called, held in askedForPvpInfo. Each run resets the find-match
 * button to its default text and white colour, and a state 2 opponent in the list turns it yellow.
 * Listeners are attached to every created button, including ones not placed in the row.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

class OnlinePlayersListUpdater implements Runnable {
	final PvpArenaScreen screen;
	OnlinePlayersListUpdater(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public void run() {
		Table scrollTable = screen.onlinePanel.getScrollTable();
		// Clearing first makes each run a full rebuild, so repeated updates never stack duplicate
		// rows.
		scrollTable.clear();
		Array<LobbySocket.OnlinePlayerInfo> players = Game.connection().getLobbySocket().getOnlinePlayers();
		// Reset on every run; the loop below may switch text and colour when another player is in
		// state 2.
		screen.findMatchButton.setText(I18n.PVP_FIND_NEW_MATCH.get());
		screen.findMatchButton.setTextColor(Color.WHITE);
		for (LobbySocket.OnlinePlayerInfo player : players) {
			// skip players without donid and players in states 0, 9 and 8
			if (
				player.getDonid() == 0
				|| player.getState() == 0
				|| player.getState() == 9
				|| player.getState() == 8
			) continue;

			// Name, balance and rating use this colour: red for the player the screen last called,
			// black otherwise. A player in state 3 whose direct request names the local donate id
			// turns goldenrod, overriding red.
			Color color = player.equals(screen.askedForPvpInfo) ? Color.RED: Color.BLACK;
			if (player.getState() == 3 &&  player.getDirectrequest().equals(Game.settings().getDonateId())) {
				color=Color.GOLDENROD;
			}
			// level
			{
				String lvStr = String.valueOf(player.getLevel());
				// Two or more digits use the CIR2 texture, one digit uses CIR1.
				TextButton tb = new TextButton(lvStr, Font.GAME, 13, Color.BLACK, lvStr.length() > 1 ? Textures.CIR2.get() : Textures.CIR1.get());
				tb.setColor(Color.YELLOW);
				tb.setTextShadow(false);
				// Width grows with digit count and height stays 14: level 7 gives 14, level 42
				// gives 20 and level 100 gives 28.
				if (lvStr.length() > 2) {
					tb.setSize(28, 14);
				}
				else if (lvStr.length() > 1) {
					tb.setSize(20, 14);
				}
				else {
					tb.setSize(14, 14);
				}
				// The table's right padding and the badge cell's right padding are both set to
				// half of what 30 leaves after the badge width. A 20-wide badge gives 5, and a
				// 14-wide badge gives 8.
				scrollTable.padRight((30 - tb.getWidth()) / 2).add(tb).padRight((30 - tb.getWidth()) / 2);
			}
			// nick
			Text playerNickText;
			{
				String playerNick;
				if (player.getMasterName() != null && player.getMasterName().length() > 0) {
					playerNick = player.getMasterName();
				}
				else {
					playerNick = player.getName()+" ("+String.valueOf(player.getDonid())+")";
				}
				String playerFullNick = player.getComplexName();
				// The label shows the player's complex name in the row colour chosen above, so red
				// or goldenrod highlighting also applies to the name.
				playerNickText = new Text(playerFullNick, Font.GAME, 20, color);
				//nick text
				playerNickText.setWidth(185);
				scrollTable.add(playerNickText);
			}

			// gold
			{
				Button coinb = new Button(Textures.DONATE_COIN4.get());
				coinb.setSize(20, 20);
				scrollTable.add(coinb).padRight(6);
				Text coin = new Text(String.valueOf(player.getBalance_pvp()), Font.GAME, 20, color);
				coin.setWidth(50);
				scrollTable.add(coin);
			}

			// str
			{
				Button strb = new Button(Textures.PVP_STREN.get());
				strb.setSize(16,16);
				scrollTable.add(strb).padRight(6);
				Text str = new Text(player.getRating(), Font.GAME, 20, color);
				str.setWidth(75);
				scrollTable.add(str);
			}

			// invite
			{
				// The label starts from the player's own state text and colour, and the checks
				// below override it in order, so later checks win. For example, a player in state
				// 5 who is calling the local user shows the state text plus the stake, still in
				// goldenrod.
				String invitationText = player.getStateString();
				Color invitationColor = player.getStateColor();

				if (player.getDirectrequest().equals(Game.settings().getDonateId())) {
					invitationText = I18n.PVP_CALLING_YOU.get();
					invitationColor = Color.GOLDENROD;
				}
				if (screen.askedForPvpInfo != null && screen.askedForPvpInfo.getDonid() == player.getDonid()) {
					invitationText = I18n.PVP_YOU_CALLED.get();
					invitationColor = Color.GOLDENROD;
				}

				if (player.getState() == 5) {
					invitationText = player.getStateString() + player.getStake();
				}
				
				Text invitationLabel = new Text(invitationText, Font.GAME, 20, invitationColor);
				invitationLabel.setWidth(140);
				scrollTable.add(invitationLabel);
			}
			
			// All nine candidate buttons are built for every row, but exactly one of them is added
			// to the table below.
			Button masterB = new Button(Textures.EASTER_EGG.get());
			masterB.setSize(24, 24);
			Button invitationCancelB = new Button(Textures.PVP_YOU_GOT_CALLED.get());
			invitationCancelB.setSize(24, 24);
			Button close0 = new Button(Textures.DONATE_CLOSE_BUTTON.get());
			close0.setSize(24, 24);
			Button close1 = new Button(Textures.DONATE_CLOSE_BUTTON.get());
			close1.setSize(24, 24);
			Button close2 = new Button(Textures.DONATE_CLOSE_BUTTON.get());
			close2.setSize(24, 24);
			Button acceptInvite = new Button(Textures.PVP_CALL.get());
			acceptInvite.setSize(24, 24);
			Button noStakeB = new Button(Textures.PVP_CALL.get());
			noStakeB.setSize(24, 24);
			Button inviteB = new Button(Textures.PVP_CALL.get());
			inviteB.setSize(24, 24);
			Button inviteDisabledB = new Button(Textures.PVP_CALL.get());
			inviteDisabledB.setSize(24, 24);
			// Half alpha marks the invite button shown when another player is in neither state 5
			// nor state 2.
			inviteDisabledB.setColor(1.0f, 1.0f, 1.0f, 0.5f);
			
			// The local user's own row is found by comparing the donate id setting with the
			// player's donid as text.
			if (Game.settings().getDonateId().equals(String.valueOf(player.getDonid()))) {
				// our own row
				if (player.getState() == 2){
					scrollTable.add(close0).padRight(6);
				}
				else if (player.getState() == 5){
					scrollTable.add(close1).padRight(6);
				}
				else if (screen.askedForPvpInfo != null){
					// show close icon if we called someone
					scrollTable.add(close2).padRight(6);
				}
				else {
					// show icon for all other states
					scrollTable.add(masterB).padRight(6);
				}
			}
			else {
				// For another player, an incoming call from them beats the local user's
				// outstanding call to them, and that call beats the state-based choice.
				boolean isTarget = (player.getDirectrequest().equals(Game.settings().getDonateId()));
				boolean isWaiting = ((screen.askedForPvpInfo != null && screen.askedForPvpInfo.getDonid() == player.getDonid()));
				if (isTarget) {
					scrollTable.add(invitationCancelB).padRight(6);
				}
				else {
					if (isWaiting) {
						scrollTable.add(close2).padRight(6);
					}
					else {
						// The logged user's PvP balance, parsed to int from its string form. In
						// state 5, a balance of 50 against a stake of 40 shows acceptInvite, while
						// a stake of 60 shows noStakeB.
						int requiredAmount = Integer.parseInt(String.valueOf(Game.connection().getLobbySocket().getBalance_pvp_of_logged_user()));
						if (player.getState() == 5) {
							if (requiredAmount >= player.getStake()) {
								scrollTable.add(acceptInvite).padRight(6);
							}
							else {
								scrollTable.add(noStakeB).padRight(6);
							}
						}
						else if (player.getState() == 2) {
							scrollTable.add(inviteB).padRight(6);
							// Once any other player in state 2 is listed, the find-match button
							// keeps this text and yellow colour for the rest of the run.
							screen.findMatchButton.setText(I18n.PVP_FIND_NEW_MATCH_OPP_READY.get());
							screen.findMatchButton.setTextColor(Color.YELLOW);
						}
						else {
							scrollTable.add(inviteDisabledB).padRight(6);
						}
					}
				}
			}
			
			// Listeners go on every button, even ones not added to this row. Several buttons get a
			// second listener built from the button itself or from this updater alone.
			close2.addListener(new PvpArenaScreen$14$1(this, player));
			noStakeB.addListener(new PvpArenaScreen$14$2(this, player));
			acceptInvite.addListener(new PvpArenaScreen$14$3(this, player));
			inviteB.addListener(new PvpArenaScreen$14$4(this, player));
			invitationCancelB.addListener(new PvpArenaScreen$14$5(this, player));
			inviteB.addListener(new PvpArenaScreen$14$6(this, inviteB));
			close1.addListener(new PvpArenaScreen$14$7(this, close1));
			noStakeB.addListener(new PvpArenaScreen$14$8(this, noStakeB));
			acceptInvite.addListener(new PvpArenaScreen$14$9(this, acceptInvite));
			close0.addListener(new PvpArenaScreen$14$10(this, close0));
			invitationCancelB.addListener(new PvpArenaScreen$14$11(this, invitationCancelB));
			close2.addListener(new PvpArenaScreen$14$12(this, close2));
			inviteDisabledB.addListener(new PvpArenaScreen$14$13(this, inviteDisabledB));
			close0.addListener(new PvpArenaScreen$14$14(this));
			close1.addListener(new PvpArenaScreen$14$15(this));
			inviteDisabledB.addListener(new PvpArenaScreen$14$16(this, player));
			playerNickText.addListener(new PvpArenaScreen$14$17(this, player));
			// Ends the row and gives the next row 7 of top padding.
			scrollTable.row().padTop(7);
		}
		scrollTable.padBottom(5);
	}
}
