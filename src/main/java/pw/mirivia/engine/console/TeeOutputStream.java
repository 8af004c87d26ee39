/*
 * A PrintStream that copies bytes to two streams; with the error flag set, each chunk sent to the
 * second stream is wrapped in [#FF9999] and [] colour markup.
 */
package pw.mirivia.engine.console;

import java.io.PrintStream;

public final class TeeOutputStream extends PrintStream {
    private final PrintStream one;
    private final PrintStream two;
    private final boolean errorStream;
    
    public TeeOutputStream(PrintStream s1, PrintStream s2) {
        this(s1, s2, false);
    }
    
    public TeeOutputStream(PrintStream s1, PrintStream s2, boolean errorStream) {
        // The base class wraps s1, but output is routed by the overrides below.
        super(s1);
        this.one = s1;
        this.two = s2;
        this.errorStream = errorStream;
    }
    
    @Override
    public final void write(int b) {
    }
    
    @Override
    public final void write(byte[] bytes) {
    }
    
    /**
     * PrintStream's print and println encode their text and pass it to this overload, so text
     * output reaches both streams here.
     */
    @Override
    public final void write(byte[] bytes, int off, int len) {
        one.write(bytes, off, len);
        if (errorStream) {
            // The markup wraps each chunk, so a line written in several chunks gets one colour
            // pair per chunk.
            two.print("[#FF9999]");
        }
        two.write(bytes, off, len);
        if (errorStream) {
            two.print("[]");
        }
    }
    
    @Override
    public final void flush() {
        one.flush();
        two.flush();
    }
    
    @Override
    public final void close() {
        // Closing closes both underlying streams.
        one.close();
        two.close();
    }
    
}
