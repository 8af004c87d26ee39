/*
 * Callback that calls the owning menu's splitByMouse method when run, doing nothing else.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$37
implements Runnable {
    final SettingsMenu this$0;

    SettingsMenu$37(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.splitByMouse();
    }
}
