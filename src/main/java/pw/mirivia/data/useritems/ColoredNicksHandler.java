/*
 * Applies the colored chat nicks response to the user database. When the response yields at least
 * one group, the raw text is also saved to the local data folder on a background task. An empty
 * body schedules a retry of the same download one second later and returns false. No further
 * download is started afterwards, so this step ends its own chain.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class ColoredNicksHandler implements HttpRequestHelper.HandleCallback {

    final DatabaseDownloader downloader;
    final String base;

    ColoredNicksHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateColoredChatNicks", "empty response via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateColoredChatNicks();
                }
            });
            return false;
        }
        ObjectMap<String, String> coloredNicks = downloader.parseColoredNicks(response);
        // The database is updated even when the map is empty. The count only decides the log level
        // and whether a copy is written to disk.
        downloader.userDatabase.updateColoredNicks(coloredNicks);
        if (coloredNicks.size > 0) {
            Gdx.app.log("updateColoredChatNicks", "done (" + coloredNicks.size + " groups) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    Game.settings().getDataFolder().child("engine/formobile/coloredchatnicks.txt").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateColoredChatNicks", "done (" + coloredNicks.size + " groups) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        }
        return true;
    }
}
