/*
 * Destroy callback that drops the api's mordaLoginRequest reference when the helper destroys the
 * request.
 */
package pw.mirivia.network;

class ClearLoginRequestCallback implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi api;

    ClearLoginRequestCallback( UserAccountWebApi api ) {
        this.api = api;
    }

    @Override
    public void destroy() {
        api.mordaLoginRequest = null;
    }
}
