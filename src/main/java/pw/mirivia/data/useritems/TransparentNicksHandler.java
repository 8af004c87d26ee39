/*
 * Reads the clan transparency response as a list of integer clan ids, sorts them, and stores the
 * sorted array in the user database. This is the last step of the chain started by the clan skins
 * handler. An empty body schedules a retry of this download after one second and returns false. A
 * non-empty id list is also saved as raw text to the data folder on a background task.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class TransparentNicksHandler implements HttpRequestHelper.HandleCallback{

    final DatabaseDownloader downloader;
    final String base;

    TransparentNicksHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateClanTransparentNicks", "empty response via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateClanTransparentNicks();
                }
            });
            return false;
        }
        int[] ids = downloader.parseInt(response).toArray();
        // The ids are sorted in place before they are stored. For example, ids 42, 7, 19 become 7,
        // 19, 42.
        Arrays.sort(ids);
        downloader.userDatabase.updateTransparentClans(ids);
        if (ids.length > 0) {
            Gdx.app.log("updateClanTransparentNicks", "done (" + ids.length + " clans) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    Game.settings().getDataFolder().child("engine/formobile/clantransparentnicks.js").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateClanTransparentNicks", "done (" + ids.length + " clans) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        }
        return true;
    }
}
