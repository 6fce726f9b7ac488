package com.lanvalix.common.url;

/**
 * One web address found in a text: the address and where it stands (end exclusive).
 */
public class LinkSpec {
    public String url;
    public int start;
    public int end;

    public LinkSpec(String url, int start, int end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
