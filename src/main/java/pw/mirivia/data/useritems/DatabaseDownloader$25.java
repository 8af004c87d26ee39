/*
 * Handles the sticker-set download. An empty body schedules $25$1 with a 1000 ms delay. Otherwise
 * the body is parsed into integers and grouped into records keyed by set id. The records go to the
 * user database and are cached via $25$2 when any set was found, and then the categories step
 * follows.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class DatabaseDownloader$25 implements HttpRequestHelper.HandleCallback {
    final String base;
    final DatabaseDownloader downloader;

    DatabaseDownloader$25(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    public boolean handle(String response) {
        if(response.length() == 0) {
            Gdx.app.error("updateStickerSets", "empty response via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            Threads.runAfter(1000L, new DatabaseDownloader$25$1(this));
            return false;
        } else {
            IntArray data = this.downloader.parseInt(response);
            ObjectMap stickers = new ObjectMap();

            // each record is a set id followed by nine values
            for(int s = 0; s < data.size; s += 9) {
                int id = data.get(s);
                // Steps past the id. With the loop's s += 9, each record spans ten ints. For
                // example, size 20 puts ids at 0 and 10, with values at 1–9 and 11–19.
                ++s;
                Integer[] list = new Integer[9];

                // data.size must be a multiple of ten; a shorter trailing record makes data.get
                // throw an IndexOutOfBoundsException.
                for(int i = s; i < s + 9; ++i) {
                    list[i - s] = Integer.valueOf(data.get(i));
                }

                // A repeated id overwrites the earlier entry, so stickers.size counts distinct
                // ids.
                stickers.put(Integer.valueOf(id), list);
            }

            this.downloader.userDatabase.updateStickerSets(stickers);
            if(stickers.size > 0) {
                Gdx.app.log("updateStickerSets", "done (" + stickers.size + " sets) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
                Threads.run(new DatabaseDownloader$25$2(this, response));
            } else {
                Gdx.app.error("updateStickerSets", "done (" + stickers.size + " sets) via " + this.base.replace("https://", "").replace(".gamehost.example/", ""));
            }

            // Reached whether or not any sets parsed.
            this.downloader.updateStickerSetsCategories();
            return true;
        }
    }
}
