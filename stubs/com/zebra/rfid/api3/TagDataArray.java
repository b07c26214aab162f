// Stand-in for Zebra's RFID API3 SDK (see Readers): the reads drained from a reader's buffer.
package com.zebra.rfid.api3;

public class TagDataArray {
    private final TagData[] tags;

    TagDataArray(TagData[] tags) {
        this.tags = tags;
    }

    public TagData[] getTags() {
        return tags;
    }
}
