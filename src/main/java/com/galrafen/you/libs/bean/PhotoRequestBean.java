/*
 * Carries a processed flag and a list of signed ids. It has no parsing logic, so its
 * package-private fields are set only through the setters or by a serializer that reads the fields
 * directly.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoRequestBean implements Serializable {

    Boolean processed;

    ArrayList<String> signed_ids;

    public Boolean getProcessed() {
        return processed;
    }

    public ArrayList<String> getSigned_ids() {
        return signed_ids;
    }


    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public void setSigned_ids(ArrayList<String> signed_ids) {
        this.signed_ids = signed_ids;
    }
}
