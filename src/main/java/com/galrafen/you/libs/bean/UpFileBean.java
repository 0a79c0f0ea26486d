/*
 * Plain holder for one file's byte_size, checksum, content_type and filename; it is not
 * Serializable and has no parse method, so it is filled only through setters.
 */
package com.galrafen.you.libs.bean;

public class UpFileBean {
    /**
     * Primitive long, so it reads 0 until setByte_size is called.
     */
    long byte_size;
    String checksum;
    String content_type;
    String filename;

    public long getByte_size() {
        return byte_size;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getFilename() {
        return filename;
    }

    public void setByte_size(long byte_size) {
        this.byte_size = byte_size;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
