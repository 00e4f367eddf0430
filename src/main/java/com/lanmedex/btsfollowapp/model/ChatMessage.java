/*
 * Holds a chat message's text, its date string and a type that picks its row layout.
 */
package com.lanmedex.btsfollowapp.model;

/**
 * A chat message; type 1 is sent by the user, 0 received.
 */
public class ChatMessage {
    private String text, date;
    /**
     * MessageAdapter inflates the sent layout for 1 and the received one for any other value.
     */
    private int type;

    /**
     * Leaves type at 0, so a message built this way and never given a type shows as received.
     */
    public ChatMessage() {
    }

    public ChatMessage(String text, String date, int type) {
        this.text = text;
        this.date = date;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
