/*
 * Callback that, when run, asks the owning settings menu to switch its video mode by passing the
 * mode string "fs" to setVideoMode.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$287
implements Runnable {
    final SettingsMenu this$0;

    SettingsMenu$287(SettingsMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.setVideoMode("fs");
    }
}
