/*
 * Refreshes the tower state on UserAccountWebApi from a JSON response, following the same steps as
 * UserAccountWebApi$25 except that the sticker cashback keys are ignored and the tower summary is
 * logged under "Challenge". towerData, towerLevels and towerRewards are replaced with empty
 * objects first, then filled from the optional "tower", "towerlevelinfo" and "towerrewardinfo"
 * sections. Balance and PvP balance change only when their keys exist. It returns false only for a
 * present status that checkStatus rejects.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;

import pw.mirivia.data.useritems.TowerData;
import pw.mirivia.data.useritems.TowerLevel;
import pw.mirivia.data.useritems.TowerReward;
import pw.mirivia.engine.Game;

class UserAccountWebApi$29 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$29(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public boolean handle(String responseText) {
        Json json = new Json();
        HashMap res = (HashMap) json.fromJson(HashMap.class, responseText);
        // The reset comes before the status check, so a rejected response still clears the
        // previous tower data and lists.
        this.this$0.towerData = new TowerData();
        this.this$0.towerLevels = new Array();
        this.this$0.towerRewards = new Array();

        String status;
        // An absent "status" counts as success, and parsing continues.
        if ((status = (String) res.get("status")) != null && !this.this$0.checkStatus(status, (String) res.get("descr"))) {
            return false;
        } else {
            if (res.containsKey("tower")) {
                JsonValue towerEntries = (JsonValue) res.get("tower");
                // Each getInt or getFloat call here throws if its named field is missing from the
                // "tower" object.
                this.this$0.towerData.setLevel(towerEntries.getInt("level"));
                this.this$0.towerData.setPhase(towerEntries.getInt("phase"));
                this.this$0.towerData.setLastplaytime(towerEntries.getFloat("lastplaytime"));
                Gdx.app.debug("loginUser", towerEntries.toString());
                Gdx.app.log("Challenge", this.this$0.towerData.toString());
            }

            Iterator iterator;
            if (res.containsKey("towerlevelinfo")) {
                iterator = ((Array) res.get("towerlevelinfo")).iterator();

                while (iterator.hasNext()) {
                    JsonValue levelEntry;
                    // Levels are added in response order, one per element; the "value" field
                    // becomes the seventh constructor argument.
                    int l = (levelEntry = (JsonValue) iterator.next()).getInt("level");
                    int phase = levelEntry.getInt("phase");
                    int e = levelEntry.getInt("value");
                    String title = levelEntry.getString("title");
                    String info = levelEntry.getString("info");
                    String info_ru = levelEntry.getString("info_ru");
                    String param = levelEntry.getString("parameter");
                    String server = levelEntry.getString("server");
                    TowerLevel level = new TowerLevel(l, phase, title, info, info_ru, param, e, server);
                    this.this$0.towerLevels.add(level);
                }
            }

            if (res.containsKey("balance")) {
                // The raw String.valueOf text is stored, fraction included.
                this.this$0.balance = String.valueOf(res.get("balance"));
            }

            String balancePvp;
            if(res.containsKey("balance_pvp") && (balancePvp = String.valueOf(res.get("balance_pvp"))) != null) {

                // The text is read as a float and truncated toward zero, e.g. "7.9" becomes 7, and
                // then the arena screen updates its balance string.
                Game.connection().getLobbySocket().setBalance_pvp_logged_user((int)Float.parseFloat(balancePvp));
                Game.screens().getPvpArenaScreen().updatePvPBalanceString();
            }

            if (res.containsKey("towerrewardinfo")) {
                iterator = ((Array) res.get("towerrewardinfo")).iterator();

                while (iterator.hasNext()) {
                    JsonValue rewardEntry;
                    // Each reward entry becomes a TowerReward, appended in response order.
                    int level = (rewardEntry = (JsonValue) iterator.next()).getInt("level");
                    String info = rewardEntry.getString("info");
                    String info_ru = rewardEntry.getString("info_ru");
                    String reward = rewardEntry.getString("reward");
                    String reward_ru = rewardEntry.getString("reward_ru");
                    TowerReward towerReward = new TowerReward(level, reward, reward_ru, info, info_ru);
                    this.this$0.towerRewards.add(towerReward);
                }
            }

            return true;
        }
    }
}
