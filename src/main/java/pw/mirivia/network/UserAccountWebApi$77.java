/*
 * Posts UserAccountWebApi$77$1 through Threads.postRun, so popups are cleared and registration
 * opens on that later run.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Threads;

class UserAccountWebApi$77 implements Runnable {

    final UserAccountWebApi api;

    UserAccountWebApi$77(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void run() {
        Threads.postRun(new UserAccountWebApi$77$1(this));
    }

}
