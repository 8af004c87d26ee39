/*
 * Donate screen whose show keeps the parent's behaviour unchanged.
 */
package pw.mirivia.screens.donate;

public final class PetricksTransferScreen extends DonateAbstractScreen
{
    @Override
    public final void show()
    {
        super.show();
    }
}
