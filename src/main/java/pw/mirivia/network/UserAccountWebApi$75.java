/*
 * Defers the master-name prompt by posting UserAccountWebApi$75$1 through Threads.postRun instead
 * of running it directly.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Threads;

class UserAccountWebApi$75 implements Runnable {

    final UserAccountWebApi api;

    UserAccountWebApi$75(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void run() {
        Threads.postRun(new UserAccountWebApi$75$1(this));
    }

}
