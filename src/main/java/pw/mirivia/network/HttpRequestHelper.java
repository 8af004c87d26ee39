/*
 * Builds and sends one HTTP request at a time through Gdx.net and routes the outcome to optional
 * callbacks. make() composes the body from the content map, either as URL-encoded pairs or as
 * multipart form-data, or as multipart with a base64 PNG part when a texture is attached. The
 * response listener gunzips the body when that was requested and the server declared gzip. It also
 * rewrites two known 503 pages into short messages and stores the text for getStringResponse. It
 * then calls handle, followed by post-handle on success, or error on any failure. Every listener
 * outcome runs destroy and clears requestProceeding, which allows make() to be called again.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.I18n;

/**
 * HTTP requests class helper
 */
public final class HttpRequestHelper {

    /**
     * default request timeout
     */
    public static final int HTTP_TIMEOUT = 15 * 1000; //15 sec
    /**
     * request url
     */
    final String url;
    /**
     * HTTP request method name
     */
    private final String httpMethod;
    /**
     * http enctype = multipart/form-data boundary value
     */
    final String boundary = "***sukasuka39***";
    /**
     * internal variables for http enctype multipart/form-data
     */
    final String lineEnd = "\r\n", twoHyphens = "--", sourceFileUri = "skin.png";
    /**
     * is request complex type (enctype = multipart/form-data) or not
     */
    private boolean complexContent;
    /**
     * request content (key is parameter name, value is parameter value)
     */
    private final Map content;
    /**
     * needs compress response or not
     */
    final boolean compressResponse;
    /**
     * request timeout time
     */
    private final int timeout;
    /**
     * attached texture, if any
     */
    private Texture attachedTexture;
    /**
     * used only when we test custom skins
     */
    private String attachedTextureRegion;
    /**
     * detect if thread stopped and we can use this class again
     */
    volatile boolean requestProceeding;
    /**
     * Called with the decoded body after a 2xx status; a true return is what lets
     * postHandleCallback run.
     */
    HandleCallback handleCallback;

    /**
     * Runs only after handleCallback returns true.
     */
    PostHandleCallback postHandleCallback;

    /**
     * Receives both exceptions thrown while handling a response, including non-2xx statuses, and
     * transport failures.
     */
    ErrorCallback errorCallback;

    /**
     * Runs at the end of every listener outcome (success, error, failure or cancellation), just
     * before requestProceeding is cleared.
     */
    DestroyCallback destroyCallback;
    /**
     * text of the last response (or of the failure), read by the Runnable callbacks
     */
    private volatile String stringResponse;

    /**
     * Shorthand for no content, an uncompressed response and the default 15 s timeout.
     */
    public HttpRequestHelper(String httpMethod, String url) {
        this(httpMethod, url, null);
    }

    /**
     *
     * @param httpMethod http method name
     * @param url request url
     * @param compressResp needs compress response or not
     */
    public HttpRequestHelper(String httpMethod, String url, boolean compressResp) {
        this(httpMethod, url, null, compressResp);
    }

    /**
     *
     * @param httpMethod http method name
     * @param url request url
     * @param content request content (key : value)
     */
    public HttpRequestHelper(String httpMethod, String url, Map content) {
        this(httpMethod, url, content, false);
    }

    /**
     *
     * @param httpMethod http method name
     * @param url request url
     * @param content request content (key : value)
     * @param compressResp needs compress response or not
     */
    public HttpRequestHelper(String httpMethod, String url, Map content, boolean compressResp) {
        // Every shorter constructor ends here with HTTP_TIMEOUT.
        this(httpMethod, url, content, compressResp, HTTP_TIMEOUT);
    }

    /**
     *
     * @param httpMethod http method name
     * @param url request url
     * @param content request content (key : value)
     * @param compressResp needs compress response or not
     * @param timeout request timeout time
     */
    public HttpRequestHelper(String httpMethod, String url, Map content, boolean compressResp, int timeout) {
        // Only stores the arguments. The content map is the caller's own object, so the usebase64
        // entry that make adds for textures lands in that same map.
        this.httpMethod = httpMethod;
        this.url = url;
        this.content = content;
        this.compressResponse = compressResp;
        this.timeout = timeout;
    }

    /**
     * makes http request
     */
    public final void make() {

        // A make() while a request is in flight is ignored. The flag is set here and cleared only
        // inside the listener callbacks.
        if (requestProceeding) {
            return;
        }

        requestProceeding = true;

        // The timeout is in milliseconds; for example, HTTP_TIMEOUT is 15 * 1000 = 15000.
        HttpRequestBuilder request = new HttpRequestBuilder().newRequest().method(httpMethod).url(url).timeout(timeout);

        if (compressResponse) {
            // This only asks for gzip. The response is gunzipped later only if the server also
            // answers with Content-Encoding gzip.
            request.header("Accept-Encoding", "gzip");
        }

        if (content != null) {
            if (complexContent) {
                // In a multipart body, each entry becomes a boundary line plus a part, and a
                // closing boundary ends it. With boundary B, {"a":"1"} gives
                // "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n--B--\r\n". The
                // raw casts require every key and value to be a String.
                request.header("Content-Type", "multipart/form-data;boundary=" + boundary);

                StringBuilder sb = new StringBuilder();

                //each param is preceded by a boundary line
                for (Map.Entry stringStringEntry : (Set<Map.Entry>) content.entrySet()) {
                    sb.append(twoHyphens + boundary + lineEnd);
                    sb.append(addMultipartParam((String) stringStringEntry.getKey(), (String) stringStringEntry.getValue()));
                }

                sb.append(twoHyphens + boundary + twoHyphens + lineEnd);

                request.content(sb.toString());
            } else {
                // The URL-encoded body follows map iteration order: {"n":"a b","x":"1&2"} becomes
                // "n=a+b&x=1%262&" before the trailing '&' is removed.
                StringBuilder sb = new StringBuilder();

                for (Map.Entry<String, String> stringStringEntry : ((Set<Map.Entry<String, String>>) content.entrySet())) {

                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    key = encode(key);
                    value = encode(value);

                    sb.append(key).append("=").append(value).append("&");
                }

                // An empty map leaves an empty body, so there is nothing to delete.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                request.content(sb.toString());
            }
        }

        //attach texture
        if (attachedTexture != null) {
            // An attached texture replaces any body built above with a multipart body. Content
            // must therefore be non-null and modifiable here, because usebase64=1 is put into it
            // and sent as an ordinary field.
            request.header("Content-Type", "multipart/form-data;boundary=" + boundary);

            content.put("usebase64", "1");

            StringBuilder sb = new StringBuilder();

            //each param is preceded by a boundary line
            for (Map.Entry stringStringEntry : (Set<Map.Entry>) content.entrySet()) {
                sb.append(twoHyphens + boundary + lineEnd);
                sb.append(addMultipartParam((String) stringStringEntry.getKey(), (String) stringStringEntry.getValue()));
            }

            //add the skin image
            sb.append(addMultipartImageParam("skin", "skin.png"));

            //end multipart/form-data
            sb.append(twoHyphens + boundary + twoHyphens + lineEnd);

            request.content(sb.toString());
        }

        HttpRequest httpRequest = request.build();

        try {
            Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
                @Override
                public void handleHttpResponse(HttpResponse httpResponse) {
                    try {
                        String result;
                        // Only when compression was requested and the header is exactly "gzip" is
                        // the stream decompressed; every other reply is decoded as UTF-8.
                        String contentEncoding = httpResponse.getHeader("Content-Encoding");

                        if (!compressResponse || contentEncoding == null || !contentEncoding.equals("gzip")) {
                            result = new String(httpResponse.getResult(), "UTF-8");
                        } else {
                            result = Crypter.decompressGzip(httpResponse.getResultAsStream());
                        }

                        boolean headContainsCFProtection = false;
                        boolean siteOffLine = false;

                        // A 503 body is rewritten when it contains all three markers of a
                        // protection challenge page, or else the "Site off-line" text. The flags
                        // only shorten the exception message below.
                        if (httpResponse.getStatus().getStatusCode() == 503) {//if we got cloudflare protection response
                            if (result.contains("cloudflare")) {
                                if (result.contains("Ray ID")) {
                                    if (result.contains("Just a moment...")) {
                                        result = new String("Your IP is blocked by CloudFlare.\nContact the game support with your IP address!\n\n" +
                                                "support@mail.example");

                                        headContainsCFProtection = true;
                                    }
                                }
                            } else if (result.contains("Site off-line")) {
                                result = new String("Login server is overloaded");

                                siteOffLine = true;
                            }
                        }

                        // Stored before the status check, so on a non-2xx reply getStringResponse
                        // returns the body, possibly rewritten, rather than the exception text.
                        stringResponse = result;

                        // Integer division keeps the status class: 200 or 204 give 2 and pass,
                        // while 404 gives 4 and throws into the catch below, which skips
                        // handleCallback. Rewritten 503 replies leave the URL out of the message.
                        if (httpResponse.getStatus().getStatusCode() / 100 != 2) {
                            if (!headContainsCFProtection && !siteOffLine) {
                                throw new Exception("url:" + url + ", status: " + httpResponse.getStatus().getStatusCode() + ", response: " + result);
                            } else if (headContainsCFProtection || siteOffLine) {
                                throw new Exception("status: " + httpResponse.getStatus().getStatusCode() + ", response: " + result);
                            }
                        }

                        // Exceptions thrown by these callbacks also end in the catch and reach
                        // errorCallback.
                        if (handleCallback != null) {
                            if (handleCallback.handle(result)) {
                                if (postHandleCallback != null) {
                                    postHandleCallback.postHandle();
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        if (errorCallback != null) {
                            errorCallback.error(ex);
                        }

                        Gdx.app.error("HttpResponseHelper", "handleHttpResponse", ex);
                    } finally {
                        // The flag is cleared after destroy runs, so a make() called from inside
                        // the destroy callback is still ignored.
                        if (destroyCallback != null) {
                            destroyCallback.destroy();
                        }

                        requestProceeding = false;
                    }
                }

                @Override
                public void failed(Throwable t) {
                    try {
                        // The message may be null; String.valueOf turns it into "null" so the
                        // contains checks cannot throw. urlRounded keeps at most the first 28
                        // characters of the URL for logs.
                        stringResponse = t.getMessage();
                        String urlRounded = url.substring(0, Math.min(28, url.length()));
                        String errorMessage = String.valueOf(t.getMessage());

                        // A "No route to host" error is wrapped in a Throwable carrying the
                        // localized no-internet text, with the original as cause. An
                        // address-family error makes Utils prefer IPv4.
                        if (errorMessage.contains("No route to host")) {
                            t = new Throwable(I18n.NO_INTERNET.get(), t);
                        } else if (errorMessage.contains("Address family not supported by protocol family")) {
                            Utils.setPreferIPv4();
                        }

                        // errorCallback gets the possibly wrapped throwable, while stringResponse
                        // still holds the original message.
                        if (errorCallback != null) {
                            Gdx.app.debug("HttpResponse", t.getClass().toString());

                            errorCallback.error(t);
                        }

                        // Three known network errors get a one-line log; anything else, including
                        // the wrapped no-route error, is logged with its stack trace.
                        boolean knownError = false;

                        errorMessage = String.valueOf(t.getMessage());

                        if (errorMessage.contains("connect timed out")) {
                            Gdx.app.error("HttpResponseHelper", "connect timed out // " + urlRounded);
                            knownError = true;
                        }

                        if (errorMessage.contains("Connection refused: connect")) {
                            Gdx.app.error("HttpResponseHelper", "Connection refused: connect // " + urlRounded);
                            knownError = true;
                        }

                        if (t.toString().contains("UnknownHostException")) {
                            Gdx.app.error("HttpResponseHelper", "Unknown Host // " + urlRounded);
                            knownError = true;
                        }

                        if (!knownError) {
                            Gdx.app.error("HttpResponseHelper", "failed // " + urlRounded, t);
                        }
                    } finally {
                        if (destroyCallback != null) {
                            destroyCallback.destroy();
                        }

                        requestProceeding = false;
                    }
                }

                // Cancellation calls neither the handle nor the error callback; it only runs
                // destroy and clears the flag.
                public void cancelled() {
                    Gdx.app.debug("HttpResponse", "cancelled");
                    if (destroyCallback != null) {
                        destroyCallback.destroy();
                    }
                    requestProceeding = false;
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while handing the request to Gdx.net.
            Gdx.app.error("ConnectionListener", "sendHttpRequest", ex);
        }
    }

    /**
     * Only a non-null texture switches make() to the image upload body.
     */
    public final void setAttachedTexture(Texture attachedTexture) {
        this.attachedTexture = attachedTexture;
    }

    /**
     * Must hold a decimal integer, since it is parsed with Integer.parseInt to pick a test skin.
     */
    public final void setAttachedTextureRegion(String attachedTextureRegion) {
        this.attachedTextureRegion = attachedTextureRegion;
    }

    /**
     *
     * @param handleCallback if set, response will be handled with this callback
     */
    public final void setHandleCallback(HandleCallback handleCallback) {
        this.handleCallback = handleCallback;
    }

    /**
     * The handle Runnable reads the response from getStringResponse(); the post-handle callback
     * always runs after it.
     */
    public final void setHandleCallback(final Runnable handleCallback) {
        // Wraps the Runnable, replacing any HandleCallback set earlier.
        setHandleCallback(new HandleCallback() {
            public boolean handle(String result) {
                handleCallback.run();
                return true;
            }
        });
    }

    public final HandleCallback getHandleCallback() {
        return handleCallback;
    }

    public final void setPostHandleCallback(PostHandleCallback postHandleCallback) {
        this.postHandleCallback = postHandleCallback;
    }

    public final void setPostHandleCallback(final Runnable postHandleCallback) {
        setPostHandleCallback(new PostHandleCallback() {
            public void postHandle() {
                postHandleCallback.run();
            }
        });
    }

    public final PostHandleCallback getPostHandleCallback() {
        return postHandleCallback;
    }

    /**
     *
     * @param errorCallback if set, error will be handled with this callback
     */
    public final void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public final void setErrorCallback(final Runnable errorCallback) {
        // The Throwable is dropped. The Runnable can read getStringResponse, which holds the body
        // for a non-2xx status and the exception message for a transport failure.
        setErrorCallback(new ErrorCallback() {
            public void error(Throwable t) {
                errorCallback.run();
            }
        });
    }

    public final ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     *
     * @param destroyCallback if set, onDestroy will be handled with this callback
     */
    public final void setDestroyCallback(DestroyCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    public final DestroyCallback getDestroyCallback() {
        return destroyCallback;
    }

    public final void setDestroyCallback(final Runnable destroyCallback) {
        setDestroyCallback(new DestroyCallback() {
            public void destroy() {
                destroyCallback.run();
            }
        });
    }

    /**
     * @return the last response body, or the failure message when the request failed
     */
    public final String getStringResponse() {
        return stringResponse;
    }

    /**
     * setter of content type
     *
     * @param complexContent complex means it's multipart/form-data, non-complex
     * means key=value pairs joined with "&"
     */
    public final void setComplexContent(boolean complexContent) {
        // Only matters when content is non-null and no texture is attached.
        this.complexContent = complexContent;
    }

    public final boolean isComplexContent() {
        return complexContent;
    }

    /**
     * builds one form-data part, without the leading boundary line
     */
    private String addMultipartParam(String key, String value) {
        // Key and value are percent-encoded, so "a b" is sent as "a+b" inside the part. A null
        // value leaves the part with an empty body and no trailing line break.
        StringBuilder sb = new StringBuilder();
        key = encode(key);
        value = encode(value);
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
        sb.append("\r\n");

        if (value != null) {
            sb.append(value).append("\r\n");
        }

        return sb.toString();
    }

    /**
     * Builds the file part in order: a boundary line, headers with the filename and image/png, a
     * blank line, then the PNG bytes as base64. With a null value, only the headers are written.
     */
    private String addMultipartImageParam(String key, String value) {
        StringBuilder sb = new StringBuilder();
        key = encode(key);
        value = encode(value);

        sb.append(twoHyphens + boundary + lineEnd);
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"");

        if (value != null) {
            sb.append(";filename=\"" + value + "\"");
        }

        sb.append(lineEnd);

        if (value != null) {
            sb.append("Content-Type: image/png\r\n");
        }

        sb.append(lineEnd);

        if (value != null) {

            // The texture data must be prepared before consumePixmap can be called.
            if (!attachedTexture.getTextureData().isPrepared()) {
                attachedTexture.getTextureData().prepare();
            }

            Pixmap pixmap = attachedTexture.getTextureData().consumePixmap();

            if (attachedTextureRegion != null) {
                TextureRegion testSkin = Game.skins().getTestSkin(Integer.parseInt(attachedTextureRegion));

                pixmap = testSkin.getTexture().getTextureData().consumePixmap();

                Game.settings().getDataFolder().child("engine/testskins/" + attachedTextureRegion + ".png");
            }

            // Without a test-skin region, the pixmap is written to skin.png in the data folder,
            // read back for encoding and then deleted. With a region, the existing file is read
            // and kept; for example, region "3" reads engine/testskins/3.png.
            com.badlogic.gdx.files.FileHandle file = Game.settings().getDataFolder().child("skin.png");

            if (attachedTextureRegion != null) {
                file = Game.settings().getDataFolder().child("engine/testskins/" + attachedTextureRegion + ".png");
            }

            if (attachedTextureRegion == null) {
                PixmapIO.writePNG(file, pixmap);
            }

            //file contents as base64
            sb.append(org.java_websocket.util.Base64.encodeBytes(file.readBytes()));
            sb.append(lineEnd);

            if (attachedTextureRegion == null) {
                file.delete();
            }
        }

        return sb.toString();
    }

    /**
     * True from make() until a listener callback finishes; callers can poll it before reusing the
     * object.
     */
    public final boolean isRequestProceeding() {
        return requestProceeding;
    }

    /**
     * Percent-encodes a form key or value as UTF-8, so "&", "=" or a space in a value stay part
     * of it.
     */
    private String encode(String param) {
        // Null passes through unchanged. Java always supports UTF-8, so the catch branch, which
        // returns the text unencoded, is only a fallback.
        if (param == null) {
            return null;
        }

        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return new String(param.getBytes());
        }
    }

    public interface HandleCallback {

        /**
         * Returning false skips the post-handle callback without reporting an error.
         */
        boolean handle(String result); //return true if success
    }

    public interface PostHandleCallback {

        void postHandle();
    }

    public interface ErrorCallback {

        void error(Throwable t);
    }

    public interface DestroyCallback {

        void destroy();
    }
}
