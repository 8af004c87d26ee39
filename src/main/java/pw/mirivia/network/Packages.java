/*
 * Builds the client's outgoing command packets and decodes the server's incoming ones for the game
 * connection. Every sender fills a little-endian ByteBuffer with an opcode byte and its fields,
 * then hands the array to Game.connection().send. handleBytes takes one received packet, reads its
 * opcode and dispatches to a private handler that updates the Level's blobs, the HUD, chat,
 * settings or ServerParams. Two pieces of state are shared. The static serverProtocol, set by
 * opcode 0x62, decides which optional fields the world-update parsers read. The per-pid name, skin
 * and colour tables on the connection are filled by some packets and read when player cells
 * arrive. Strings go out as UTF-16 chars with no terminator and come back NUL-terminated through
 * encode.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pw.mirivia.data.ServerParams;
import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Graphics;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Blob.CellType;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.hud.Hud;

/**
 * Holds only static members, and the private constructor stops it from being instantiated, so all
 * protocol state lives in the static fields below.
 */
public final class Packages
{


    /**
     * Highest protocol number this parser knows. setServerProtocol only logs an error when the
     * server reports a larger one; it still stores and uses the reported value.
     */
    private static final byte MAX_SERVER_PROTOCOL = 24;

    /**
     * Starts at 9. Every world-update handler returns at once while this is 10 or lower, so no
     * cells appear until opcode 0x62 or setServerProtocolPublic raises it. It also picks field
     * widths: at exactly 17 the kill count is a short, at 18 and above an int, and from 19 a mask
     * byte follows each cell.
     */
    private static byte serverProtocol = 9;

    /**
     * Last pointer position that mouseMove sent. An identical position is dropped, and these are
     * public, so code that resets them decides whether the next call goes out.
     */
    public static float oldX = 0;
    public static float oldY = 0;


    private Packages()
    {

    }


    /**
     * Join packet, opcode 0. The layout is nick, ":::::", optional password, ":::::", optional
     * team, written as bare UTF-16 chars, so the receiver must split on the separators. Example:
     * nick "Bob" with no password or team gives 1 + 6 + 20 = 27 bytes.
     */
    public static void startGame(String nick, String password, String team)
    {

        // An empty nick is replaced by a default, and a different default is used on Android. A
        // null nick would throw here, before anything is sent.
        if (nick.length() == 0)
        {
            nick = "Player";

            if (Utils.isAndroid())
            {
                nick = "Android Player";
            }
        }

        // The size starts at 1 for the opcode, adds 2 bytes per nick char, then adds 5 << 2 = 20
        // bytes for the two five-colon separators (2 strings × 5 chars × 2 bytes).
        int buffersize = 1;

        buffersize += (nick.length() << 1);
        buffersize += (5 << 2);

        // Password and team count only when they are non-null and non-empty. The same tests guard
        // the writes below, so the allocated size matches the bytes written exactly and array()
        // carries no spare zeros.
        if (password != null && password.length() != 0)
        {
            buffersize += (password.length() << 1);
        }
        if (team != null && team.length() != 0)
        {
            buffersize += (team.length() << 1);
        }

        ByteBuffer b = ByteBuffer.allocate(buffersize);
        // Little-endian order makes putChar write each UTF-16 char low byte first, the same order
        // encode expects on incoming strings.
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0);
        putString(b, nick);

        putString(b, ":::::");

        if (password != null && password.length() != 0)
        {
            putString(b, password); // Game password
        }

        putString(b, ":::::");

        if (team != null && team.length() != 0)
        {
            putString(b, team); // team color
        }
        Game.connection().send(b.array());
        // After the join is sent, drawing mode goes off and the HUD's team-chosen flag is cleared,
        // so a fresh team choice is needed.
        Game.settings().setDrawingMode(false);
        Hud hud = Game.screens().getHud();
        if (hud != null)
        {
            hud.setTbdTeamChosen(false);
        }
        // In challenge mode with the challenge still open, the tower-start marker follows the join
        // at once. Opcode 0x98 marks the challenge complete and stops this.
        if(Game.screens().isIngame() && Game.settings().isChallengeMode() && !Game.settings().isChallengeComplete())
        {
            Packages.sendTowerStart();
        }
    }

    /**
     * Single-byte opcode 1; the server is expected to move this client to spectating.
     */
    public static void spectate()
    {
        byte[] bytes = new byte[]{1};
        Game.connection().send(bytes);
    }

    /**
     * Single-byte opcode 37. The server's answer arrives as opcode 0x25 and is shown by
     * adminkaData.
     */
    public static void askForAdminPanel()
    {
        byte[] bytes = new byte[]{37};
        Game.connection().send(bytes);
    }

    /**
     * Rejoin with opcode 2 and no nick or password. It resets drawing mode and the HUD team flag
     * like the full startGame, but sends no challenge marker.
     */
    public static void startGame()
    {
        byte[] bytes = new byte[]{2};
        Game.connection().send(bytes);
        Game.settings().setDrawingMode(false);
        Hud hud = Game.screens().getHud();
        if (hud != null)
        {
            hud.setTbdTeamChosen(false);
        }
    }


    /**
     * Sets the protocol directly. Unlike setServerProtocol it does no range check or logging, and
     * the new value governs the next parsed packet.
     */
    public static void setServerProtocolPublic(byte newProtocol)
    {
        serverProtocol = newProtocol;
    }



    /**
     * Opcode 77 followed by the password as bare UTF-16, sized 1 + 2 per char. An empty password
     * sends only the opcode byte. requestSendName sends this right after startGame.
     */
    public static void setPassword(String password)
    {
        ByteBuffer b = ByteBuffer.allocate(1 + (password.length() << 1));
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 77);
        putString(b, password);
        Game.connection().send(b.array());
    }


    /**
     * Opcode 12 switches fast movement on. runFasterOff sends the matching opcode 13.
     */
    public static void runFasterOn()
    {
        byte[] bytes = new byte[]{12};
        Game.connection().send(bytes);
    }


    public static void runFasterOff()
    {
        byte[] bytes = new byte[]{13};
        Game.connection().send(bytes);
    }


    /**
     * The angle is widened from float to an 8-byte double, so the packet is 1 + 8 = 9 bytes.
     */
    public static void sendAngle(float angle)
    {
        ByteBuffer b = ByteBuffer.allocate(9);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 14);
        b.putDouble(angle);
        Game.connection().send(b.array());
    }


    /**
     * Single-byte opcode 15.
     */
    public static void dual()
    {
        byte[] bytes = new byte[]{15};
        Game.connection().send(bytes);
    }

    /**
     * Ping probe: opcode 115 (0x73) and an int token, 5 bytes. The server echoes the token under
     * the same opcode, and parsePingReply times the round trip only if the token matches the
     * connection's last ping data.
     */
    public static void doSendPing(int data)
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 115);
        b.putInt(data);
        Game.connection().send(b.array());
    }


    /**
     * Sends the pointer position as opcode 16 followed by two doubles and a zero int: 1 + 8 + 8 +
     * 4 = 21 bytes. Coordinates are rounded up, so x 10.2 goes out as 11.0.
     */
    public static void mouseMove(float x, float y)
    {

        // The duplicate test compares the raw floats before rounding. Moving from 10.2 to 10.4
        // therefore still sends two packets, both carrying 11.0.
        if (x == oldX && oldY == y)
        {
            return;
        }
        else
        {
            oldX = x;
            oldY = y;
        }

        ByteBuffer b = ByteBuffer.allocate(21);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 16);
        b.putDouble(Math.ceil(x));
        b.putDouble(Math.ceil(y));
        // The trailing int is always 0 here.
        b.putInt(0);
        Game.connection().send(b.array());
    }


    /**
     * Single-byte opcode 17.
     */
    public static void split()
    {
        byte[] bytes = new byte[]{17};
        Game.connection().send(bytes);
    }


    /**
     * Q key press is opcode 18 and release is 19, sent as a pair by the input code.
     */
    public static void qPressed()
    {
        byte[] bytes = new byte[]{18};
        Game.connection().send(bytes);
    }


    public static void qReleased()
    {
        byte[] bytes = new byte[]{19};
        Game.connection().send(bytes);
    }


    /**
     * Paint request, opcode 20, 19 bytes: floored x and y as doubles, the colour as its low 8 bits
     * (300 becomes 44), then a constant 1 byte. The server's replies come back as opcodes 0x78 and
     * 0x79.
     */
    public static void sendPixel(float x, float y, int color)
    {
        ByteBuffer b = ByteBuffer.allocate(19);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 20);
        b.putDouble(Math.floor(x));
        b.putDouble(Math.floor(y));
        b.put((byte) color);
        b.put((byte) 1);
        Game.connection().send(b.array());
    }


    /**
     * Single-byte opcode 21.
     */
    public static void ejectMass()
    {
        byte[] bytes = new byte[]{21};
        Game.connection().send(bytes);
    }


    /**
     * Single-byte opcode 22.
     */
    public static void releaseVirus()
    {
        byte[] bytes = new byte[]{22};
        Game.connection().send(bytes);
    }


    /**
     * Opcodes 23 to 26 are the four lettered split variants, each a lone opcode byte.
     */
    public static void splitD()
    {
        byte[] bytes = new byte[]{23};
        Game.connection().send(bytes);
    }


    public static void splitS()
    {
        byte[] bytes = new byte[]{24};
        Game.connection().send(bytes);
    }


    public static void splitA()
    {
        byte[] bytes = new byte[]{25};
        Game.connection().send(bytes);
    }


    public static void splitZ()
    {
        byte[] bytes = new byte[]{26};
        Game.connection().send(bytes);
    }


    /**
     * Opcodes 27, 28 and 29 form the fast-W trio: a toggle, then separate press and release
     * events.
     */
    public static void setFastW()
    {
        byte[] bytes = new byte[]{27};
        Game.connection().send(bytes);
    }


    public static void setFastWpressed()
    {
        byte[] bytes = new byte[]{28};
        Game.connection().send(bytes);
    }


    public static void setFastWreleased()
    {
        byte[] bytes = new byte[]{29};
        Game.connection().send(bytes);
    }


    /**
     * Opcodes 30 and 31 are the minion counterparts of split and eject, each a single byte.
     */
    public static void splitMinion()
    {
        byte[] bytes = new byte[]{30};
        Game.connection().send(bytes);
    }


    public static void ejectMassMinion()
    {
        byte[] bytes = new byte[]{31};

        Game.connection().send(bytes);
    }


    /**
     * Moderation request, opcode 38, which is 0x26, the same value the server uses for
     * chatModeration notices. time keeps only its low 8 bits and pid is a little-endian int: 1 + 1
     * + 4 = 6 bytes.
     */
    public static void sendChatModeration(int time, int pid)
    {
        ByteBuffer b = ByteBuffer.allocate(6);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 38);
        b.put((byte) time);
        b.putInt(pid);
        Game.connection().send(b.array());
    }


    /**
     * Account login, opcode 78: the id as a little-endian int, then the token as bare UTF-16, for
     * 5 + 2 × length bytes.
     */
    public static void loginUser(int id, String token)
    {
        ByteBuffer b = ByteBuffer.allocate(5 + (token.length() << 1));
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 78);
        b.putInt(id);
        putString(b, token);
        Game.connection().send(b.array());
    }

    /**
     * Opcode 79 and the colour id cut to one byte, so ids above 255 wrap (256 becomes 0).
     */
    public static void setColor(int colorID)
    {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 79);
        b.put((byte) colorID);
        Game.connection().send(b.array());
    }

    /**
     * Opcode 80. Unlike the other strings here, the token goes out through String.getBytes in the
     * platform default charset, not as UTF-16, with no terminator; the buffer is sized from
     * length().
     */
    public static void sendToken(String token)
    {
        ByteBuffer b = ByteBuffer.allocate(1 + token.length());
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 80);
        b.put(token.getBytes());
        Game.connection().send(b.array());
    }

    /**
     * Chat send: opcode 99, a constant 1 byte, then the text as bare UTF-16, for 2 + 2 × length
     * bytes.
     */
    public static void sendChat(String msg)
    {
        ByteBuffer b = ByteBuffer.allocate(2 + (msg.length() << 1));
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 99);
        b.put((byte) 1);
        Packages.putString(b, msg);
        Game.connection().send(b.array());
    }


    /**
     * Posts the current position to chat as a "**coords:" message and closes the chat box. The
     * position is the camera centre when the player is dead or spectating, otherwise the average
     * of the player's cells. Nothing happens without a game screen.
     */
    public static void sendPlayerCoordinates()
    {
        GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null)
        {
            // Local y runs opposite to server y. The world updates flip it with y' = height +
            // borderY - y, and applying the same formula again restores the server value. Example:
            // height 1000 and border y 0 turn a local 300 into 700.
            float yOffset = gameScreen.getLevel().getWorldBorder().getHeight() + gameScreen.getLevel().getWorldBorder().getY();
            int x;
            int y;
            if (Player.isDead() || gameScreen.isSpectator())
            {
                Camera camera = Game.graphics().getGameCamera();
                x = (int) camera.position.x;
                y = (int) (yOffset - camera.position.y);
            }
            else
            {
                x = (int) Player.getAveragePos().x;
                y = (int) (yOffset - Player.getAveragePos().y);
            }

            // The localized CHAT_END text is appended after the coordinates, so the message is
            // "**coords:x,y" plus that suffix.
            sendChat("**coords:" + x + "," + y + I18n.CHAT_END.get());
            Game.inputs().closeChat();
        }
    }


    /**
     * Sends "!team" with the team text appended and no space between them, then closes chat.
     */
    public static void sendPlayerTeam(String team)
    {
        sendChat("!team" + team + I18n.CHAT_END.get());
        Game.inputs().closeChat();
    }




    /**
     * Packs seven decimal digits into one int: quarter is the units digit and century the
     * millions. Example: century 27, decade 1, year 2, month 3, day 4, half 5, quarter 6 gives
     * 27123456. A value above 9 in a lower place carries into the next place. openWinnerVote
     * unpacks the same layout from incoming opcode 0x92.
     */
    public static void sendWinnderVote(int century, int decade, int year, int month, int day, int halfD, int quarter)
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        int totalDate = quarter + halfD * 10 + day * 100 + month * 1000 + year * 10000 + decade * 100000 + century * 1000000;
        b.put((byte) 0x92);
        b.putInt(totalDate);
        Game.connection().send(b.array());
    }


    /**
     * Opcode -10 (0xF6) with the int 1 marks a challenge start. startGame sends it in open
     * challenge mode, and the log line records that it went out.
     */
    public static void sendTowerStart()
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) -10);
        b.putInt(1);
        Game.connection().send(b.array());
        Gdx.app.log("Challenge", "We have sent the challenge marker");
    }


    /**
     * Opcode -9 (0xF7) with the PvP session id as a little-endian int.
     */
    public static void sendPvpSession(int sessionID)
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) -9);
        b.putInt(sessionID);
        Game.connection().send(b.array());
    }


    /**
     * Opcode -8 (0xF8) with the chosen sticker set id.
     */
    public static void setStickerSet(int stickerSetID)
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) -8);
        b.putInt(stickerSetID);
        Game.connection().send(b.array());
    }


    /**
     * Opcode -7 (0xF9) with the sticker number cut to one byte.
     */
    public static void sendSticker(int stickerNumber)
    {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) -7);
        b.put((byte) stickerNumber);
        Game.connection().send(b.array());
    }


    /**
     * Opcode 70 with the level-visibility choice as one byte.
     */
    public static void sendHideLevelsState(int showLevels)
    {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 70);
        b.put((byte) showLevels);
        Game.connection().send(b.array());
    }


    /**
     * Sends the fixed two-byte packet 0xFD 0x0F, with no parameters.
     */
    public static void kostyl()
    {
        ByteBuffer b = ByteBuffer.allocate(2);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFD);
        b.put((byte) 0x0F);
        Game.connection().send(b.array());
    }


    /**
     * Opcode 0xFE followed by an int parsed from Crypter.decrypt output; the encoded string used
     * depends on desktop mode. If the decrypted text is not a decimal int, Integer.parseInt throws
     * and nothing is sent.
     */
    public static void reset1()
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFE);
        if (Game.settings().isDesktopMode())
        {
            b.putInt(Integer.parseInt(Crypter.decrypt("-3k9=8wsa")));
        }
        else
        {
            b.putInt(Integer.parseInt(Crypter.decrypt("-3k9=9wsa")));
        }
        Game.connection().send(b.array());
    }


    /**
     * Opcode 0xFF built the same way as reset1: one of two encoded strings, chosen by desktop
     * mode, is decrypted and parsed into the int that follows.
     */
    public static void reset2()
    {
        ByteBuffer b = ByteBuffer.allocate(5);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFF);
        if (Game.settings().isDesktopMode())
        {
            b.putInt(Integer.parseInt(Crypter.decrypt("@>_<@<5<@<?_?>")));
        }
        else
        {
            b.putInt(Integer.parseInt(Crypter.decrypt("@>_<@<5<@<@_@>")));
        }
        Game.connection().send(b.array());
    }


    /**
     * Entry point for one received packet. The opcode is read from the current position, and the
     * matching handler consumes the rest of the buffer. Any exception, such as a short packet, bad
     * JSON or a number that fails to parse, is caught and logged below, so one bad packet ends
     * only its own handling. An empty buffer is ignored.
     */
    static void handleBytes(ByteBuffer b)
    {
        if (!b.hasRemaining())
        {
            return;
        }

        try
        {
            // A first byte of 240 (0xF0) marks a 5-byte prefix that is skipped before the opcode.
            // The test reads the backing array at index 0, not the current position, so it relies
            // on the buffer wrapping the packet from the array's start.
            if ((b.array()[0] & 0xff) == 240)
            {
                b.position(b.position() + 5);
            }

            // Java bytes are signed, so opcodes above 0x7F are written as byte casts (0x82 is
            // -126). Opcodes with no case fall through, and the rest of the packet is left unread.
            switch (b.get())
            {
                case (byte) 0x82:
                    pvpId(b);
                    break;
                case (byte) 0x92:
                    openWinnerVote(b);
                    break;
                case (byte) 0x97:
                    updateChallengeProgress(b);
                    break;
                case (byte) 0x98:
                    // Challenge finished: fresh tower data is requested with the stored donate id
                    // and password, and the challenge is marked complete, which stops startGame
                    // from sending the tower marker again.
                    Game.userAccount().getTowerData(Integer.valueOf(Game.settings().getDonateId()).toString(), Game.settings().getDonatePassword());
                    Game.settings().setChallengeCompleteTrue();
                    Gdx.app.log("Challenge", "Current challenge has been completed");
                    Gdx.app.log("Challenge", "We have requested new challenge info");
                    break;
                case (byte) 0xA0:
                    updateColoredNicks(b);
                    break;
                case (byte) 0xAB:
                    getRating(b);
                    break;
                case (byte) 0xB1:
                    showDQoverlay(b);
                    break;
                case (byte) 0xB2:
                    syncDQtimer(b);
                    break;
                case (byte) 0xB4:
                    parseLiveDataSkinInfo(b);
                    break;
                case (byte) 0xC7:
                    addChatMessageNew(b);
                    break;
                case (byte) 0xC8:
                    setServerParams(b);
                    break;
                case (byte) 0xCD:
                    addPrivateMessageNew(b);
                    break;
                case 0x0006:
                    worldUpdateColorsViaPids(b);
                    break;
                case 0x0007:
                    worldUpdateSkinsViaPids(b);
                    break;
                case 0x0008:
                    worldUpdateCombined(b, false);
                    break;
                case 0x0009:
                    removePidName(b);
                    break;
                case 0x000A:
                    worldUpdateNamesViaPids(b);
                    break;
                case 0x000B:
                    worldUpdateCombined(b, true);
                    break;
                case 0x000C:
                    worldUpdateNew(b);
                    break;
                case 0x000D:
                    worldUpdateFood(b);
                    break;
                case 0x000E:
                    virusSync(b);
                    break;
                case 0x0010:
                    worldUpdate(b);
                    break;
                case 0x0011:
                    viewUpdate(b);
                    break;
                case 0x0014:
                    clearAll(b);
                    break;
                case 0x0015:
                    drawLine(b);
                    break;
                case 0x0020:
                    markPlayerBlob(b);
                    break;
                case 0x0023:
                    setHUDdata(b);
                    break;
                case 0x0025:
                    adminkaData(b);
                    break;
                case 0x0026:
                    chatModeration(b);
                    break;
                case 0x0027:
                    parseTop3LevelsPlayers(b);
                    break;
                case 0x0031:
                    updateLeaderboard(b);
                    break;
                case 0x0032:
                    updateLeaderboardTeam(b);
                    break;
                case 0x0040:
                    setBorder(b);
                    break;
                case 0x004E:
                    setWrongPassword(b);
                    break;
                case 0x0058:
                    setKicked(b);
                    break;
                case 0x0059:
                    setClanHouseBan(b);
                    break;
                case 0x005A:
                    setUptime(b);
                    break;
                case 0x005B:
                    setBan(b);
                    break;
                case 0x005C:
                    setConnLimit(b);
                    break;
                case 0x005D:
                    setSlotsLimit(b);
                    break;
                case 0x005E:
                    setNicksLimit(b);
                    break;
                case 0x005F:
                    setGoToSpec(b);
                    break;
                case 0x0060:
                    setGameMode(b);
                    break;
                case 0x0061:
                    requestSendName(b);
                    break;
                case 0x0062:
                    setServerProtocol(b);
                    break;
                case 0x0063:
                    addChatMessage(b);
                    break;
                case 0x0064:
                    setHighScore(b);
                    break;
                case 0x0065:
                    setGoToSpecArena(b);
                    break;
                case 0x0066:
                    requestReconnect(b);
                    break;
                case 0x0067:
                    setPermissionLevel(b);
                    break;
                case 0x0068:
                    updateServerLeader(b);
                    break;
                case 0x0069:
                    addPrivateMessage(b);
                    break;
                case 0x006A:
                    // The reboot notice is logged before the HUD banner is shown.
                    Gdx.app.log("Server msg", "Server initiated scheduled reboot");
                    showReboot(b);
                    break;
                case 0x006C:
                    setLKonly(b);
                    break;
                case 0x006D:
                    setNonEmptyLkOnly(b);
                    break;
                case 0x006E:
                    setTokenExpired(b);
                    break;
                case 0x0070:
                    setAccountBanned(b);
                    break;
                case 0x0071:
                    setAccountIsNotOnWhiteList(b);
                    break;
                case 0x0073:
                    parsePingReply(b);
                    break;
                case 0x0078:
                    parseSinglePixel(b);
                    break;
                case 0x0079:
                    parseMassPixels(b);
                    break;
                case 0x007A:
                    levelData(b);
                    break;
                case 0x007B:
                    levelSeasonData(b);
                    break;
            }

        }
        catch (Exception ex)
        {
            Gdx.app.error("Packages", "handleBytes", ex);
        }
    }


    /**
     * Opcode 0x0E lists the virus ids that still exist. Each local VIRUS blob whose id is missing
     * is hidden with visibility 0, not removed. Example: ids {5, 9} against local viruses 5, 7 and
     * 9 hide only 7, and a count of 0 hides every local virus.
     */
    private static void virusSync(ByteBuffer b)
    {
        List<Integer> ids = new ArrayList<Integer>();
        // Like the world updates, this is ignored until the protocol is above 10, and the packet
        // is then left unread.
        if (serverProtocol <= 10)
        {
            return;
        }
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }

        // read short count of viruses, then read viruses ids
        int count = b.getShort() & 0xffff;
        for (int i = 0; i < count; i++)
        {
            ids.add(b.getInt());
        }

        // indexOf on the list is a linear scan, so the cost grows with local viruses × listed ids.
        Array<Blob> blobs = level.getBlobs();
        for (int i = 0; i < blobs.size; i++)
        {
            Blob blob = blobs.get(i);
            if (blob != null && blob.getCellType() == Blob.CellType.VIRUS)
            {
                int exist = ids.indexOf(blob.getId());
                if (exist == -1)
                {
                    // this blob is not existing on server anymore;
                    // let's just find it and make invisible
                    if (level.getBlob(blob.getId()) != null)
                    {
                        level.getBlob(blob.getId()).setVisibility(0);
                    }
                }
            }
        }
    }


    /**
     * Opcodes 0x08 and 0x0B share this layout, read strictly in order because nothing in the
     * packet gives offsets: kills, food, viruses, then pid tables for names, skins, colours and
     * stickers, then player cells ending with id 0, then removals. One miscounted field misaligns
     * everything after it. The ids list makes each blob id apply only once per packet; later
     * repeats are still read but ignored.
     */
    private static void worldUpdateCombined(ByteBuffer b, boolean newCell)
    {
        // The update time is stamped before the protocol and level checks, so even a packet that
        // is then ignored counts as recent traffic.
        Game.connection().setLastUpdateTime();
        List<Integer> ids = new ArrayList<Integer>();

        if (serverProtocol <= 10)
        {
            return;
        }

        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }

        // Sticker ids are known only from this packet's sticker table; a pid missing from it gets
        // sticker 0.
        Map<Integer, Integer> stickers = new HashMap<Integer, Integer>();

        int entryCount = 0;

        // The kill-count width depends on the protocol: an int for 18 and above and for below 17,
        // a signed short at exactly 17.
        if (serverProtocol >= 18)
        {
            entryCount = b.getInt();
        }
        if (serverProtocol == 17)
        {
            entryCount = b.getShort();
        }
        if (serverProtocol < 17)
        {
            entryCount = b.getInt();
        }

        for (int i = 0; i < entryCount; i++)
        {
            // <int killer> <int victim>
            Blob killer = level.getBlob(b.getInt());
            Blob victim = level.getBlob(b.getInt());
            // Both ids must resolve to known blobs. When the victim is the player's own kind of
            // blob and the player has exactly one blob at that moment, the killer is recorded;
            // clearAll resets it to null.
            if (killer != null && victim != null)
            {
                victim.destroyBy(killer);
                if (victim.isPlayerClass())
                {
                    if (Player.getBlobsCount() == 1)
                    {
                        Player.setKiller(killer);
                    }
                }
            }
        }

        // Food section: an int count, then 11-byte entries (4 + 1 + 2 + 2 + 1 + 1). Coordinates
        // are unsigned 16-bit, 0 to 65535, and the size is one unsigned byte, 0 to 255.
        entryCount = b.getInt();
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                int blobID;
                float x, y, radius;
                byte celltype;
                int colorIndex;
                Color color;

                // <int32 id> <int8 type> <uint16 x> <uint16 y> <uint8 size> <uint8 color>
                blobID = b.getInt();
                celltype = b.get();
                x = b.getShort() & 0xffff;
                y = b.getShort() & 0xffff;
                // Flips server y into local y with height + borderY - y. Example: border y 0 and
                // height 14142 turn y 100 into 14042. setBorder must have run first for these
                // values to be right.
                y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
                radius = b.get() & 0xff;
                colorIndex = b.get() & 0xff;
                // The colour byte is an index into Colors.getColorSet. The RGB triple is then
                // packed by getColorNew with full alpha.
                int[] col = Colors.getColorSet(colorIndex);
                color = getColorNew(col[0], col[1], col[2]);
                int index = ids.indexOf(blobID);
                if (index == -1)
                {
                    ids.add(blobID);
                    Blob blob = level.getBlob(blobID, CellType.getFromNumber(celltype));
                    if (blob == null)
                    {
                        blob = new Blob(blobID, x, y, false, radius, color, CellType.getFromNumber(celltype), "");
                        // A type number above 10 also sets a pill type of type - 10 (13 gives 3).
                        // This happens only when the blob is created, not when an existing one is
                        // moved.
                        if(celltype > 10)
                        {
                            blob.setPillType(celltype - 10);
                        }
                    }
                    else
                    {
                        // An existing blob is reused: moved, resized, retyped, with its name
                        // cleared; its colour is not updated in this section.
                        blob.moveToPosition(x, y);
                        blob.setRadius(radius);
                        blob.setCellType(CellType.getFromNumber(celltype));
                        blob.setName("");
                    }
                }
            }
        }

        // Virus entries carry a 16-bit size, unlike food's single byte, and from protocol 14 an
        // int skin id. Each ends with a NUL-terminated nick.
        entryCount = b.getInt(); // viruses
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                int blobID;
                float x, y, radius;
                boolean isVirus, isToxic;
                int skin = 0;
                int colorIndex; // sent as byte
                Color color;
                String nick;

                // <int32 id> <uint16 x> <uint16 y> <uint16 size> [<int32 skin>] <uint8 color> <int8 flags> <int16> <string nick>
                blobID = b.getInt();
                x = b.getShort() & 0xffff;
                y = b.getShort() & 0xffff;
                y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
                radius = b.getShort() & 0xffff;
                if (serverProtocol >= 14)
                {
                    skin = b.getInt();
                }
                colorIndex = b.get() & 0xff;
                int[] col = Colors.getColorSet(colorIndex);
                color = getColorNew(col[0], col[1], col[2]);

                // Bit 0x01 marks a virus and bit 0x10 a toxic (agitated) cell; other bits are
                // ignored in this section.
                byte flags = b.get();
                isVirus = (flags & 0x01) != 0;
                isToxic = (flags & 0x10) != 0;

                // unused field
                b.getShort();

                nick = encode(b);

                int index = ids.indexOf(blobID);
                if (index == -1)
                {
                    ids.add(blobID);
                    Blob blob = level.getBlob(blobID, CellType.VIRUS);
                    if (blob == null)
                    {
                        // For a new blob the skin download path is chosen from its skin data:
                        // animated, multi, or else by server skin id when that id is above 0.
                        blob = new Blob(blobID, x, y, isToxic, radius, color, CellType.VIRUS, nick);

                        if (blob.getSkinData().isAnimatedSkin())
                        {
                            Game.skins().downloadAnimatedSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                        }
                        else if (blob.getSkinData().isMultiSkin())
                        {
                            Game.skins().downloadMultiSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                        }
                        else
                        {
                            if (skin > 0)
                            {
                                // For a PLAYER cell with a stored skin record for this nick, a
                                // differing server id updates the record before the download.
                                // Other cells download by id alone.
                                if (blob.getCellType() == CellType.PLAYER)
                                {
                                    Skin userSkin = Game.userDatabase().getSkin(nick);
                                    if (userSkin != null)
                                    {
                                        if (userSkin.getSkinId() == skin)
                                        {
                                            Game.skins().downloadSkin(userSkin, false);
                                        }
                                        else
                                        {
                                            // user has different skin for the same nick, so update it
                                            userSkin.setNewSkinId(skin);
                                            Gdx.app.log("Skin updated", "Player " + userSkin.getNick() + " changed skin to " + skin);
                                            Game.skins().downloadSkin(userSkin, false);
                                        }

                                    }
                                    else
                                    {
                                        // unknown user: download the skin by id
                                        Game.skins().downloadSkin(skin, false);
                                    }
                                }
                                else
                                {
                                    // just some other skin, don't worry about nicks
                                    Game.skins().downloadSkin(skin, false);
                                }
                            }
                        }
                        // The sticker set is fetched only for PLAYER cells whose nick has a stored
                        // skin record.
                        Skin userSkin = Game.userDatabase().getSkin(nick);
                        if (blob.getCellType() == CellType.PLAYER && userSkin != null)
                        {
                            Game.skins().downloadStickerSet(userSkin.getDefaultStickerSet(), false);
                        }
                    }
                    else
                    {
                        // Just move blob if it's there already
                        blob.moveToPosition(x, y);
                        blob.setRadius(radius);
                        blob.setCellType(CellType.VIRUS);
                        blob.setName(nick);
                        blob.setAgitated(isToxic);
                    }

                    // Entries from this section never glow, are never heroes, team markers or own
                    // cells, and carry no sticker or masks, so these are reset on each pass.
                    blob.setGlowed(false);
                    blob.setVirus(isVirus);
                    blob.setAgitated(isToxic);
                    blob.setHeard(false);
                    blob.setSticker(0);
                    blob.setTbdbaza(false);
                    blob.setTbdteam(0);
                    blob.setOwnCell(false);

                    blob.setMaskCount(0);

                    if (blob.getCellType() == CellType.VIRUS)
                    {
                        // In SPACEINVADERS, an unnamed virus with radius above 158 gets a fixed
                        // skin, and continue skips the final setColor, so this packet does not
                        // change its colour.
                        if (blob.getRadius() > 158 && blob.getName().length() == 0 && Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS)
                        {
                            blob.setSkin(24927);
                            continue;
                        }
                        // With no server skin, a virus is shown as a bomb. Outside ONESHOT it gets
                        // one of two skins, switching at score 200, and purple; in ONESHOT it
                        // stays unskinned and turns yellow. continue keeps these colours from
                        // being overwritten.
                        if (skin == 0)
                        {
                            if (Game.connection().getServerParams().getGameMode() != ServerGameMode.ONESHOT)
                            {
                                int bombSkin = 63895;
                                if (blob.getScore() >= 200)
                                {
                                    bombSkin = 282566;
                                }
                                blob.setSkin(bombSkin);
                                blob.setColor(Graphics.BOMB_PURPLE);
                            }
                            else
                            {
                                blob.setColor(Graphics.BOMB_YELLOW);
                            }
                            // bombs keep their own color
                            continue;
                        }
                        blob.setSkin(skin);
                    }
                    else
                    {
                        // Within 300000 ms (5 × 60 × 1000) of a recorded purchase, the skin comes
                        // from the account, not the server. First comes an owned skin whose nick
                        // equals the name exactly, then a clan whose prefix starts the lowercased
                        // name; the clan check runs second, so it wins when both match. Once the
                        // window has passed, the purchase time is reset to 0, and this blob keeps
                        // its previous skin for this packet.
                        if (blob.isPlayerClass() && Game.userAccount().getLastPurchaseTime() > 0)
                        {
                            if (System.currentTimeMillis() - Game.userAccount().getLastPurchaseTime() < 5 * 60 * 1000)
                            {
                                for (int zz = 0; zz < Game.userAccount().getSkins().size; zz++)
                                {
                                    Skin skin33 = Game.userAccount().getSkins().get(zz);
                                    if (skin33.getNick().equals(blob.getName()))
                                    {
                                        blob.setSkin(skin33.getSkinId());
                                        break;
                                    }
                                }
                                for (int znn = 0; znn < Game.userAccount().getClans().size; znn++)
                                {
                                    Clan clan = Game.userAccount().getClans().get(znn);
                                    if (blob.getName().toLowerCase().startsWith(clan.getClanPrefix()))
                                    {
                                        blob.setSkin(clan.getSkinId());
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                Game.userAccount().setLastPurchaseTime(0);
                            }
                        }
                        else
                        {
                            blob.setSkin(skin);
                        }
                    }
                    blob.setColor(color);
                }
            }
        }

        // Name table: an unsigned 16-bit count of entries, each a pid and a nick. Entries with pid
        // 0 or an empty name are read but not stored.
        entryCount = b.getShort() & 0xffff; // nicks
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                short pid;
                int dual_replacer;
                String anonimos_name;

                // <int16 pid> <string nickname>
                pid = b.getShort();
                dual_replacer = pid & 0xffff;
                anonimos_name = encode(b);

                if (dual_replacer > 0 && anonimos_name.length() > 0)
                {
                    Game.connection().setInternalNames(dual_replacer, anonimos_name);
                }
            }
        }

        // Skin table: a pid and an int skin id per entry, stored on the connection for lookup when
        // player cells arrive below.
        entryCount = b.getShort() & 0xffff; // skins
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                short pid;
                int dual_replacer;
                int skinminos_name;

                // <int16 pid> <int32 skin>
                pid = b.getShort();
                dual_replacer = pid & 0xffff;
                skinminos_name = b.getInt();

                if (dual_replacer > 0)
                {
                    Game.connection().setInternalSkin(dual_replacer, skinminos_name);
                }
            }
        }

        // Colour table: a pid and an unsigned colour index per entry. The player cells below take
        // their colour from this table.
        entryCount = b.getShort() & 0xffff; // colors
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                short pid;
                int dual_replacer;
                int colorminos_name;

                // <int16 pid> <uint8 color index>
                pid = b.getShort();
                dual_replacer = pid & 0xffff;
                colorminos_name = b.get() & 0xff;

                if (dual_replacer > 0)
                {
                    Game.connection().setInternalColorIndexes(dual_replacer, colorminos_name);
                }
            }
        }

        // Sticker table: a pid and an int sticker per entry, kept only in the local map for this
        // packet.
        entryCount = b.getShort() & 0xffff; // stickers
        if (entryCount > 0)
        {
            for (int i = 0; i < entryCount; i++)
            {
                short pid;
                int dual_replacer;
                int stickerminos_name;

                // <int16 pid> <int32 sticker>
                pid = b.getShort();
                dual_replacer = pid & 0xffff;
                stickerminos_name = b.getInt();

                if (dual_replacer > 0)
                {
                    stickers.put(dual_replacer, stickerminos_name);
                }
            }
        }

        int blobID;
        float x, y, radius;
        Color color;

        String nick;

        // Player cells run until an id of 0. A packet that ends without it throws on getInt, which
        // handleBytes catches, so the removal list after it is then never applied.
        while ((blobID = b.getInt()) != 0)
        {

            // <uint16 x> <uint16 y> <uint16 size> <int8 flags> <uint16 pid> [<int8 masks>] <string nick>
            x = b.getShort() & 0xffff;
            y = b.getShort() & 0xffff;
            y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;

            radius = b.getShort() & 0xffff;

            int sticker = 0;
            int skin = 0;

            byte flags = b.get();
            boolean isVirus = (flags & 0x01) != 0;
            boolean isToxic = (flags & 0x10) != 0;

            // Bits 0x02, 0x04 and 0x08 mark optional blocks of 4, 8 and 16 bytes that are skipped
            // unread. They can combine: flags 0x06 skip 12 bytes.
            if ((flags & 0x02) != 0)
            {
                b.position(b.position() + 4);
            }

            if ((flags & 0x04) != 0)
            {
                b.position(b.position() + 8);
            }

            if ((flags & 0x08) != 0)
            {
                b.position(b.position() + 16);
            }

            boolean isOwnCell = (flags & 0x20) != 0;

            boolean isGlow = false;
            // Bits 0x40 and 0x80 mean different things by game mode: 0x40 is glow in DUAL and
            // DUAL_ARENA and the team side in TEAMBASEDEFEND, and 0x80 is hero in BATTLEROYALE and
            // the base marker in TEAMBASEDEFEND. Other modes ignore both.
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL || Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL_ARENA)
            {
                isGlow = (flags & 0x40) != 0;
            }

            boolean isHero = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.BATTLEROYALE)
            {
                isHero = (flags & 0x80) != 0;
            }
            boolean isTbdteamMarker = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                isTbdteamMarker = (flags & 0x80) != 0;
            }

            // The team number is 0 outside TEAMBASEDEFEND. In that mode it is 1 when bit 0x40 is
            // set and otherwise 2.
            int baseColor = 0;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                baseColor = 2;
                if ((flags & 0x40) != 0)
                {
                    baseColor = 1;
                }
            }


            // The pid is unsigned 16-bit. Skin and sticker are looked up only for pid above 0, but
            // the colour lookup below runs for every pid, including 0.
            int pid = b.getShort() & 0xffff;

            if (pid > 0)
            {
                skin = Game.connection().getInternalSkin(pid);
                if (stickers.size() > 0)
                {
                    if (stickers.get(pid) != null)
                    {
                        sticker = stickers.get(pid);
                    }
                }
            }
            int[] col2 = Colors.getColorSet(Game.connection().getInternalColorIndex(pid));
            color = getColorNew(col2[0], col2[1], col2[2]);

            int maskCount = 0;
            if (serverProtocol >= 19)
            {
                maskCount = b.get();
            }

            nick = encode(b);

            // A nick of exactly one space is kept as sent. Any other nick is replaced by the
            // stored name for the pid when the pid is above 0.
            if (!nick.equals(" ") && pid > 0)
            {
                nick = Game.connection().getInternalName(pid);
            }

            int index = ids.indexOf(blobID);
            if (index == -1)
            {
                ids.add(blobID);
                Blob blob = level.getBlob(blobID, CellType.PLAYER);
                if (blob == null)
                {
                    // The own-cell flag alone decides whether the new blob is a Player or a plain
                    // Blob.
                    if (isOwnCell)
                    {
                        blob = new Player(blobID, x, y, isToxic, radius, color, nick);
                    }
                    else
                    {
                        blob = new Blob(blobID, x, y, isToxic, radius, color, CellType.PLAYER, nick);
                    }

                    if (blob.getSkinData().isAnimatedSkin())
                    {
                        Game.skins().downloadAnimatedSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else if (blob.getSkinData().isMultiSkin())
                    {
                        Game.skins().downloadMultiSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else
                    {
                        if (skin > 0)
                        {
                            if (blob.getCellType() == CellType.PLAYER)
                            {
                                Skin userSkin = Game.userDatabase().getSkin(nick);
                                if (userSkin != null)
                                {
                                    if (userSkin.getSkinId() == skin)
                                    {
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }
                                    else
                                    {
                                        // user has different skin for the same nick, so update it
                                        userSkin.setNewSkinId(skin);
                                        Gdx.app.log("Skin updated", "Player " + userSkin.getNick() + " changed skin to " + skin);
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }

                                }
                                else
                                {
                                    // unknown user: download the skin by id
                                    Game.skins().downloadSkin(skin, isOwnCell);
                                }
                            }
                            else
                            {
                                // just some other skin, don't worry about nicks
                                Game.skins().downloadSkin(skin, isOwnCell);
                            }
                        }
                    }
                    Skin userSkin = Game.userDatabase().getSkin(nick);
                    if (blob.getCellType() == CellType.PLAYER && userSkin != null)
                    {
                        // For the player's own cell, the skin record's default sticker set is
                        // adopted only when none has been chosen yet (set 0).
                        if (isOwnCell)
                        {
                            if (Player.getStickerSet() == 0)
                            {
                                // no sticker set chosen yet: use the default one
                                Player.setStickerSet(userSkin.getDefaultStickerSet());
                            }
                        }
                        Game.skins().downloadStickerSet(userSkin.getDefaultStickerSet(), isOwnCell);
                    }
                }
                else
                {
                    // Just move blob if it's there already
                    blob.moveToPosition(x, y);
                    blob.setRadius(radius);
                    blob.setCellType(CellType.PLAYER);
                    blob.setName(nick);
                    blob.setAgitated(isToxic);
                }

                blob.setGlowed(isGlow);
                blob.setVirus(isVirus);
                blob.setAgitated(isToxic);
                blob.setHeard(isHero);
                blob.setSticker(sticker);
                blob.setTbdbaza(isTbdteamMarker);
                blob.setTbdteam(baseColor);
                blob.setOwnCell(isOwnCell);

                blob.setMaskCount(maskCount);

                // Only PLAYER cells are marked updated; food and virus entries are not.
                if (blob.getCellType() == CellType.PLAYER)
                {
                    blob.markUpdated();
                }

                if (blob.getCellType() == CellType.VIRUS)
                {
                    if (blob.getRadius() > 158 && blob.getName().length() == 0 && Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS)
                    {
                        blob.setSkin(24927);
                        continue;
                    }
                    if (skin == 0)
                    {
                        if (Game.connection().getServerParams().getGameMode() != ServerGameMode.ONESHOT)
                        {
                            int bombSkin = 63895;
                            if (blob.getScore() >= 200)
                            {
                                bombSkin = 282566;
                            }
                            blob.setSkin(bombSkin);
                            blob.setColor(Graphics.BOMB_PURPLE);
                        }
                        else
                        {
                            blob.setColor(Graphics.BOMB_YELLOW);
                        }
                        // bombs keep their own color
                        continue;
                    }
                    blob.setSkin(skin);
                }
                else
                {
                    if (blob.isPlayerClass() && Game.userAccount().getLastPurchaseTime() > 0)
                    {
                        if (System.currentTimeMillis() - Game.userAccount().getLastPurchaseTime() < 5 * 60 * 1000)
                        {
                            for (int zz = 0; zz < Game.userAccount().getSkins().size; zz++)
                            {
                                Skin skin33 = Game.userAccount().getSkins().get(zz);
                                if (skin33.getNick().equals(blob.getName()))
                                {
                                    blob.setSkin(skin33.getSkinId());
                                    break;
                                }
                            }
                            for (int znn = 0; znn < Game.userAccount().getClans().size; znn++)
                            {
                                Clan clan = Game.userAccount().getClans().get(znn);
                                if (blob.getName().toLowerCase().startsWith(clan.getClanPrefix()))
                                {
                                    blob.setSkin(clan.getSkinId());
                                    break;
                                }
                            }

                        }
                        else
                        {
                            Game.userAccount().setLastPurchaseTime(0);
                        }
                    }
                    else
                    {
                        blob.setSkin(skin);
                    }
                }
                blob.setColor(color);
            }
        }

        // Removal list: an int count, then ids. Matching blobs are hidden with visibility 0, and
        // unknown ids are skipped.
        int destroyCount = b.getInt();
        for (int i = 0; i < destroyCount; i++)
        {
            int id = b.getInt();
            Blob blob = level.getBlob(id);
            if (blob != null)
            {
                blob.setVisibility(0);
            }
        }
    }


    /**
     * Opcode 0x09 drops one pid's stored name. An empty packet or pid 0 changes nothing.
     */
    private static void removePidName(ByteBuffer b)
    {
        if (!b.hasRemaining())
        {
            return;
        }
        int pid = b.getShort() & 0xffff;
        if (pid > 0)
        {
            Game.connection().removePidName(pid);
        }
    }


    /**
     * Opcode 0x06 is a bare run of 3-byte entries (short pid, colour index byte) read until the
     * buffer is empty. A trailing partial entry throws after the complete entries have been
     * stored.
     */
    private static void worldUpdateColorsViaPids(ByteBuffer b)
    {
        while (b.hasRemaining())
        {
            int dual_replacer;
            int skinminos_name;

            // <int16 pid> <uint8 color index>
            dual_replacer = b.getShort() & 0xffff;
            skinminos_name = b.get() & 0xff;

            if (dual_replacer > 0)
            {

                Game.connection().setInternalColorIndexes(dual_replacer, skinminos_name);
            }
        }
    }


    /**
     * Opcode 0x07 is a run of 6-byte entries, a short pid and an int skin id, feeding the same
     * skin table as the combined update.
     */
    private static void worldUpdateSkinsViaPids(ByteBuffer b)
    {

        while (b.hasRemaining())
        {
            int dual_replacer;
            int skinminos_name;

            // <int16 pid> <int32 skin>
            dual_replacer = b.getShort() & 0xffff;
            skinminos_name = b.getInt();

            if (dual_replacer > 0)
            {

                Game.connection().setInternalSkin(dual_replacer, skinminos_name);
            }
        }
    }


    /**
     * Opcode 0x0A is a run of pid and NUL-terminated nick pairs. Entries with pid 0 or an empty
     * nick are consumed and skipped.
     */
    private static void worldUpdateNamesViaPids(ByteBuffer b)
    {

        while (b.hasRemaining())
        {
            int dual_replacer;
            String anonimos_name;

            // <int16 pid> <string nickname>
            dual_replacer = b.getShort() & 0xffff;
            anonimos_name = encode(b);

            if (dual_replacer > 0 && anonimos_name.length() > 0)
            {
                Game.connection().setInternalNames(dual_replacer, anonimos_name);
            }
        }
    }


    /**
     * The format is repeated groups of a nick followed by int blob ids ending with 0. Each listed
     * blob that resolves as a PLAYER is renamed, and ids that do not resolve are ignored.
     */
    private static void worldUpdateNames(ByteBuffer b)
    {
        Game.connection().setLastUpdateTime();
        if (serverProtocol <= 10)
        {
            return;
        }
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }

        while (b.hasRemaining())
        {
            String nick = encode(b);
            List<Integer> pids = new ArrayList<Integer>();

            int pid;
            while ((pid = b.getInt()) != 0)
            {
                pids.add(pid);
            }

            int count = pids.size();
            for (int i = 0; i < count; i++)
            {
                Blob blob = level.getBlob(pids.get(i), Blob.CellType.PLAYER);
                if (blob != null)
                {
                    blob.setName(nick);
                }
            }
        }
    }


    /**
     * Opcode 0x0C: kills, then player-style cells ending with id 0, then removals, with no pid
     * tables. Names, skins and colours rely on tables filled by earlier packets, and each cell
     * carries its own type byte from protocol 17.
     */
    private static void worldUpdateNew(ByteBuffer b)
    {
        Game.connection().setLastUpdateTime();
        List<Integer> ids = new ArrayList<Integer>();

        if (serverProtocol <= 10)
        {
            return;
        }

        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }

        int entryCount = 0;

        if (serverProtocol >= 18)
        {
            entryCount = b.getInt();
        }
        if (serverProtocol == 17)
        {
            entryCount = b.getShort();
        }
        if (serverProtocol < 17)
        {
            entryCount = b.getInt();
        }

        for (int i = 0; i < entryCount; i++)
        {
            // <int killer> <int victim>
            Blob killer = level.getBlob(b.getInt());
            Blob victim = level.getBlob(b.getInt());
            if (killer != null && victim != null)
            {
                victim.destroyBy(killer);
                if (victim.isPlayerClass())
                {
                    if (Player.getBlobsCount() == 1)
                    {
                        Player.setKiller(killer);
                    }
                }
            }
        }

        int blobID;
        // These sit outside the loop. Below protocol 17 the type byte is never read, so every cell
        // is looked up and created as CellType.getFromNumber(0).
        byte tempsize = 0;
        float x, y, radius;
        int sticker = 0;
        Color color;
        String nick;


        while ((blobID = b.getInt()) != 0)
        {
            if (serverProtocol >= 17)
            {
                tempsize = b.get();
            }

            // <uint16 x> <uint16 y> <uint16 size> <sticker> [<int32 skin>] <uint8 color> <int8 flags>
            x = b.getShort() & 0xffff;
            y = b.getShort() & 0xffff;
            y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
            radius = b.getShort() & 0xffff;


            // The sticker field is a signed byte for protocols 12 to 14, an int from 15, and
            // absent below 12, where it stays 0.
            if (serverProtocol >= 12 && serverProtocol < 15)
            {
                sticker = b.get();
            }
            else if (serverProtocol >= 15)
            {
                sticker = b.getInt();
            }

            int skin = 0;

            // The skin int is read straight from each cell in this format, not from the pid table.
            if (serverProtocol >= 14)
            {
                skin = b.getInt();
            }

            int[] col = Colors.getColorSet(b.get() & 0xff);
            color = getColorNew(col[0], col[1], col[2]);

            byte flags = b.get();
            boolean isVirus = (flags & 0x01) != 0;
            boolean isToxic = (flags & 0x10) != 0;

            if ((flags & 0x02) != 0)
            {
                b.position(b.position() + 4);
            }

            if ((flags & 0x04) != 0)
            {
                b.position(b.position() + 8);
            }

            if ((flags & 0x08) != 0)
            {
                b.position(b.position() + 16);
            }

            boolean isOwnCell = (flags & 0x20) != 0;

            boolean isGlow = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL || Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL_ARENA)
            {
                isGlow = (flags & 0x40) != 0;
            }

            boolean isHero = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.BATTLEROYALE)
            {
                isHero = (flags & 0x80) != 0;
            }
            boolean isTbdteamMarker = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                isTbdteamMarker = (flags & 0x80) != 0;
            }

            int baseColor = 0;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                baseColor = 2;
                if ((flags & 0x40) != 0)
                {
                    baseColor = 1;
                }
            }

            // Unlike the combined update, colour comes from the inline index byte above. The pid
            // is used only for name lookup.
            int pid = b.getShort() & 0xffff;

            int maskCount = 0;
            if (serverProtocol >= 19)
            {
                maskCount = b.get();
            }

            nick = encode(b);

            if (!nick.equals(" ") && pid > 0)
            {
                nick = Game.connection().getInternalName(pid);
            }

            int index = ids.indexOf(blobID);
            if (index == -1)
            {
                ids.add(blobID);
                Blob blob = level.getBlob(blobID, CellType.getFromNumber(tempsize));
                if (blob == null)
                {
                    if (nick.equals(""))
                    {

                    }
                    if (isOwnCell)
                    {
                        blob = new Player(blobID, x, y, isToxic, radius, color, nick);
                    }
                    else
                    {
                        blob = new Blob(blobID, x, y, isToxic, radius, color, CellType.getFromNumber(tempsize), nick);
                    }

                    if (blob.getSkinData().isAnimatedSkin())
                    {
                        Game.skins().downloadAnimatedSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else if (blob.getSkinData().isMultiSkin())
                    {
                        Game.skins().downloadMultiSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else
                    {
                        if (skin > 0)
                        {
                            if (blob.getCellType() == CellType.PLAYER)
                            {
                                Skin userSkin = Game.userDatabase().getSkin(nick);
                                if (userSkin != null)
                                {
                                    if (userSkin.getSkinId() == skin)
                                    {
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }
                                    else
                                    {
                                        // user has different skin for the same nick, so update it
                                        userSkin.setNewSkinId(skin);
                                        Gdx.app.log("Skin updated", "Player " + userSkin.getNick() + " changed skin to " + skin);
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }
                                }
                                else
                                {
                                    // unknown user: download the skin by id
                                    Game.skins().downloadSkin(skin, isOwnCell);
                                }
                            }
                            else
                            {
                                // just some other skin, don't worry about nicks
                                Game.skins().downloadSkin(skin, isOwnCell);
                            }
                        }
                    }
                    Skin userSkin = Game.userDatabase().getSkin(nick);
                    if (blob.getCellType() == CellType.PLAYER && userSkin != null)
                    {
                        if (isOwnCell)
                        {
                            if (Player.getStickerSet() == 0)
                            {
                                // no sticker set chosen yet: use the default one
                                Player.setStickerSet(userSkin.getDefaultStickerSet());
                            }
                        }
                        Game.skins().downloadStickerSet(userSkin.getDefaultStickerSet(), isOwnCell);
                    }
                }
                else
                {
                    // An existing blob is moved and retyped from the cell's type byte, not forced
                    // to PLAYER as in the combined update.
                    blob.moveToPosition(x, y);
                    blob.setRadius(radius);
                    blob.setCellType(CellType.getFromNumber(tempsize));
                    if (nick.equals("") && pid > 0)
                    {
                        nick = Game.connection().getInternalName(pid);
                    }
                    blob.setName(nick);
                    blob.setAgitated(isToxic);
                }

                blob.setGlowed(isGlow);
                blob.setVirus(isVirus);
                blob.setAgitated(isToxic);
                blob.setHeard(isHero);
                blob.setSticker(sticker);
                blob.setTbdbaza(isTbdteamMarker);
                blob.setTbdteam(baseColor);
                blob.setOwnCell(isOwnCell);

                blob.setMaskCount(maskCount);

                if (blob.getCellType() == CellType.PLAYER)
                {
                    blob.markUpdated();
                }

                if (blob.getCellType() == CellType.VIRUS)
                {
                    if (blob.getRadius() > 158 && blob.getName().length() == 0 && Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS)
                    {
                        blob.setSkin(24927);
                        continue;
                    }
                    if (skin == 0)
                    {
                        if (Game.connection().getServerParams().getGameMode() != ServerGameMode.ONESHOT)
                        {
                            int bombSkin = 63895;
                            if (blob.getScore() >= 200)
                            {
                                bombSkin = 282566;
                            }
                            blob.setSkin(bombSkin);
                            blob.setColor(Graphics.BOMB_PURPLE);
                        }
                        else
                        {
                            blob.setColor(Graphics.BOMB_YELLOW);
                        }
                        // bombs keep their own color
                        continue;
                    }
                    blob.setSkin(skin);
                }
                else
                {
                    if (blob.isPlayerClass() && Game.userAccount().getLastPurchaseTime() > 0)
                    {
                        if (System.currentTimeMillis() - Game.userAccount().getLastPurchaseTime() < 5 * 60 * 1000)
                        {
                            for (int zz = 0; zz < Game.userAccount().getSkins().size; zz++)
                            {
                                Skin skin33 = Game.userAccount().getSkins().get(zz);
                                if (skin33.getNick().equals(blob.getName()))
                                {
                                    blob.setSkin(skin33.getSkinId());
                                    break;
                                }
                            }
                            for (int znn = 0; znn < Game.userAccount().getClans().size; znn++)
                            {
                                Clan clan = Game.userAccount().getClans().get(znn);
                                if (blob.getName().toLowerCase().startsWith(clan.getClanPrefix()))
                                {
                                    blob.setSkin(clan.getSkinId());
                                    break;
                                }
                            }

                        }
                        else
                        {
                            Game.userAccount().setLastPurchaseTime(0);
                        }
                    }
                    else
                    {
                        blob.setSkin(skin);
                    }
                }
                blob.setColor(color);
            }
        }

        int destroyCount = b.getInt();
        for (int i = 0; i < destroyCount; i++)
        {
            int id = b.getInt();
            Blob blob = level.getBlob(id);
            if (blob != null)
            {
                blob.setVisibility(0);
            }
        }
    }


    /**
     * Opcode 0x0D holds food entries only, each 11 bytes (id, type, x, y, size, colour), read
     * until the buffer ends or an id of 0 stops parsing early.
     */
    private static void worldUpdateFood(ByteBuffer b)
    {
        Game.connection().setLastUpdateTime();
        List<Integer> ids = new ArrayList<Integer>();
        if (serverProtocol <= 10)
        {
            return;
        }
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }
        while (b.hasRemaining())
        {
            int id;

            if ((id = b.getInt()) != 0)
            {

                byte celltype;
                float x, y, radius;

                int colorIndex;
                Color color;

                // <int8 type> <uint16 x> <uint16 y> <int8 size> <uint8 color>
                celltype = b.get();
                x = b.getShort() & 0xffff;
                y = b.getShort() & 0xffff;
                y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
                // In this format the size is one signed byte, read without the unsigned mask used
                // in the combined update.
                radius = b.get();
                colorIndex = b.get() & 0xff;
                int[] col = Colors.getColorSet(colorIndex);
                color = getColorNew(col[0], col[1], col[2]);

                int index = ids.indexOf(id);
                if (index == -1)
                {
                    ids.add(id);
                    Blob blob = level.getBlob(id, CellType.getFromNumber(celltype));
                    if (blob == null)
                    {
                        blob = new Blob(id, x, y, false, radius, color, CellType.getFromNumber(celltype), "");
                    }
                    else
                    {
                        blob.moveToPosition(x, y);
                        blob.setRadius(radius);
                        blob.setCellType(CellType.getFromNumber(celltype));
                        blob.setName("");
                    }
                }
            }
            else
            {
                return;
            }
        }
    }

    /**
     * Opcode 0x10 is the older full world format: kills, cells with raw RGB colours and inline
     * nicks, and no pid tables, then removals.
     */
    private static void worldUpdate(ByteBuffer b)
    {
        Game.connection().setLastUpdateTime();
        List<Integer> ids = new ArrayList<Integer>();
        if (serverProtocol <= 10)
        {
            return;
        }
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }

        int entryCount = 0;

        if (serverProtocol >= 18)
        {
            entryCount = b.getInt();
        }
        if (serverProtocol == 17)
        {
            entryCount = b.getShort();
        }
        if (serverProtocol < 17)
        {
            entryCount = b.getInt();
        }

        for (int i = 0; i < entryCount; i++)
        {
            // <int killer> <int victim>
            Blob killer = level.getBlob(b.getInt());
            Blob victim = level.getBlob(b.getInt());
            if (killer != null && victim != null)
            {
                victim.destroyBy(killer);
                if (victim.isPlayerClass())
                {
                    if (Player.getBlobsCount() == 1)
                    {
                        Player.setKiller(killer);
                    }
                }
            }
        }

        int blobID;
        byte tempsize = 0;
        float x, y, radius;
        int sticker = 0;
        Color color;
        String nick;

        while ((blobID = b.getInt()) != 0)
        {
            boolean isVirus;
            boolean isToxic;
            boolean isOwnCell;
            boolean isGlow;
            boolean isHero;
            boolean isTbdteamMarker;
            int skin = 0;

            if (serverProtocol >= 17)
            {
                tempsize = b.get();
            }

            // coordinates are int16 up to protocol 15, int32 after
            if (serverProtocol <= 15)
            {
                x = b.getShort();
                y = b.getShort();
            }
            else
            {
                x = b.getInt();
                y = b.getInt();
            }

            y = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
            radius = b.getShort() & 0xffff;


            if (serverProtocol >= 12 && serverProtocol < 15)
            {
                sticker = b.get();
            }
            else if (serverProtocol >= 15)
            {
                sticker = b.getInt();
            }

            if (serverProtocol >= 14)
            {
                skin = b.getInt();
            }

            // The colour is three raw RGB bytes read by getColor, not a palette index.
            color = getColor(b);

            byte flags = b.get();
            isVirus = (flags & 0x01) != 0;
            isToxic = (flags & 0x10) != 0;

            if ((flags & 0x02) != 0)
            {
                b.position(b.position() + 4);
            }

            if ((flags & 0x04) != 0)
            {
                b.position(b.position() + 8);
            }

            if ((flags & 0x08) != 0)
            {
                b.position(b.position() + 16);
            }

            isOwnCell = (flags & 0x20) != 0;

            isGlow = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL || Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL_ARENA)
            {
                isGlow = (flags & 0x40) != 0;
            }

            isHero = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.BATTLEROYALE)
            {
                isHero = (flags & 0x80) != 0;
            }
            isTbdteamMarker = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                isTbdteamMarker = (flags & 0x80) != 0;
            }

            int baseColor = 0;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                baseColor = 2;
                if ((flags & 0x40) != 0)
                {
                    baseColor = 1;
                }
            }

            int maskCount = 0;
            if (serverProtocol >= 19)
            {
                maskCount = b.get();
            }

            // The nick is used exactly as sent, since this format has no pid to resolve.
            nick = encode(b);

            int index = ids.indexOf(blobID);
            if (index == -1)
            {
                ids.add(blobID);
                Blob blob = level.getBlob(blobID, CellType.getFromNumber(tempsize));
                if (blob == null)
                {
                    if (isOwnCell)
                    {
                        blob = new Player(blobID, x, y, isToxic, radius, color, nick);
                    }
                    else
                    {
                        blob = new Blob(blobID, x, y, isToxic, radius, color, CellType.getFromNumber(tempsize), nick);
                    }

                    if (blob.getSkinData().isAnimatedSkin())
                    {
                        Game.skins().downloadAnimatedSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else if (blob.getSkinData().isMultiSkin())
                    {
                        Game.skins().downloadMultiSkin(blob.getSkinData().getAnimationFileName(), blob.getSkinData().getNick());
                    }
                    else
                    {
                        if (skin > 0)
                        {
                            if (blob.getCellType() == CellType.PLAYER)
                            {
                                Skin userSkin = Game.userDatabase().getSkin(nick);
                                if (userSkin != null)
                                {
                                    if (userSkin.getSkinId() == skin)
                                    {
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }
                                    else
                                    {
                                        // user has different skin for the same nick, so update it
                                        userSkin.setNewSkinId(skin);
                                        Gdx.app.log("Skin updated", "Player " + userSkin.getNick() + " changed skin to " + skin);
                                        Game.skins().downloadSkin(userSkin, isOwnCell);
                                    }

                                }
                                else
                                {
                                    // unknown user: download the skin by id
                                    Game.skins().downloadSkin(skin, isOwnCell);
                                }
                            }
                            else
                            {
                                // just some other skin, don't worry about nicks
                                Game.skins().downloadSkin(skin, isOwnCell);
                            }
                        }
                    }
                    Skin userSkin = Game.userDatabase().getSkin(nick);
                    if (blob.getCellType() == CellType.PLAYER && userSkin != null)
                    {
                        if (isOwnCell)
                        {
                            if (Player.getStickerSet() == 0)
                            {
                                // no sticker set chosen yet: use the default one
                                Player.setStickerSet(userSkin.getDefaultStickerSet());
                            }
                        }
                        Game.skins().downloadStickerSet(userSkin.getDefaultStickerSet(), isOwnCell);
                    }
                }
                else
                {
                    blob.moveToPosition(x, y);
                    blob.setRadius(radius);
                    blob.setCellType(CellType.getFromNumber(tempsize));
                    blob.setName(nick);
                    blob.setAgitated(isToxic);
                }

                blob.setGlowed(isGlow);
                blob.setVirus(isVirus);
                blob.setAgitated(isToxic);
                blob.setHeard(isHero);
                blob.setSticker(sticker);
                blob.setTbdbaza(isTbdteamMarker);
                blob.setTbdteam(baseColor);
                blob.setOwnCell(isOwnCell);

                blob.setMaskCount(maskCount);

                if (blob.getCellType() == CellType.PLAYER)
                {
                    blob.markUpdated();
                }

                if (blob.getCellType() == CellType.VIRUS)
                {
                    if (blob.getRadius() > 158 && blob.getName().length() == 0 && Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS)
                    {
                        blob.setSkin(24927);
                        continue;
                    }
                    if (skin == 0)
                    {
                        if (Game.connection().getServerParams().getGameMode() != ServerGameMode.ONESHOT)
                        {
                            int bombSkin = 63895;
                            if (blob.getScore() >= 200)
                            {
                                bombSkin = 282566;
                            }
                            blob.setSkin(bombSkin);
                            blob.setColor(Graphics.BOMB_PURPLE);
                        }
                        else
                        {
                            blob.setColor(Graphics.BOMB_YELLOW);
                        }
                        // bombs keep their own color
                        continue;
                    }
                    blob.setSkin(skin);
                }
                else
                {
                    if (blob.isPlayerClass() && Game.userAccount().getLastPurchaseTime() > 0)
                    {
                        if (System.currentTimeMillis() - Game.userAccount().getLastPurchaseTime() < 5 * 60 * 1000)
                        {
                            for (int zz = 0; zz < Game.userAccount().getSkins().size; zz++)
                            {
                                Skin skin33 = Game.userAccount().getSkins().get(zz);
                                if (skin33.getNick().equals(blob.getName()))
                                {
                                    blob.setSkin(skin33.getSkinId());
                                    break;
                                }
                            }
                            for (int znn = 0; znn < Game.userAccount().getClans().size; znn++)
                            {
                                Clan clan = Game.userAccount().getClans().get(znn);
                                if (blob.getName().toLowerCase().startsWith(clan.getClanPrefix()))
                                {
                                    blob.setSkin(clan.getSkinId());
                                    break;
                                }
                            }

                        }
                        else
                        {
                            Game.userAccount().setLastPurchaseTime(0);
                        }
                    }
                    else
                    {
                        blob.setSkin(skin);
                    }
                }
                blob.setColor(color);
            }
        }

        int destroyCount = b.getInt();
        for (int i = 0; i < destroyCount; i++)
        {
            int id = b.getInt();
            Blob blob = level.getBlob(id);
            if (blob != null)
            {
                blob.setVisibility(0);
            }
        }
    }


    private static void viewUpdate(ByteBuffer b)
    {
    }


    /**
     * Opcode 0x14 empties the level and forgets the recorded killer. Nothing happens without a
     * level.
     */
    private static void clearAll(ByteBuffer b)
    {
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }
        level.clear();
        Player.setKiller(null);
    }

    private static void drawLine(ByteBuffer b)
    {
    }


    private static void markPlayerBlob(ByteBuffer b)
    {
    }

    /**
     * Opcode 0x25 carries one JSON object whose "users", "config" and "you" values are passed to
     * the admin panel as strings. A missing key becomes the text "null" through String.valueOf.
     * Without a HUD the packet is not read.
     */
    private static void adminkaData(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        Json json = new Json();
        String str = encode(b);
        HashMap<String, Object> out = json.fromJson(HashMap.class, str);
        String usersOnline = String.valueOf(out.get("users"));
        String serverInfo = String.valueOf(out.get("config"));
        String loggedUserInfo = "";
        try
        {
            loggedUserInfo = String.valueOf(out.get("you"));
        }
        catch (Exception ignored)
        {

        }
        Game.dialogs().showAdminkaPanel(usersOnline, serverInfo, loggedUserInfo);
    }

    private static void chatModeration(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        // Switching to big-endian and then byte-swapping reads the pid as little-endian in effect.
        // The order is set back because the buffer's order persists for any later reads.
        b.order(ByteOrder.BIG_ENDIAN);
        byte type = b.get();
        int pid = little2big(b.getInt());
        b.order(ByteOrder.LITTLE_ENDIAN);
        // Types 1 and 3 act on one message by pid, type 2 acts on all messages from the same IP,
        // and other types are ignored.
        if (type == (byte) 1 || type == (byte) 3)
        {
            hud.getChat().moderateMessage(pid, type);
        }
        if (type == (byte) 2)
        {
            hud.getChat().moderateMessagesByIP(pid, type);
        }
    }

    /**
     * Six ints: the all-time top three, then the monthly top three, in that order.
     */
    private static void parseTop3LevelsPlayers(ByteBuffer b)
    {
        int all1 = b.getInt();
        int all2 = b.getInt();
        int all3 = b.getInt();
        int month1 = b.getInt();
        int month2 = b.getInt();
        int month3 = b.getInt();
        Game.settings().updateAllTimeTop3(all1, all2, all3);
        Game.settings().updateMonthTop3(month1, month2, month3);
    }

    /**
     * Opcode 0x31 rebuilds the leaderboard: an int count of entries (int pid and nick each), then
     * an optional trailer of per-row level data.
     */
    private static void updateLeaderboard(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        hud.getLeaderboard().clear();
        int count = b.getInt();

        // Both team-phase flags are cleared first, so after the loop they reflect only the marker
        // texts found in this packet.
        Game.connection().setTbdingame(false);
        Game.connection().setTbdChooseTeamPhase(false);

        for (int i = 0; i < count; i++)
        {
            int pid = b.getInt();
            String nick = encode(b);
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                if (nick.indexOf("*** Team 1 ***") >= 0)
                {
                    Game.connection().setTbdingame(true);
                }
                if (nick.indexOf("Game over!") >= 0)
                {
                    Game.connection().setTbdingame(true);
                }
                if (nick.indexOf("Choose your team!") >= 0)
                {
                    Game.connection().setTbdChooseTeamPhase(true);
                }
                hud.updateChooseTeamButtons();
            }
            // A nick split by ":::" into 4 parts gives name, level, an unused part and url id, and
            // the season is set to -1; a fifth part supplies the season level. Example:
            // "Bob:::12:::x:::345" adds Bob at level 12 with url "345". Other part counts add
            // nothing, and a non-numeric level throws, which ends the rebuild partway.
            if (nick.indexOf(":::") >= 0)
            {
                String[] split = nick.split(":::");
                if (split.length == 4)
                {
                    hud.getLeaderboard().add(i, split[0]);
                    hud.getLeaderboard().setLevel(i, Integer.valueOf(split[1]));
                    hud.getLeaderboard().setLevelSeason(i, -1);
                    hud.getLeaderboard().setUrlID(i, split[3]);
                }
                if (split.length == 5)
                {
                    hud.getLeaderboard().add(i, split[0]);
                    hud.getLeaderboard().setLevel(i, Integer.valueOf(split[1]));
                    hud.getLeaderboard().setLevelSeason(i, Integer.valueOf(split[4]));
                    hud.getLeaderboard().setUrlID(i, split[3]);
                }
            }
            else
            {
                // Plain entries are added at the pid, while the split entries above use the loop
                // index.
                hud.getLeaderboard().add(pid, nick);
            }
        }

        // The trailer is an int count, then fixed-size rows, and the row size decides the layout:
        // 9 bytes is level short + icon byte + user int + season short, 7 bytes has no season.
        // Example: count 3 with 27 bytes left gives 9, so seasons are read. Any other size falls
        // back to the 7-byte layout.
        if (b.remaining() >= 4)
        {
            count = b.getInt();
            if (count > 0)
            {
                int size = b.remaining();
                // entry size tells whether season levels are included
                int type = 1;
                if (size / count == 9)
                {
                    type = 2;
                }
                if (size / count == 7)
                {
                    type = 1;
                }
                if (type == 1)
                {
                    for (int i = 0; i < count; i++)
                    {
                        short level = b.getShort();
                        byte icon = b.get();
                        int userID = b.getInt();
                        hud.getLeaderboard().setLevel(i, level);
                        hud.getLeaderboard().setUrlID(i, String.valueOf(userID));
                    }
                }
                if (type == 2)
                {
                    for (int i = 0; i < count; i++)
                    {
                        short level = b.getShort();
                        byte icon = b.get();
                        int userID = b.getInt();
                        short seasonLevel = b.getShort();
                        hud.getLeaderboard().setLevel(i, level);
                        hud.getLeaderboard().setUrlID(i, String.valueOf(userID));
                        hud.getLeaderboard().setLevelSeason(i, seasonLevel);
                    }
                }
            }
        }
    }


    /**
     * Only a count of exactly 3 is handled: three floats read as red, green and blue shares, shown
     * as whole percents. Example: 0.456 shows as 45%.
     */
    private static void updateLeaderboardTeam(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        hud.getLeaderboard().clear();
        int count = b.getInt();
        if (count == 3)
        {
            float r, g, blue;
            r = b.getFloat();
            g = b.getFloat();
            blue = b.getFloat();
            hud.getLeaderboard().add(0, I18n.RED.get() + ": " + (int) (r * 100) + "%");
            hud.getLeaderboard().add(0, I18n.GREEN.get() + ": " + (int) (g * 100) + "%");
            hud.getLeaderboard().add(0, I18n.BLUE.get() + ": " + (int) (blue * 100) + "%");
        }
    }


    /**
     * The border comes as four doubles (left, top, right, bottom) narrowed to float. The world
     * updates flip y using it, so it must arrive before them.
     */
    private static void setBorder(ByteBuffer b)
    {
        Level level = Game.screens().getLevel();
        if (level == null)
        {
            return;
        }
        float left, top, right, bottom;
        left = (float) b.getDouble();
        top = (float) b.getDouble();
        right = (float) b.getDouble();
        bottom = (float) b.getDouble();
        level.setWorldBorder(left, top, right, bottom);
    }


    /**
     * Only raises the wrong-password flag in settings; the packet body is not read.
     */
    private static void setWrongPassword(ByteBuffer b)
    {
        GameScreen gs = Game.screens().getGameScreen();
        Game.settings().setWrongServerPassword(true);
    }


    /**
     * Reason bytes 1 to 19 each append a matching localized reason after the kicked text. Any
     * other value leaves only the prefix.
     */
    private static void setKicked(ByteBuffer b)
    {
        byte reason = b.get();

        String s2 = I18n.YOU_HAVE_BEEN_KICKED.get() + ". ";
        if (reason == 0x01)
        {
            s2 = s2 + I18n.BAN_REASON_1.get();
        }
        else if (reason == 0x02)
        {
            s2 = s2 + I18n.BAN_REASON_2.get();
        }
        else if (reason == 0x03)
        {
            s2 = s2 + I18n.BAN_REASON_3.get();
        }
        else if (reason == 0x04)
        {
            s2 = s2 + I18n.BAN_REASON_4.get();
        }
        else if (reason == 0x05)
        {
            s2 = s2 + I18n.BAN_REASON_5.get();
        }
        else if (reason == 0x06)
        {
            s2 = s2 + I18n.BAN_REASON_6.get();
        }
        else if (reason == 0x07)
        {
            s2 = s2 + I18n.BAN_REASON_7.get();
        }
        else if (reason == 0x08)
        {
            s2 = s2 + I18n.BAN_REASON_8.get();
        }
        else if (reason == 0x09)
        {
            s2 = s2 + I18n.BAN_REASON_9.get();
        }
        else if (reason == 0x0A)
        {
            s2 = s2 + I18n.BAN_REASON_10.get();
        }
        else if (reason == 0x0B)
        {
            s2 = s2 + I18n.BAN_REASON_11.get();
        }
        else if (reason == 0x0C)
        {
            s2 = s2 + I18n.BAN_REASON_12.get();
        }
        else if (reason == 0x0D)
        {
            s2 = s2 + I18n.BAN_REASON_13.get();
        }
        else if (reason == 0x0E)
        {
            s2 = s2 + I18n.BAN_REASON_14.get();
        }
        else if (reason == 0x0F)
        {
            s2 = s2 + I18n.BAN_REASON_15.get();
        }
        else if (reason == 0x10)
        {
            s2 = s2 + I18n.BAN_REASON_16.get();
        }

        else if (reason == 0x11)
        {
            s2 = s2 + I18n.BAN_REASON_17.get();
        }

        else if (reason == 0x12)
        {
            s2 = s2 + I18n.BAN_REASON_18.get();
        }

        else if (reason == 0x13)
        {
            s2 = s2 + I18n.BAN_REASON_19.get();
        }
        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {

            // The dialog flag is set before exiting, so the dialog code can tell this exit came
            // from a kick or ban.
            Game.dialogs().kickbangot = true;
            gs.exitWithError(s2, true);
        }
    }


    private static void setClanHouseBan(ByteBuffer b)
    {
        byte reason = b.get();
        short timer = 0;

        // The timer short is optional. When the packet ends after the reason, the underflow is
        // caught and the timer stays 0.
        try
        {
            timer = b.getShort();
        }
        catch (BufferUnderflowException ex)
        {

        }

        String s2 = I18n.YOU_HAVE_BEEN_BANNED_LOCAL.get() + ". ";
        if (reason == 0x01)
        {
            s2 += I18n.BAN_REASON_1.get();
        }
        else if (reason == 0x02)
        {
            s2 += I18n.BAN_REASON_2.get();
        }
        else if (reason == 0x03)
        {
            s2 += I18n.BAN_REASON_3.get();
        }
        else if (reason == 0x04)
        {
            s2 += I18n.BAN_REASON_4.get();
        }
        else if (reason == 0x05)
        {
            s2 += I18n.BAN_REASON_5.get();
        }
        else if (reason == 0x06)
        {
            s2 += I18n.BAN_REASON_6.get();
        }
        else if (reason == 0x07)
        {
            s2 += I18n.BAN_REASON_7.get();
        }
        else if (reason == 0x08)
        {
            s2 += I18n.BAN_REASON_8.get();
        }
        else if (reason == 0x09)
        {
            s2 += I18n.BAN_REASON_9.get();
        }
        else if (reason == 0x0A)
        {
            s2 += I18n.BAN_REASON_10.get();
        }
        else if (reason == 0x0B)
        {
            s2 += I18n.BAN_REASON_11.get();
        }
        else if (reason == 0x0C)
        {
            s2 += I18n.BAN_REASON_12.get();
        }
        else if (reason == 0x0D)
        {
            s2 += I18n.BAN_REASON_13.get();
        }
        else if (reason == 0x0E)
        {
            s2 += I18n.BAN_REASON_14.get();
        }
        else if (reason == 0x0F)
        {
            s2 += I18n.BAN_REASON_15.get();
        }
        else if (reason == 0x10)
        {
            s2 += I18n.BAN_REASON_16.get();
        }

        else if (reason == 0x11)
        {
            s2 += I18n.BAN_REASON_17.get();
        }

        else if (reason == 0x12)
        {
            s2 += I18n.BAN_REASON_18.get();
        }

        else if (reason == 0x13)
        {
            s2 += I18n.BAN_REASON_19.get();
        }

        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {
            Game.dialogs().kickbangot = true;

            // A positive timer exits with a countdown; 0 or a negative value exits with a plain
            // error.
            if (timer > 0)
            {
                gs.exitWithBanTimer(s2, timer);
            }
            else
            {
                gs.exitWithError(s2, true);
            }
        }
    }


    /**
     * Opcode 0x5A: uptime and online players as doubles, then optional cell and mass totals if
     * bytes remain. Uptime becomes value / 60 + 1 truncated, so 150 gives 2.5 + 1 = 3.5 and is
     * stored as 3.
     */
    private static void setUptime(ByteBuffer b)
    {
        double uptime = b.getDouble();
        double onlinePlayers = b.getDouble();

        uptime = uptime / 60.0;
        uptime = uptime + 1;

        if (b.hasRemaining())
        {
            double onlineCells = b.getDouble();
            Game.connection().getServerParams().setTotalCells((int) onlineCells);
        }

        if (b.hasRemaining())
        {
            double onlineMass = b.getDouble();
            Game.connection().getServerParams().setTotalMass((int) onlineMass);
        }

        Game.connection().getServerParams().setPlayersOnline((int) onlinePlayers);
        Game.connection().getServerParams().setUptime((int) uptime);

        // These two reads use absolute indices counted from the start of the buffer, opcode byte
        // included, and do not move the position. The pid sits at index 70 and the food mass
        // double at 74.
        if (b.capacity() > 69)
        {
            int pid = b.getInt(70);
            Game.connection().getServerParams().setPlayerPID(pid);
        }

        if (b.capacity() > 74)
        {
            double food = b.getDouble(74);
            Game.connection().getServerParams().setTotalFoodMass((int) food);
        }
    }


    /**
     * A global ban always exits with timer -1, so the ban dialog gets no countdown.
     */
    private static void setBan(ByteBuffer b)
    {
        byte reason = b.get();

        String s = I18n.YOU_HAVE_BEEN_BANNED_GLOBAL.get() + ". ";
        if (reason == 0x01)
        {
            s += I18n.BAN_REASON_1.get();
        }
        else if (reason == 0x02)
        {
            s += I18n.BAN_REASON_2.get();
        }
        else if (reason == 0x03)
        {
            s += I18n.BAN_REASON_3.get();
        }
        else if (reason == 0x04)
        {
            s += I18n.BAN_REASON_4.get();
        }
        else if (reason == 0x05)
        {
            s += I18n.BAN_REASON_5.get();
        }
        else if (reason == 0x06)
        {
            s += I18n.BAN_REASON_6.get();
        }
        else if (reason == 0x07)
        {
            s += I18n.BAN_REASON_7.get();
        }
        else if (reason == 0x08)
        {
            s += I18n.BAN_REASON_8.get();
        }
        else if (reason == 0x09)
        {
            s += I18n.BAN_REASON_9.get();
        }
        else if (reason == 0x0A)
        {
            s += I18n.BAN_REASON_10.get();
        }
        else if (reason == 0x0B)
        {
            s += I18n.BAN_REASON_11.get();
        }
        else if (reason == 0x0C)
        {
            s += I18n.BAN_REASON_12.get();
        }
        else if (reason == 0x0D)
        {
            s += I18n.BAN_REASON_13.get();
        }
        else if (reason == 0x0E)
        {
            s += I18n.BAN_REASON_14.get();
        }
        else if (reason == 0x0F)
        {
            s += I18n.BAN_REASON_15.get();
        }
        else if (reason == 0x10)
        {
            s += I18n.BAN_REASON_16.get();
        }

        else if (reason == 0x11)
        {
            s += I18n.BAN_REASON_17.get();
        }

        else if (reason == 0x12)
        {
            s += I18n.BAN_REASON_18.get();
        }

        else if (reason == 0x13)
        {
            s += I18n.BAN_REASON_19.get();
        }

        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {

            Game.dialogs().kickbangot = true;
            gs.exitWithBanTimer(s, (short) -1);
        }
    }


    /**
     * Connection limit, slot limit and nick limit each exit with a fixed localized message. Only
     * the slot limit passes false as the second argument.
     */
    private static void setConnLimit(ByteBuffer b)
    {
        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {
            gs.exitWithError(I18n.TOO_MANY_CONNECTIONS.get(), true);
        }
    }


    private static void setSlotsLimit(ByteBuffer b)
    {
        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {
            gs.exitWithError(I18n.NO_MORE_SLOTS.get(), false);
        }
    }


    private static void setNicksLimit(ByteBuffer b)
    {
        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {
            gs.exitWithError(I18n.TOO_MANY_NICKS.get(), true);
        }
    }


    /**
     * Opcodes 0x5F and 0x65 both just move this client to spectating.
     */
    private static void setGoToSpec(ByteBuffer b)
    {
        Game.connection().spectate();
    }


    private static void setGameMode(ByteBuffer b)
    {
    }

    /**
     * One type byte. Types 1 and 2 show or hide the auto-W state, types 3 to 8 set the chat
     * cooldown to 8 - type (3 gives 5, 7 gives 1, 8 gives 0), and type 9 starts an explosion
     * effect when supernova effects are enabled.
     */
    private static void setHUDdata(ByteBuffer b)
    {
        byte type = b.get();
        // type 1 == open autoWstate button
        // type 2 == close autoWstate button
        Hud hud = Game.screens().getHud();
        boolean result;
        result = type == 0x01;
        if (type == 0x01 || type == 0x02)
        {
            if (hud != null)
            {
                hud.setAutoWstate(result);
                hud.updateAutoWbutton();
            }
        }


        if ((type >= 0x03) && (type <= 0x08))
        {

            int coolDownChat = 8 - Integer.valueOf(type);
            if (type == 0x08)
            {
                //chat cooldown is disabled;
                coolDownChat = 0;
            }
            if (hud != null)
            {
                hud.getChat().setCoolDown(coolDownChat);
                hud.updateCooldownButton();
            }
        }

        if (type == 0x09 && Game.settings().isSupernovaEffects())
        {
            Game.screens().getGameScreen().getLevel().setMakeExplosion(true);
        }
    }


    /**
     * When the server asks for the name, the full join is sent again from saved settings, followed
     * by the last clan-house password.
     */
    private static void requestSendName(ByteBuffer b)
    {
        startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
        setPassword(Game.settings().getLastClanHousePassword());
    }


    /**
     * The protocol is a signed byte. An unknown higher version is logged only while a game screen
     * exists, and parsing goes on with the new value either way.
     */
    private static void setServerProtocol(ByteBuffer b)
    {
        serverProtocol = b.get();
        GameScreen gs = Game.screens().getGameScreen();
        if (serverProtocol > MAX_SERVER_PROTOCOL && gs != null)
        {
            Gdx.app.error(I18n.UNSUPPORTED_SERVER_PROTOCOL.get(), serverProtocol + " (" + MAX_SERVER_PROTOCOL + ")");
        }
    }

    /**
     * Old chat format: a flags byte, optional pids, an RGB colour, then a name string like
     * "(123)Bob" and the message. Bit 0x02 gives one pid and 0x04 two; 0x08 skips 16 bytes. They
     * are tested in that order, so only the first set bit counts.
     */
    private static void addChatMessage(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }

        byte flags = b.get();
        int pid2 = -1;
        int pid1 = -1;

        if ((flags & 0x02) != 0)
        {
            // The buffer is little-endian, so reading and then swapping yields the big-endian
            // value of these four bytes.
            pid1 = little2big(b.getInt());

        }
        else if ((flags & 0x04) != 0)
        {
            pid1 = little2big(b.getInt());
            pid2 = little2big(b.getInt());
        }
        else if ((flags & 0x08) != 0)
        {
            b.position(b.position() + 16);
        }

        Color color = getColor(b);
        String name = encode(b);
        String message = encode(b);
        // first string is "(userID)rest"
        int minosID = name.indexOf(')', 1);

        int userID = Integer.parseInt(name.substring(1, minosID));
        name = name.substring(minosID + 1);
        hud.getChat().addMessage(userID, name, message, color, new Date(), pid1, pid2);
    }


    /**
     * Reverses the byte order of an int, like Integer.reverseBytes: 0x11223344 becomes 0x44332211.
     */
    private static int little2big(final int i)
    {
        return (i & 0xff) << 24 | (i & 0xff00) << 8 | (i & 0xff0000) >> 8 | (i >>> 24);
    }

    /**
     * New chat format: a run of fixed-width fields, then four strings. The ints are byte-swapped,
     * and the two shorts are read big-endian by flipping the buffer order for them only. Of the
     * four skin bytes only the last is passed on; the others are still read to stay aligned.
     */
    private static void addChatMessageNew(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }

        int ruid = little2big(b.getInt());
        int markers = little2big(b.getInt());
        int messageType = b.get() & 0xff;
        int pid2 = little2big(b.getInt());
        Color color = getColor(b);
        int pid1 = little2big(b.getInt());
        b.order(ByteOrder.BIG_ENDIAN);
        int userFace = b.getShort() & 0xffff;
        int sourceRequestPort = b.getShort() & 0xffff;
        b.order(ByteOrder.LITTLE_ENDIAN);
        byte skinType = b.get();
        byte skinGradient = b.get();
        byte skinSocial = b.get();
        int skinSpacer = b.get() & 0xff;
        String nick = encode(b);
        String text = encode(b);
        String id = encode(b);
        String input = encode(b);

        hud.getChat().addMessageNew(ruid, markers, nick, text, id, input, pid1, pid2, messageType, color, new Date(), userFace, sourceRequestPort, skinSpacer);
    }


    private static void setHighScore(ByteBuffer b)
    {
    }


    private static void setGoToSpecArena(ByteBuffer b)
    {
        Game.connection().spectate();
    }


    /**
     * The reconnect is scheduled through Threads.postRunAfter with 200, not called inline, so it
     * does not run while this packet is still being parsed.
     */
    private static void requestReconnect(ByteBuffer b)
    {
        Threads.postRunAfter(200, new Runnable()
        {
            @Override
            public void run()
            {
                Game.connection().reconnect();
            }
        });
    }


    /**
     * Level 1 is full admin and 2 local admin, and both are stored. Level 0 only hides the admin
     * button, leaving any stored level in place.
     */
    private static void setPermissionLevel(ByteBuffer b)
    {
        byte res = b.get();
        if (res == 1)
        {
            Gdx.app.log("setPermissionLevel", "You're admin / full moder");
            Game.connection().getServerParams().setPermLevel(1);

        }
        else if (res == 0)
        {
            Gdx.app.log("setPermissionLevel", "You're user");
            if (Game.screens().getHud() != null && Game.screens().getHud().getServeradminButton() != null)
            {
                Game.screens().getHud().getServeradminButton().setVisible(false);
            }
        }
        else if (res == 2)
        {
            Gdx.app.log("setPermissionLevel", "You're local admin");
            Game.connection().getServerParams().setPermLevel(2);
        }

    }


    /**
     * The leader's skin id is always present. Their id and name follow only when bytes remain, and
     * otherwise stay 0 and "".
     */
    private static void updateServerLeader(ByteBuffer b)
    {
        int skinId = b.getInt();
        int leaderId = 0;
        String leaderName = "";
        if (b.hasRemaining())
        {
            leaderId = b.getInt();
            leaderName = encode(b);
        }
        Game.connection().getServerParams().setLeaderSkinId(skinId, leaderId, leaderName);
    }


    private static void updateChallengeProgress(ByteBuffer b)
    {
        // The value is read before the HUD check, so the packet is consumed even when no HUD
        // exists.
        int current = b.getInt();
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        hud.updateChallengeProgressValue(current);
    }


    /**
     * Old private message: a skipped byte and int, an RGB colour, then three strings. The first
     * holds "(id)name"; the third is passed as the text and the second after it.
     */
    private static void addPrivateMessage(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        b.get();
        b.getInt();
        Color color = getColor(b);
        String name = encode(b);
        String second = encode(b);
        String third = encode(b);
        // first string is "(userID)rest"
        int minosID = name.indexOf(')', 1);
        int userID = Integer.parseInt(name.substring(1, minosID));
        name = name.substring(minosID + 1);
        hud.getChat().addPrivateMessage(userID, name, third, second, color, new Date());
    }


    /**
     * Same fixed fields as the new chat format, but all four skin bytes except the last are
     * skipped. Five strings follow: nick, text, target, message and input.
     */
    private static void addPrivateMessageNew(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }

        int ruid = little2big(b.getInt());
        int markers = little2big(b.getInt());
        int messageType = b.get() & 0xff;
        int pid2 = b.getInt();
        Color color = getColor(b);
        int pid1 = little2big(b.getInt());
        b.order(ByteOrder.BIG_ENDIAN);
        int userFace = b.getShort() & 0xffff;
        int sourceRequestPort = b.getShort() & 0xffff;
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.get();
        b.get();
        b.get();
        int skinSpacer = b.get() & 0xff;
        String nick = encode(b);
        String text = encode(b);
        String target = encode(b);
        String message = encode(b);
        String input = encode(b);

        // strip the "!pm <receiver> " command prefix
        if (message.toLowerCase().startsWith("!pm ") && message.split(" ").length > 2)
        {
            message = message.substring(message.indexOf(" ", message.indexOf(" ") + 1) + 1);
        }

        hud.getChat().addPrivateMessageNew(ruid, markers, nick, text, message, input, pid1, pid2, messageType, color, new Date(), userFace, sourceRequestPort, skinSpacer, target);
    }


    /**
     * Shows the reboot banner through the game screen's HUD when a game screen exists.
     */
    private static void showReboot(ByteBuffer b)
    {
        GameScreen gs = Game.screens().getGameScreen();
        if (gs != null)
        {
            gs.getHud().showReboot();
        }
    }


    /**
     * Opcodes 0x6C, 0x6D, 0x6E, 0x70 and 0x71 each just raise one flag in settings, read no body,
     * and leave it to the code that reads the settings to react.
     */
    private static void setLKonly(ByteBuffer b)
    {
        Game.settings().setLkOnly(true);
    }


    private static void setNonEmptyLkOnly(ByteBuffer b)
    {
        Game.settings().setNonEmptyLkOnly(true);
    }


    private static void setTokenExpired(ByteBuffer b)
    {
        Game.settings().setTokenExpired(true);
    }


    private static void setAccountBanned(ByteBuffer b)
    {
        Game.settings().setYourAccountBanned(true);
    }


    private static void setAccountIsNotOnWhiteList(ByteBuffer b)
    {
        Game.settings().setYourAccountIsNotOnWhiteList(true);
    }


    /**
     * Only a reply carrying the token of the last ping is timed, as the current time minus the
     * request time in milliseconds. Stale replies are ignored.
     */
    private static void parsePingReply(ByteBuffer b)
    {
        int data = b.getInt();
        if (data == Game.connection().getLastPingRequestData())
        {
            long dt = System.currentTimeMillis() - Game.connection().getLastPingRequestTime();
            Game.connection().setPing((int) dt);
        }
    }


    /**
     * One pixel: x and y as doubles truncated to int, then a colour index, drawn fully opaque. The
     * processing flag is raised only around the addPixel call.
     */
    private static void parseSinglePixel(ByteBuffer b)
    {
        Game.settings().setProcessingStartingPixels(true);
        int x = (int) b.getDouble();
        int y = (int) b.getDouble();
        int colorID = b.get() & 0xff;
        Color pixelColor;

        int[] col = Colors.getColorSet(colorID);
        pixelColor = getColorNew(col[0], col[1], col[2]);

        pixelColor.a = 1.0f;

        // The assert runs only when assertions are enabled. Otherwise a missing level fails at the
        // call below, and handleBytes logs it.
        assert Game.screens().getLevel() != null;
        Game.screens().getLevel().addPixel(x, y, pixelColor, colorID);
        Game.settings().setProcessingStartingPixels(false);
    }


    private static void parseMassPixels(ByteBuffer b)
    {
        Color pixelColor;

        // Entries are 9 bytes (int x, int y, colour byte). Example: 20 bytes left gives 2 pixels,
        // and the 2 extra bytes are left unread.
        int count = b.remaining() / 9;
        if (count > 0)
        {
            Game.settings().setProcessingStartingPixels(true);
            for (int i = 0; i < count; i++)
            {
                int x = b.getInt();
                int y = b.getInt();
                int colorID = b.get() & 0xff;
                int[] col = Colors.getColorSet(colorID);
                pixelColor = getColorNew(col[0], col[1], col[2]);
                pixelColor.a = 1.0f;
                assert Game.screens().getLevel() != null;
                Game.screens().getLevel().addPixel(x, y, pixelColor, colorID);
            }
            Game.settings().setProcessingStartingPixels(false);
        }
    }


    /**
     * Opcode 0x7A: a fixed run of fields that must all be read in order to stay aligned, though
     * only score, current-level score, level, next-level score and the percent byte are used.
     */
    private static void levelData(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        double score = b.getDouble();
        double scoreCurrLevel = b.getDouble();
        short absLevel = b.getShort();
        short level = b.getShort();
        double scoreNextLevel = b.getDouble();
        byte avatar = b.get();
        double eatenSkill = b.getDouble();
        byte smthPercent = b.get();
        double winrateSkill = b.getDouble();
        double eatenScaleSkill = b.getDouble();
        byte eatenGamesGlory = b.get();

        // The percent is a signed byte. Values above 100 are capped, -1 (0xFF) becomes 0, and a
        // zero total score forces 0 whatever was sent.
        if (smthPercent > 100)
        {
            smthPercent = 100;
        }
        else if (smthPercent == -1)
        {
            smthPercent = 0;
        }

        if (score == 0.0)
        {
            smthPercent = 0;
        }

        hud.getLevelBar().setLevel(String.valueOf(level));
        hud.getLevelBar().setExperience(smthPercent, (int) scoreCurrLevel);
        hud.setGlobalLevel(level);
        hud.setGlobalExp((long) score);
        hud.setExpNeeded((long) scoreNextLevel);
    }

    /**
     * Same layout and percent rules as levelData, applied to the season bar and season totals.
     */
    private static void levelSeasonData(ByteBuffer b)
    {
        Hud hud = Game.screens().getHud();
        if (hud == null)
        {
            return;
        }
        double score = b.getDouble();
        double scoreCurrLevel = b.getDouble();
        short absLevel = b.getShort();
        short level = b.getShort();
        double scoreNextLevel = b.getDouble();
        byte avatar = b.get();
        double eatenSkill = b.getDouble();
        byte smthPercent = b.get();
        double winrateSkill = b.getDouble();
        double eatenScaleSkill = b.getDouble();
        byte eatenGamesGlory = b.get();

        if (smthPercent > 100)
        {
            smthPercent = 100;
        }
        else if (smthPercent == -1)
        {
            smthPercent = 0;
        }

        if (score == 0.0)
        {
            smthPercent = 0;
        }

        hud.getLevelSeasonBar().setLevel(String.valueOf(level));
        hud.getLevelSeasonBar().setExperience(smthPercent, (int) scoreCurrLevel);
        hud.setSeasonLevel(level);
        hud.setSeasonExp((long) score);
        hud.setSeasonExpNeeded((long) scoreNextLevel);
    }

    /**
     * Hands the received PvP id to the lobby socket to request a direct session.
     */
    private static void pvpId(ByteBuffer b)
    {
        int pvpId = b.getInt();
        Game.connection().getLobbySocket().pvpDirectRequestSession(pvpId);
    }

    /**
     * Unpacks the seven decimal digits written by sendWinnderVote. Example: 27123456 gives century
     * 27, then 1, 2, 3, 4, 5, 6. The vote menu opens only when the century is 0x1B (27).
     */
    private static void openWinnerVote(ByteBuffer b)
    {
        int full = b.getInt();
        int century = full / 1000000;
        int decade = (full / 100000) % 10;
        int year = (full / 10000) % 10;
        int month = (full / 1000) % 10;
        int day = (full / 100) % 10;
        int half = (full / 10) % 10;
        int quarter = full % 10;

        if (century == 0x1B)
        {
            Game.dialogs().showWinnerVoteMenu(century, decade, year, month, day, half, quarter);
        }

    }

    /**
     * The JSON object maps keys to arrays and is copied into an ObjectMap. An empty object changes
     * nothing.
     */
    private static void updateColoredNicks(ByteBuffer b)
    {
        Json json = new Json();
        String str = encode(b);
        Map<String, Array> out1 = json.fromJson(HashMap.class, str);
        ObjectMap<String, Array<String>> out = new ObjectMap<String, Array<String>>();
        for (Map.Entry<String, Array> string : out1.entrySet())
        {
            out.put(string.getKey().toString(), string.getValue());
        }
        if (out.size > 0)
        {
            Game.userDatabase().updateColoredNicks(out);
            Gdx.app.log("In-game update", "Chat colored nicks and icons");
        }
    }

    /**
     * One type byte, the score as a double narrowed to float, and the board number as a short.
     */
    private static void getRating(ByteBuffer b)
    {
        byte type = b.get();
        double score = b.getDouble();
        short board = b.getShort();
        Game.connection().getServerParams().setRatingData(type, board, (float) score);
    }

    /**
     * The DQ timer int goes straight to the HUD and is printed to standard output. The HUD is not
     * null-checked here.
     */
    private static void showDQoverlay(ByteBuffer b)
    {
        int dqTimer = b.getInt();
        Game.screens().getHud().setDqTimer(dqTimer);
        System.out.println("dqtimer = " + dqTimer);

    }

    /**
     * Overwrites the HUD's DQ timer with the server's value.
     */
    private static void syncDQtimer(ByteBuffer b)
    {
        int dqTimer = b.getInt();
        int old = (int) Game.screens().getHud().getDqTimer();
        Game.screens().getHud().setDqTimer(dqTimer);
    }

    /**
     * A JSON object whose members map player ids to skin strings. Each pair is stored on the
     * connection, and then the complete set is requested.
     */
    private static void parseLiveDataSkinInfo(ByteBuffer b)
    {
        String s = encode(b);
        JsonReader reader = new JsonReader();
        JsonValue jsonValue = reader.parse(s);
        for (JsonValue jsonPlayerValue : jsonValue)
        {
            JsonValue playerID = jsonPlayerValue;
            Game.connection().setLiveDataSkin(playerID.name, playerID.asString());
        }
        Game.connection().getLiveDataSkinsAll();
    }


    /**
     * Nine bytes are always read. The fields after them are each read only if bytes remain, in a
     * fixed order, so a shorter packet leaves the trailing ones at 0 and a new ServerParams
     * replaces the old one.
     */
    private static void setServerParams(ByteBuffer b)
    {
        byte minions = b.get();
        byte norung = b.get();
        byte quickpellets = b.get();
        byte virusfish = b.get();
        byte balanymask = b.get();
        byte food = b.get();
        byte botcount = b.get();
        byte mines = b.get();
        byte naturebots = b.get();

        byte fpsLimit = 0;
        byte newMode = 0;
        if (b.hasRemaining())
        {
            fpsLimit = b.get();
        }
        if (b.hasRemaining())
        {
            newMode = b.get();
        }

        byte boostMode = 0;
        if (b.hasRemaining())
        {
            boostMode = b.get();
        }
        int copyrights = 0;
        if (b.hasRemaining())
        {
            copyrights = b.getInt();
        }
        byte pbcitycount = 0;
        if (b.hasRemaining())
        {
            pbcitycount = b.get();
        }
        byte pbcityprob = 0;
        if (b.hasRemaining())
        {
            pbcityprob = b.get();
        }
        int flnaka = 0;
        if (b.hasRemaining())
        {
            flnaka = b.getInt();
        }

        ServerParams serverParams = new ServerParams(minions, norung, quickpellets, virusfish, balanymask, food, botcount, mines, naturebots, fpsLimit, newMode, boostMode, copyrights, pbcitycount, pbcityprob, flnaka);
        Game.connection().setServerParams(serverParams);
    }


    /**
     * Packs R, G, B and alpha 0xFF into the RGBA8888 int that libGDX Color(int) expects. Each part
     * keeps its low 8 bits: (255, 128, 0) gives 0xFF8000FF.
     */
    public static Color getColorNew(int R, int G, int B)
    {
        int intColor = (0xff & R) << 24 | (0xff & G) << 16 | (0xff & B) << 8 | (0xff & 0xff);
        return new Color(intColor);
    }


    /**
     * Reads three bytes as R, G and B and packs them with full alpha, like getColorNew.
     */
    static Color getColor(ByteBuffer b)
    {
        byte r = b.get();
        byte g = b.get();
        byte blue = b.get();
        int intColor = (0xff & r) << 24 | (0xff & g) << 16 | (0xff & blue) << 8 | (0xff & 0xff);
        return new Color(intColor);
    }


    // reads a zero-terminated UTF-16 string
    static String encode(ByteBuffer buff)
    {
        StringBuilder sb = new StringBuilder();
        char c;

        // Reads chars in the buffer's current order until a NUL, which is consumed, or until fewer
        // than 2 bytes remain. A string without its terminator at the end of the buffer still
        // comes back whole.
        while (buff.remaining() > 1 && (c = buff.getChar()) != '\0')
        {
            sb.append(c);
        }

        String str = sb.toString();

        sb.setLength(0);

        return str;
    }


    /**
     * Writes each char as 2 bytes in the buffer's order and adds no terminator, so callers reserve
     * 2 × length bytes and the receiver must know where the string ends.
     */
    static void putString(ByteBuffer b, String s)
    {
        char[] ch = new char[s.length()];
        s.getChars(0, s.length(), ch, 0);
        for (int i = 0; i < ch.length; i++)
        {
            b.putChar(ch[i]);
        }
    }
}
