/*
 * Carries one feed tape or one comment as String fields plus the myLike flag. The full constructor
 * takes all thirteen values in declaration order. The no-argument one suits filling through
 * setters or Gson. After construction, only name, avatar, description, likesCount and myLike can
 * be changed through setters.
 */
package com.melribex.bankindigo.adapters;

/**
 * A feed tape, or a comment of one (name, avatar and the text in `description`). Gson serialises it
 * for SampleLenta, which reads the field names.
 */
public class objectLenta {

    private String id;
    private String name;
    private String title;
    private String avatar;
    private String date;
    private String commentsCount;
    private String description;
    private String likesCount;
    private String media;
    /**
     * type, isFrame and frame have no getters here; Gson still serialises them because it reads
     * fields directly.
     */
    private String type;
    private String isFrame;
    private String frame;
    /**
     * A primitive, so it defaults to false and Gson writes it as a JSON boolean.
     */
    private boolean myLike;

    public objectLenta() {
    }

    /**
     * The arguments follow field order. Swapping two String arguments still compiles but fills the
     * wrong fields.
     */
    public objectLenta(String id, String name, String title, String avatar, String date, String commentsCount, String description, String likesCount, String media, String type, String isFrame, String frame, boolean myLike) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.avatar = avatar;
        this.date = date;
        this.commentsCount = commentsCount;
        this.description = description;
        this.likesCount = likesCount;
        this.media = media;
        this.type = type;
        this.isFrame = isFrame;
        this.frame = frame;
        this.myLike = myLike;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDate() {
        return date;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public String getDescription() {
        return description;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public String getMedia() {
        return media;
    }

    public boolean getMyLike() {
        return myLike;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The counts are Strings, so raising one by a like means parsing, adding and formatting it
     * back.
     */
    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public void setMyLike(boolean myLike) {
        this.myLike = myLike;
    }
}
