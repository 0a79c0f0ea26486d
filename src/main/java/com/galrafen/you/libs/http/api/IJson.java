/*
 * Contract for types that fill themselves from a fastjson JSONObject.
 */
package com.galrafen.you.libs.http.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface IJson extends Serializable {

    void parse(JSONObject data);

}
