/*
 * Runnable that forwards a back-button click to the screen's backAction, which leaves for mode
 * selection.
 */
package pw.mirivia.screens;

class PvpArenaScreen$1 implements Runnable {
    final PvpArenaScreen screen;

    PvpArenaScreen$1(PvpArenaScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.backAction();
    }
}
