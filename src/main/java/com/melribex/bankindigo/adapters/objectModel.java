/*
 * Plain data holder for one list row, with every field kept as a String. Fields are read through
 * getters and written through setters or the five-argument constructor. Any field not written
 * stays null, so a row built with the no-argument constructor returns null from every getter until
 * its setters run.
 */
package com.melribex.bankindigo.adapters;

/**
 * A row of the category, service and history lists. `img` and `logo` are one value.
 */
public class objectModel {

    /**
     * Only the five-argument constructor sets this; no setter writes it.
     */
    private String id;
    private String title;
    private String logo;
    /**
     * Kept as text like every other field here, and set only by the five-argument constructor.
     */
    private String count;
    private String type;
    private String account;
    private String amount;
    private String data;
    private String description;
    private String pdf;
    private String status;
    private String avatar;
    private String from;
    private String to;
    private String name;

    public objectModel() {
    }

    /**
     * Fills the five fields a category or service row needs; every other field stays null until
     * its setter runs.
     */
    public objectModel(String id, String title, String logo, String count, String type) {
        this.id = id;
        this.title = title;
        this.logo = logo;
        this.count = count;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Reads the same field as getLogo, so a value stored through setImg or through the
     * constructor's logo argument comes back from both getters.
     */
    public String getImg() {
        return logo;
    }

    public String getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes logo, the field behind both getLogo and getImg; no separate setter for logo exists.
     */
    public void setImg(String logo) {
        this.logo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setName(String name) {
        this.name = name;
    }
}
