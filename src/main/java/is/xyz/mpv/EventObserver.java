/*
 * Observer with overloads for property changes carrying no value or a long, boolean or string
 * value, plus numeric events.
 */
package is.xyz.mpv;

public interface EventObserver {
    void eventProperty(String property);

    void eventProperty(String property, long value);

    void eventProperty(String property, boolean value);

    void eventProperty(String property, String value);

    void event(int eventId);
}
