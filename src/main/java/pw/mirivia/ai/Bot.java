/*
 * Holds per-level bot state: a split decision that sends a split packet when the blob count and
 * total score pass thresholds, and a usage check that fetches a date-stamped token over HTTP and
 * sets the validated flag from its decrypted content. A new validation request starts only while
 * validateRequest is null, and the error and post-handle callbacks clear it so a later call can
 * retry.
 */
package pw.mirivia.ai;

import java.text.SimpleDateFormat;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.network.HttpRequestHelper;
import pw.mirivia.network.Packages;

public final class Bot {
    private Level level;

    HttpRequestHelper validateRequest;
    boolean validated;
    private long lastValidateTime;
    private float actTime;
    /**
     * Millis of the last split; it starts at zero, so the first eligible check fires at once.
     */
    private long splitCooldown;

    public Bot(Level level) {
        this.level = level;
    }

    public final void act(float delta) {
    }


    private void checkSplit() {
        // Example: one blob at score 600, 250 ms after the last split, passes and splits.
        if (Player.getBlobsCount() == 1 && Player.getTotalScore() > 500f && System.currentTimeMillis() - splitCooldown > 200) {
            splitCooldown = System.currentTimeMillis();
            Packages.split();
            return;
        }
        // Up to four blobs may split once the score passes 1000; both rules share the 200 ms
        // cooldown.
        if (Player.getBlobsCount() < 4 && Player.getTotalScore() > 1000f && System.currentTimeMillis() - splitCooldown > 200) {
            splitCooldown = System.currentTimeMillis();
            Packages.split();
            return;
        }

    }


    // Asks the server for today's token and marks the bot valid if it decrypts to the expected text.
    private void validateUsage() {
        if (validateRequest != null) return;
        lastValidateTime = System.currentTimeMillis();
        // The yyyyMMdd string goes into both the URL and the expected plaintext, so response and
        // check match the same day.
        final String time = new SimpleDateFormat("yyyyMMdd").format(Game.settings().getToday().getTime());
        validateRequest = new HttpRequestHelper("GET", "http://host.example/petri/" + time);
        validateRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            public boolean handle(String body) {
                // Any decrypted text other than valid, the date, then check clears validated.
                if (Crypter.decrypt(body).equals("valid" + time + "check")) {
                    validated = true;
                    Gdx.app.log("Bot", "validation ok");
                } else {
                    validated = false;
                    Gdx.app.error("Bot", "validation failed");
                }
                return validated;
            }
        });
        validateRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                validated = false;
                Gdx.app.error("Bot", "validation failed");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Gdx.app.error("Thread", "sleep", e);
                }
                // Clearing the field after the one-second pause lets the next validateUsage call
                // start a fresh request.
                validateRequest = null;
            }
        });
        validateRequest.setPostHandleCallback(new HttpRequestHelper.PostHandleCallback() {
            @Override
            public void postHandle() {
                // Also cleared after a handled response, so a later call can revalidate.
                validateRequest = null;
            }
        });
        validateRequest.make();
    }


}
