package pw.mirivia.engine;

/**
 * Shared constants. The proxy choices are the proxy modes Settings stores ("off" means no
 * proxy), which Connection and Settings.getRtsAddress read back.
 */
public final class Constant {
    /**
     * The value is the mode key Settings stores and compares, not an address.
     */
    public static final String CLOUDFLARE_PROXY_URL = "cf";
    public static final String RUS_PROXY_URL = "rus";
    
    private Constant() {
    }
}
