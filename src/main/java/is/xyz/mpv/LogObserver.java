/*
 * Receives log messages as a prefix, an int level and text.
 */
package is.xyz.mpv;

public interface LogObserver {
    void logMessage(String prefix, int level, String text);
}
