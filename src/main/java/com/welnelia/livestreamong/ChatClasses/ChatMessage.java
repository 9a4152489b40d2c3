/*
 * Holds one chat message: its text, its direction, its sender name and its date, all set and read
 * through accessors.
 */
package com.welnelia.livestreamong.ChatClasses;

public class ChatMessage {

    private String mMessage;
    private MsgType type;
    private String content;
    private String msgfrom;
    private String msgto;
    private String msgId;
    private String date;
    String createdon;
    private String id;
    private String name;
    public void setType(MsgType type)
    {
        this.type = type;
    }

    /**
     * Stays null until setType is called, and GroupChat then labels the message as Me.
     */
    public MsgType getType()
    {
        return this.type;
    }

 public void setMessage(String message) {
        this.mMessage = message;
    }
    public String getMessage() {
        return this.mMessage;
    }
    public String getContent() {
        return this.content;
    }
    /**
     * The name is stored in msgfrom, which getname returns; the name field is left untouched.
     */
    public void setname(String message) {
        this.msgfrom = message;
    }
    public void setdate(String message) {
        this.date = message;
    }
    public  String getdate() {
        return this.date;
    }
    public  String getname() {
        return this.msgfrom;
    }
}
