/*
 * Callback receiving an int percent; VideoClient.icBigFile takes one, along with an interval.
 */
package dnet;

public interface ITellPercent {
    void tellPercent(int percent);
}
