package com.melribex.bankindigo.adapters;

/**
 * One user who liked a tape. avatar is a full URL (WhatsLike prefixes it with avatarUrl). The
 * third value is never read: WhatsLike always passes null.
 */
public class modelWhatsLike {
    String name, avatar, id;

    public modelWhatsLike(String name, String avatar, String id) {
        this.name = name;
        this.avatar = avatar;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
