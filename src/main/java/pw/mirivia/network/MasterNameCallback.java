/*
 * Receives the name the user entered and sends it, with the login's id and password, through
 * api.setMastername. The four parent hops lead from MasterNameUpdateRunnable back to
 * LoginResponseHandler.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Utils;

class MasterNameCallback implements Utils.Callback<String> {
    final MasterNameUpdateRunnable parent;

    MasterNameCallback( MasterNameUpdateRunnable parent ) {
        this.parent = parent;
    }

    @Override
    public void call( String masterName ) {
        parent.parent.parent.parent.api.setMastername( parent.parent.parent.parent.id,
                parent.parent.parent.parent.password, masterName );
    }
}
