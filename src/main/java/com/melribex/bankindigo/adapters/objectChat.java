/*
 * Holds one item of the chat screens. One constructor fills the message fields, another fills the
 * member fields, and lastMsg and countUnRead are set only through setters. Fields the chosen
 * constructor does not set stay null until a setter fills them. Every field is a String, including
 * the unread count and the status.
 */
package com.melribex.bankindigo.adapters;

/**
 * A chat message, a chat member or a chat of the chat list, depending on the constructor.
 */
public class objectChat {

    private String idChat;
    private String idMessage;
    private String message;
    private String typeMessage;
    private String typeChat;
    private String fromID;
    private String date;
    /**
     * Written by the message constructor or setStatus; no getter reads it here.
     */
    private String status;
    private String name;
    private String avatar;
    /**
     * Set only by the member constructor, with no getter here.
     */
    private String online;
    private String role;
    private String lastMsg;
    private String countUnRead;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public objectChat() {
    }

    /**
     * A message of a chat.
     */
    public objectChat(String idChat, String idMessage, String message, String typeMessage, String typeChat,
                      String fromID, String date, String status, String name, String avatar) {
        this.idChat = idChat;
        this.idMessage = idMessage;
        this.message = message;
        this.typeMessage = typeMessage;
        this.typeChat = typeChat;
        this.fromID = fromID;
        this.date = date;
        this.status = status;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * A member of a chat.
     */
    public objectChat(String fromID, String avatar, String name, String online, String role) {
        // The argument order here differs from the message constructor: sender id, avatar, name,
        // then online and role.
        this.fromID = fromID;
        this.avatar = avatar;
        this.name = name;
        this.online = online;
        this.role = role;
    }

    public String getIdChat() {
        return idChat;
    }

    public void setIdChat(String idChat) {
        this.idChat = idChat;
    }

    public String getIdMessage() {
        return idMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getTypeMessage() {
        return typeMessage;
    }

    public String getTypeChat() {
        return typeChat;
    }

    public void setTypeChat(String typeChat) {
        this.typeChat = typeChat;
    }

    public String getFromID() {
        return fromID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    /**
     * The unread count is a String, so it must be parsed before any numeric comparison.
     */
    public String getCountUnRead() {
        return countUnRead;
    }

    public void setCountUnRead(String countUnRead) {
        this.countUnRead = countUnRead;
    }
}
