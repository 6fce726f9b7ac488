/*
 * Pairs a long start and end with a label and description; no ordering between start and end is
 * enforced.
 */
package com.game.model;

public class LabeledRange {
    public long start;
    public long end;
    public String label;
    public String description;

    public LabeledRange(long start, long end, String label, String description) {
        this.start = start;
        this.end = end;
        this.label = label;
        this.description = description;
    }
}
