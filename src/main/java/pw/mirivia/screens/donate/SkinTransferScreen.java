/*
 * Donate screen that adds nothing to the base DonateAbstractScreen display.
 */
package pw.mirivia.screens.donate;

public final class SkinTransferScreen extends DonateAbstractScreen {

    @Override
    public final void show() {
        super.show();
    }
}
