package com.melbera.view.chat;

/**
 * One member row of the buddy list: its 1-based place in the group and its name.
 */
public class ChatBuddyChild {
    /**
     * Both fields default to "", so a row that was never set shows only ". " in the buddy adapter.
     */
    private String sequence = "";
    private String name = "";

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
