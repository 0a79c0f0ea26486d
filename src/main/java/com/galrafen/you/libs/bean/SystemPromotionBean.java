/*
 * Serializable holder for a promotion-style system message about another user: content, sender
 * avatar, nick name, age, photo and identifiers. Its only constructor fills nine fields, and the
 * other six start empty and are filled only through setters. No logic ties the fields together;
 * getters return exactly what was stored.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class SystemPromotionBean implements Serializable {

    /**
     * Sets content, from_avatar, from_nick_name, uid, photo, from_age, nearby, type and tu_id;
     * category, event, no, title and url stay null and residue_time stays 0 until set.
     */
    public SystemPromotionBean(String content,String from_avatar,String from_nick_name,String uid,String photo,String from_age,boolean nearby,String type,String tu_id){

        this.content = content;
        this.from_avatar = from_avatar;
        this.from_nick_name = from_nick_name;
        this.uid = uid;
        this.photo = photo;
        this.from_age = from_age;
        this.nearby = nearby;
        this.type = type;
        this.tu_id = tu_id;

    }



    private String category;
    private String content;
    private String event;
    /**
     * from_age is a String and is passed through unchanged; the class does no numeric conversion.
     */
    private String from_age;
    private String from_avatar;
    private String from_nick_name;
    private boolean nearby;
    private String no;
    private String photo;
    /**
     * The only numeric field; the constructor does not take it, so its value comes only from
     * setResidue_time.
     */
    private long residue_time;
    private String title;
    private String tu_id;
    private String type;
    private String uid;
    private String url;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom_age() {
        return from_age;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nick_name() {
        return from_nick_name;
    }

    public String getNo() {
        return no;
    }

    public String getPhoto() {
        return photo;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTu_id() {
        return tu_id;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNearby() {
        return nearby;
    }

    /**
     * For the six fields outside the constructor, setters are the only way in; the other setters
     * overwrite what the constructor stored.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFrom_age(String from_age) {
        this.from_age = from_age;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nick_name(String from_nick_name) {
        this.from_nick_name = from_nick_name;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTu_id(String tu_id) {
        this.tu_id = tu_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
