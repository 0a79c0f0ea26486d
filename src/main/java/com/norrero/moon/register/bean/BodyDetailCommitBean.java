/*
 * Serializable holder of profile fields: six strings and three string lists, each with a plain
 * getter and setter and no checks.
 */
package com.norrero.moon.register.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上传数据 Bean
 */
public class BodyDetailCommitBean implements Serializable {

    private String nick_name;
    private String birthday;
    private String gender;
    private String sexuality;
    private String address;
    /**
     * List getters return the stored list itself and setters keep the caller's list, so changing
     * it afterwards also changes this bean; any field never set stays null.
     */
    private ArrayList<String> covers;
    private ArrayList<String> myfeatures;
    private ArrayList<String> favfeatures;
    private String about_me;

    public String getAbout_me() {
        return about_me;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public ArrayList<String> getCovers() {
        return covers;
    }

    public ArrayList<String> getFavfeatures() {
        return favfeatures;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<String> getMyfeatures() {
        return myfeatures;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSexuality() {
        return sexuality;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCovers(ArrayList<String> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(ArrayList<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMyfeatures(ArrayList<String> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }
}
