package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;

/**
 * Thread helpers. run and runAfter execute on a new background thread; postRun and postRunAfter
 * execute on the render thread through Gdx.app.postRunnable. Screens are only changed from the
 * render thread.
 */
public final class Threads {
    private Threads() {
    }
    
    public static void run(Runnable runnable) {
        // Starts a new unnamed thread on every call; there is no pool.
        new Thread(runnable).start();
    }
    
    public static void postRun(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }
    
    /**
     * Waits the given number of milliseconds on a background thread, then runs there.
     */
    public static void runAfter(final long millis, final Runnable runnable) {
        run(new Runnable() {
            @Override
            public void run() {
                // If the sleep is interrupted, the runnable still runs, just earlier than asked.
                sleep(millis);
                runnable.run();
            }
        });
    }
    
    /**
     * Waits the given number of milliseconds on a background thread, then posts to the render thread.
     */
    public static void postRunAfter(final long millis, final Runnable runnable) {
        run(new Runnable() {
            @Override
            public void run() {
                sleep(millis);
                postRun(runnable);
            }
        });
    }
    
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runnable can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
