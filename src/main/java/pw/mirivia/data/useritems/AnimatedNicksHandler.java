/*
 * Parses the animated nicks response, hands the result to the user database, and then moves the
 * download chain on to invisible nicks. An empty body schedules a retry one second later and
 * returns false. A body that does not split into exactly six sections returns false with no retry
 * and no next step. The sections are decoded through the downloader's parsing helpers into one
 * skin list, one string map and four maps from skin to index. A non-empty result is also saved to
 * the local data folder on a background task.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.HttpRequestHelper;

class AnimatedNicksHandler implements HttpRequestHelper.HandleCallback{

    final DatabaseDownloader downloader;
    final String base;

    AnimatedNicksHandler(DatabaseDownloader downloader, String base) {
        this.downloader = downloader;
        this.base = base;
    }

    @Override
    public boolean handle(final String response) {
        if (response.length() == 0) {
            Gdx.app.error("updateAnimatedNicks", "empty response via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.runAfter(1000, new Runnable() {
                @Override
                public void run() {
                    downloader.updateAnimatedNicks();
                }
            });
            return false;
        }
        // The response consists of six sections separated by "//splitter"
        String[] parts = response.split("//splitter");
        if (parts.length != 6) {
            Gdx.app.error("updateAnimatedNicks", "//splitter parts != 6");
            return false;
        }
        Array<String> animSkins = downloader.parseJsVars(parts[0]);
        ObjectMap<String, String> animMap = new ObjectMap<>();
        Array<String> keyValues = downloader.parseJsVars(parts[1]);
        // Section 1 is a flat list of alternating keys and values, so it is read two entries at a
        // time: entries a, b, c, d give a→b and c→d.
        for (int i = 0; i < keyValues.size; i += 2) {
            animMap.put(keyValues.get(i), keyValues.get(i + 1));
        }
        ObjectMap<String, Integer> animIndices1 = new ObjectMap<>();
        Array<String> skins = downloader.parseJsVars(parts[2]);
        // Names and integers come from the same section and are paired by position, so the i-th
        // name gets the i-th number.
        IntArray indices = downloader.parseIntBeforeSemicolon(parts[2]);
        for (int i = 0; i < skins.size; i++) {
            animIndices1.put(skins.get(i), indices.get(i));
        }
        ObjectMap<String, Integer> animIndices2 = new ObjectMap<>();
        skins = downloader.parseJsVars(parts[3]);
        indices = downloader.parseIntBeforeSemicolon(parts[3]);
        for (int i = 0; i < skins.size; i++) {
            animIndices2.put(skins.get(i), indices.get(i));
        }
        ObjectMap<String, Integer> animIndices3 = new ObjectMap<>();
        skins = downloader.parseJsVars(parts[4]);
        indices = downloader.parseIntBeforeSemicolon(parts[4]);
        for (int i = 0; i < skins.size; i++) {
            animIndices3.put(skins.get(i), indices.get(i));
        }
        ObjectMap<String, Integer> animBaseIndices = new ObjectMap<>();
        skins = downloader.parseJsVars(parts[5]);
        indices = downloader.parseIntBeforeSemicolon(parts[5]);
        for (int i = 0; i < skins.size; i++) {
            animBaseIndices.put(skins.get(i), indices.get(i));
        }
        // The maps are not passed in section order: section 3's map comes before section 2's,
        // followed by sections 4 and 5.
        downloader.userDatabase.updateAnimatingSkins(animSkins, animMap, animIndices2, animIndices1, animIndices3, animBaseIndices);
        if (animSkins.size > 0) {
            Gdx.app.log("updateAnimatedNicks", "done (" + animSkins.size + " skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    // Passing false to writeString replaces any earlier saved copy instead of
                    // appending to it.
                    Game.settings().getDataFolder().child("engine/formobile/animated_new.js").writeString(response, false);
                }
            });
        } else {
            Gdx.app.error("updateAnimatedNicks", "done (" + animSkins.size + " skins) via " + base.replace("https://", "").replace(".gameservers.example/", ""));
        }
        // This runs whether or not any skins were found, so the chain goes on even when the result
        // is empty.
        downloader.updateInvisibleNicks();
        return true;
    }
}
