/*
 * Holds one object that may arrive later; updateObject replaces it and then runs the registered
 * callback, and isReady only reports whether the held value is non-null.
 */
package pw.mirivia.engine;

public final class Wrapper {
    private Object object;
    private Runnable callback;
    
    public final Object getObject() {
        return object;
    }
    
    public final boolean isReady() {
        return object != null;
    }
    
    public final void updateObject(Object object) {
        this.object = object;
        if (callback != null) {
            callback.run();
        }
    }
    
    public final void setOnUpdate(Runnable callback) {
        this.callback = callback;
    }
}
