/*
 * Runnable whose run only calls the spinner's getStage and discards the result.
 */
package pw.mirivia.ui.dialogs;

class Spinner$1 implements Runnable {
    final Spinner spinner;
    
    Spinner$1(Spinner spinner) {
        this.spinner = spinner;
    }
    
    @Override
    public void run() {
        this.spinner.getStage();
    }
}
