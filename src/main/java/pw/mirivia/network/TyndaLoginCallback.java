/*
 * Holds the api, which TyndaTimerTask and UnblockRunnable reach through their parent field.
 */
package pw.mirivia.network;

class TyndaLoginCallback

{
    final UserAccountWebApi api;

    TyndaLoginCallback( UserAccountWebApi api ) {
        this.api = api;
    }
}
