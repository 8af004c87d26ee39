/*
 * Callback that calls the owning menu's feedByMouse method when run, doing nothing else.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$39
implements Runnable {
    final SettingsMenu this$0;

    SettingsMenu$39(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.feedByMouse();
    }
}
