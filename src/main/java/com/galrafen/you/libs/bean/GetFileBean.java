/*
 * Maps a stored-file JSON record to and from Java objects with Gson: each field is tied to a
 * snake_case key by @SerializedName, and the nested objects map to the static inner classes. The
 * direct_upload object holds a url, a typed headers object and a separate untagged map, and the
 * three are filled independently of one another. The getters and setters only read and write
 * fields and hold no logic. The outer class and every nested class implement Serializable, so a
 * whole instance can be serialized together with its nested objects.
 */
package com.galrafen.you.libs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetFileBean implements Serializable {
    /**
     * The annotation string, not the field name, is what Gson matches against the JSON. A field
     * can be renamed freely, but changing a key string breaks the mapping in both directions.
     */
    @SerializedName("attachable_sgid")
    private String attachableSgid;
    @SerializedName("byte_size")
    private Integer byteSize;
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("direct_upload")
    private DirectUploadDTO directUpload;
    @SerializedName("filename")
    private String filename;
    @SerializedName("id")
    private Integer id;
    @SerializedName("key")
    private String key;
    @SerializedName("metadata")
    private MetadataDTO metadata;
    @SerializedName("service_name")
    private String serviceName;
    @SerializedName("signed_id")
    private String signedId;

    public String getAttachableSgid() {
        return attachableSgid;
    }

    public Integer getByteSize() {
        return byteSize;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DirectUploadDTO getDirectUpload() {
        return directUpload;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public MetadataDTO getMetadata() {
        return metadata;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSignedId() {
        return signedId;
    }

    /**
     * Because this has no fields, no metadata content survives deserialization. Gson also writes
     * it back as an empty object.
     */
    public static class MetadataDTO implements Serializable {
    }

    public void setAttachableSgid(String attachableSgid) {
        this.attachableSgid = attachableSgid;
    }

    public void setByteSize(Integer byteSize) {
        this.byteSize = byteSize;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDirectUpload(DirectUploadDTO directUpload) {
        this.directUpload = directUpload;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMetadata(MetadataDTO metadata) {
        this.metadata = metadata;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSignedId(String signedId) {
        this.signedId = signedId;
    }

    public static class DirectUploadDTO implements Serializable {

        @SerializedName("url")
        private String url;
        @SerializedName("headers")
        private HeadersDTO headers;
        private Map<String, Object> headersAllMap;

        /**
         * This returns the untagged map, not the typed headers object. Nothing keeps the two in
         * sync, so code that needs every header must know which one was filled.
         */
        public Map<String, Object> getHeaderMap() {
            return headersAllMap;
        }

        public HeadersDTO getHeaders() {
            return headers;
        }

        public String getUrl() {
            return url;
        }

        public void setHeaders(HeadersDTO headers) {
            this.headers = headers;
        }

        public void setHeadersAllMap(Map<String, Object> headersAllMap) {
            this.headersAllMap = headersAllMap;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The keys are literal HTTP header names with capitals and hyphens, and they must match
         * exactly. Cache-Control maps to a field spelled cachecontrol, and its accessors keep that
         * spelling.
         */
        public static class HeadersDTO implements Serializable {

            @SerializedName("Content-MD5")
            private String contentMD5;
            @SerializedName("Cache-Control")
            private String cachecontrol;
            @SerializedName("Content-Disposition")
            private String contentDisposition;
            @SerializedName("Content-Type")
            private String contentType;

            public String getCachecontrol() {
                return cachecontrol;
            }

            public String getContentDisposition() {
                return contentDisposition;
            }

            public String getContentMD5() {
                return contentMD5;
            }

            public String getContentType() {
                return contentType;
            }

            public void setCachecontrol(String cachecontrol) {
                this.cachecontrol = cachecontrol;
            }

            public void setContentDisposition(String contentDisposition) {
                this.contentDisposition = contentDisposition;
            }

            public void setContentMD5(String contentMD5) {
                this.contentMD5 = contentMD5;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }
        }
    }



}
