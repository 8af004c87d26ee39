/*
 * Wraps an existing ApplicationLogger: each call is passed on to it, then a line of the form tag:
 * message is written to a second PrintStream, followed by the stack trace when a throwable is
 * given. The error variants surround their output with [#FF9999] and [] colour markup, so text
 * rendered with markup shows them in red, while log and debug output stays uncoloured.
 */
package pw.mirivia.engine.console;

import com.badlogic.gdx.ApplicationLogger;

import java.io.PrintStream;

public class TeeApplicationLogger implements ApplicationLogger {
    private final ApplicationLogger oldApplicationLogger;
    private final PrintStream stream;
    
    public TeeApplicationLogger(ApplicationLogger oldApplicationLogger, PrintStream stream) {
        this.oldApplicationLogger = oldApplicationLogger;
        this.stream = stream;
    }
    
    public void log(String tag, String message) {
        oldApplicationLogger.log(tag, message);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
    }
    
    public void log(String tag, String message, Throwable throwable) {
        // The old logger is called first; a null throwable then makes the printStackTrace call
        // throw after that logger has already written.
        oldApplicationLogger.log(tag, message, throwable);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
        throwable.printStackTrace(stream);
    }
    
    public void error(String tag, String message) {
        // The opening tag comes before the old logger is called and the closing [] after the stack
        // trace, so every line written to the stream in between is coloured.
        stream.print("[#FF9999]");
        oldApplicationLogger.error(tag, message);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
        stream.print("[]");
    }
    
    public void error(String tag, String message, Throwable throwable) {
        stream.print("[#FF9999]");
        oldApplicationLogger.error(tag, message, throwable);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
        throwable.printStackTrace(stream);
        stream.print("[]");
    }
    
    public void debug(String tag, String message) {
        oldApplicationLogger.debug(tag, message);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
    }
    
    public void debug(String tag, String message, Throwable throwable) {
        oldApplicationLogger.debug(tag, message, throwable);
        stream.print(tag);
        stream.print(": ");
        stream.print(message);
        stream.println();
        throwable.printStackTrace(stream);
    }
}
