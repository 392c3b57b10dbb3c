/*
 * Mutable generic pair whose two public fields u and v are read and reassigned directly.
 */
package com.zalvetor.model;

public class TupleTwo<U,V> {
    public U u; public V v;
    public TupleTwo(U u,V v) { this.u=u; this.v=v; }
}
