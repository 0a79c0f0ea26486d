/*
 * Reads two flags, block_me and unmatch_me, from a fastjson JSONObject; getBooleanValue turns a
 * missing or null key into false, and each parse overwrites both. UserDetailBean creates one and
 * parses it only when its stats object is non-empty.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class UserStats implements IJson {
    private boolean block_me;
    private boolean unmatch_me;

    @Override
    public void parse(JSONObject obj) {
        this.block_me = obj.getBooleanValue("block_me");
        this.unmatch_me = obj.getBooleanValue("unmatch_me");
    }

    public boolean isBlock_me() {
        return block_me;
    }

    public boolean isUnmatch_me() {
        return unmatch_me;
    }

    public void setBlock_me(boolean block_me) {
        this.block_me = block_me;
    }

    public void setUnmatch_me(boolean unmatch_me) {
        this.unmatch_me = unmatch_me;
    }
}
