/*
 * Holds a start and end time, with origin always zero.
 */
package app.model;

public final class TimeSpan {
    public final long origin, start, end;

    public TimeSpan(long start, long end) {
        this.origin = 0;
        this.start = start;
        this.end = end;
    }
}
