/*
 * Callback that, when run, calls the owning settings menu's remove method and takes no other
 * action itself.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$288
implements Runnable {
    final SettingsMenu this$0;

    SettingsMenu$288(SettingsMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.remove();
    }
}
