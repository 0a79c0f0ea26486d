/*
 * Reads a set of permission flags from a fastjson JSONObject in parse and exposes them through
 * getters and setters. Four flags are primitive and fall back to false, while flashchatable is
 * boxed so that an absent key stays distinguishable.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class UserCanData implements IJson {
    private boolean blockable;
    private boolean unblockable;
    private boolean likable;
    private boolean unmatchable;
    /**
     * Boxed Boolean filled by getBoolean: null when the key is missing or JSON null, unlike the
     * four primitive flags.
     */
    private Boolean flashchatable;

    @Override
    public void parse(JSONObject obj) {
        this.blockable = obj.getBooleanValue("blockable");
        this.unblockable = obj.getBooleanValue("unblockable");
        this.likable = obj.getBooleanValue("likable");
        this.unmatchable = obj.getBooleanValue("unmatchable");
        this.flashchatable = obj.getBoolean("flashchatable");
    }

    public Boolean getFlashchatable() {
        return flashchatable;
    }

    public boolean isBlockable() {
        return blockable;
    }

    public boolean isLikable() {
        return likable;
    }


    public boolean isUnblockable() {
        return unblockable;
    }


    public boolean isUnmatchable() {
        return unmatchable;
    }

    public void setBlockable(boolean blockable) {
        this.blockable = blockable;
    }

    public void setFlashchatable(Boolean flashchatable) {
        this.flashchatable = flashchatable;
    }

    public void setLikable(boolean likable) {
        this.likable = likable;
    }

    public void setUnblockable(boolean unblockable) {
        this.unblockable = unblockable;
    }

    public void setUnmatchable(boolean unmatchable) {
        this.unmatchable = unmatchable;
    }
}
