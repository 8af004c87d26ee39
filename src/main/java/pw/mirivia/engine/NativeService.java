package pw.mirivia.engine;

import java.util.Map;

/**
 * Platform hooks supplied by the launcher through Game.setServices.
 */
public interface NativeService {
    String getPhoneNumber();
    
    /**
     * Stored for a later getIntentImage.
     */
    void saveIntentImage(byte[] bitmap);
    
    byte[] getIntentImage();
    
    String getUserName();
    
    String getEmail();
    
    void setUserConsent(boolean status);
    
    void askPermission();
    
    void logToFlurryWithParams(String event, Map<String, String> params);
    
    boolean canReadAccount();
    
    /**
     * Returns null when nothing was picked; otherwise a holder that becomes ready once its data
     * is set, possibly later on another thread.
     */
    DataHolder selectImageDialog();
    
    /**
     * Returns what saveIntentUri stored.
     */
    String getIntentUri();
    
    void saveIntentUri(String uri);
    
    boolean checkPermRequestState();
    
    /**
     * Result of an asynchronous pick. Readers poll isReady from another thread.
     */
    public static class DataHolder {
        /**
         * Both fields are volatile so a poller on another thread sees the writes. Call setData
         * before setReady(true); a reader that sees ready then also sees the data.
         */
        private volatile byte[] data;
        private volatile boolean ready;
        
        public DataHolder() {
        }
        
        public byte[] getData() {
            return data;
        }
        
        public void setData(byte[] data) {
            this.data = data;
        }
        
        public boolean isReady() {
            return ready;
        }
        
        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }
}
