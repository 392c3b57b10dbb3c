/*
 * Callback that receives a single int clip time.
 */
package dnet;

public interface ITellClipTime {
    void tellClipTime(int clipTime);
}
