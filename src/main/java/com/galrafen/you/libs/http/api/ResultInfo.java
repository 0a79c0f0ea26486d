/*
 * Mutable holder that the subscribers' parser fills from a response; unset fields stay 0, false or
 * null.
 */
package com.galrafen.you.libs.http.api;

public class ResultInfo {
    public int code;
    public boolean success;
    public Object items;
    public String msg;
    public String timestamp;
}
