/*
 * Turns the JSON text of an account response into state on UserAccountWebApi. It replaces
 * towerData, towerLevels and towerRewards with empty objects, checks the status, then fills them
 * from the optional "tower", "towerlevelinfo" and "towerrewardinfo" sections. When their keys are
 * present, balance, the PvP balance and the two sticker cashback counts are also updated; the PvP
 * balance goes through the lobby socket and the PvP arena screen. The result is false only when a
 * status is present and checkStatus rejects it.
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

class UserAccountWebApi$25 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$25(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public boolean handle(String responseText) {
        Json json = new Json();
        HashMap res = (HashMap) json.fromJson(HashMap.class, responseText);
        // The reset comes before the status check, so a rejected response leaves empty tower state
        // instead of the previous values.
        this.this$0.towerData = new TowerData();
        this.this$0.towerLevels = new Array();
        this.this$0.towerRewards = new Array();

        String status;
        // A response without "status" is parsed as if it had passed.
        if ((status = (String) res.get("status")) != null && !this.this$0.checkStatus(status, (String) res.get("descr"))) {
            return false;
        } else {
            if (res.containsKey("tower")) {
                JsonValue towerEntries = (JsonValue) res.get("tower");
                // libGDX JsonValue.getInt and getFloat throw when the named child is absent, so
                // level, phase and lastplaytime must all be present.
                this.this$0.towerData.setLevel(towerEntries.getInt("level"));
                this.this$0.towerData.setPhase(towerEntries.getInt("phase"));
                this.this$0.towerData.setLastplaytime(towerEntries.getFloat("lastplaytime"));
                Gdx.app.debug("loginUser", towerEntries.toString());
                Gdx.app.log("loginUser", this.this$0.towerData.toString());
            }

            Iterator iterator;
            if (res.containsKey("towerlevelinfo")) {
                // One TowerLevel is built per array element and appended in response order;
                // "value" is read into e and passed seventh, after the parameter string.
                iterator = ((Array) res.get("towerlevelinfo")).iterator();

                while (iterator.hasNext()) {
                    JsonValue levelEntry;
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

            if(res.containsKey("balance")) {
                // Unlike the cashback counts, this text is not cut at the dot, so "150.0" is
                // stored as it is.
                this.this$0.balance = String.valueOf(res.get("balance"));
            }

            String balancePvp;
            if(res.containsKey("balance_pvp") && (balancePvp = String.valueOf(res.get("balance_pvp"))) != null) {

                // The text is parsed as a float and truncated toward zero, e.g. "42.7" gives 42,
                // before the arena screen rebuilds its balance text.
                Game.connection().getLobbySocket().setBalance_pvp_logged_user((int)Float.parseFloat(balancePvp));
                Game.screens().getPvpArenaScreen().updatePvPBalanceString();
            }

            if (res.containsKey("cashback_stickers_global")) {
                this.this$0.cashback_stickers_total = String.valueOf(res.get("cashback_stickers_global"));
                // Keeping the part before the first dot drops any fraction, e.g. "12.0" becomes
                // "12"; text without a dot stays whole.
                String[] info = this.this$0.cashback_stickers_total.split("\\.");
                this.this$0.cashback_stickers_total = info[0];
            }

            if (res.containsKey("cashback_stickers_user")) {
                this.this$0.cashback_stickers_user = String.valueOf(res.get("cashback_stickers_user"));
                String[] info = this.this$0.cashback_stickers_user.split("\\.");
                this.this$0.cashback_stickers_user = info[0];
            }

            if (res.containsKey("towerrewardinfo")) {
                // One TowerReward is built per element and appended in response order; the reward
                // strings are passed before the info strings.
                iterator = ((Array) res.get("towerrewardinfo")).iterator();

                while (iterator.hasNext()) {
                    JsonValue rewardEntry;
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
