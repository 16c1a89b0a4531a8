/*
 * Builds JSON command strings of the form {"cmd": name, "data": {...}}. A constructor stores a
 * user token, a user id, up to three positional values and, in one overload, an attachments array.
 * Each builder method writes those values into jsData under its command's own keys, nests jsData
 * in jsCmnd and returns jsCmnd's text. Number fields are parsed from the stored strings with
 * Integer.parseInt.
 */
package com.melribex.bankindigo.utils;

import com.melribex.bankindigo.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketCommands {
    /**
     * Both objects last as long as the instance and are never cleared. A second builder call on
     * the same object keeps every key from the first: checkUser after getChatsList still carries
     * "page". A fresh instance gives a clean command.
     */
    private JSONObject jsCmnd = new JSONObject();
    private JSONObject jsData = new JSONObject();
    private String userToken;
    private String userID;
    /**
     * The value fields mean different things per command. value1 is the phone in checkUser, the
     * page in getChatsList and getChat, and the text in messageCreate.
     */
    private String value1;
    private String value2;
    private String value3;

    JSONArray attachments;


    /**
     * The only constructor that sets attachments, which messageCreateMedia sends.
     */
    public SocketCommands(String userToken, String userID, String value1, String value2, String value3, JSONArray attachments) {
        this.userID = userID;
        this.userToken = userToken;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.attachments = attachments;
    }

    public SocketCommands(String userToken, String userID, String value1, String value2, String value3) {
        this.userID = userID;
        this.userToken = userToken;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    public SocketCommands(String userToken, String userID, String value1, String value2) {
        this.userID = userID;
        this.userToken = userToken;
        this.value1 = value1;
        this.value2 = value2;
    }

    public SocketCommands(String userToken, String userID, String value1) {
        this.userID = userID;
        this.userToken = userToken;
        this.value1 = value1;
    }

    /**
     * Fields that are not passed stay null. JSONObject.put with a null value removes the key
     * rather than writing null, so checkUser on this instance sends no "phone".
     */
    public SocketCommands(String userToken, String userID) {
        this.userToken = userToken;
        this.userID = userID;
    }

    /**
     * For example, new SocketCommands("abc", "7").init() gives, key order aside,
     * {"cmd":"init","data":{"userToken":"abc","user_id":7}}. A null or non-numeric userID makes
     * parseInt throw NumberFormatException, which the catch below does not handle, so it reaches
     * the caller.
     */
    public String init() {

        try {

            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID));
            jsCmnd.put("cmd", "init")
                    .put("data", jsData);

        } catch (JSONException e) {
            // A JSONException is only printed, and the method still returns jsCmnd, which may then
            // lack "cmd" or "data".
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String checkUser() {

        try {

            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("phone", value1);
            jsCmnd.put("cmd", "user:check")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String getChatsList() {

        try {

            // page is parsed from value1, so "2" goes out as the number 2.
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("page", Integer.parseInt(value1));
            jsCmnd.put("cmd", "chats:get")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String getChat() {

        try {

            // Both page and chat_id are parsed, so value1 and value2 must be numeric strings here.
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("page", Integer.parseInt(value1))
                    .put("chat_id", Integer.parseInt(value2));
            jsCmnd.put("cmd", "chat:get")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String messageCreate() {

        try {

            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("text", value1)
                    .put("chat_id", Integer.parseInt(value2));
            jsCmnd.put("cmd", "message:create")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }


    public String chatCreate() {
        try {

            // user_id comes from the static MyApp.userID, not the userID field. The type is parsed
            // from value1, and user_ids is sent as the raw value3 string.
            jsData.put("userToken", userToken)
                    .put("user_id", MyApp.userID)
                    .put("type", Integer.parseInt(value1))
                    .put("chat_name", value2)
                    .put("user_ids", value3);
            jsCmnd.put("cmd", "chat:create")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }


    public String messageReaden() {

        try {

            // message_id and chat_id are sent as the strings given, unlike messageCreate, which
            // parses chat_id. The command name is "message:write".
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("message_id", value1)
                    .put("chat_id", value2);
            jsCmnd.put("cmd", "message:write")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String userCheckOnline() {

        try {

            // users_ids is sent as the raw value1 string, without parsing.
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("users_ids", value1);
            jsCmnd.put("cmd", "user:check:online")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String getChatMembers(){
        try {

            // chat_id is sent as the raw value1 string, not parsed.
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("chat_id", value1);
            jsCmnd.put("cmd", "chat:members")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }

    public String messageCreateMedia() {

        try {

            // Uses the same "message:create" name as messageCreate and adds message_type and
            // attachments. attachments is null unless the six-argument constructor was used, and
            // in that case the key is left out.
            jsData.put("userToken", userToken)
                    .put("user_id", Integer.parseInt(userID))
                    .put("text", value1)
                    .put("chat_id", Integer.parseInt(value2))
                    .put("message_type", value3)
                    .put("attachments", attachments);
            jsCmnd.put("cmd", "message:create")
                    .put("data", jsData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsCmnd.toString();
    }
}
