// Stand-in for Zebra's RFID API3 SDK (see Readers): one read of a tag.
package com.zebra.rfid.api3;

public class TagData {
    private final String tagID;

    TagData(String tagID) {
        this.tagID = tagID;
    }

    public String getTagID() {
        return tagID;
    }
}
