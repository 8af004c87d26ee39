/*
 * Thread that runs a given target and has a volatile stopPlease flag, set by stopPlease(), so that
 * other threads see the change.
 */
package pw.mirivia.network;

class UserAccountWebApi$BuyingItemThread extends Thread {

    volatile boolean stopPlease;

    final UserAccountWebApi api;

    public UserAccountWebApi$BuyingItemThread(UserAccountWebApi api, Runnable target) {
        super(target);
        this.api = api;
    }

    public void stopPlease() {
        stopPlease = true;
    }

}
