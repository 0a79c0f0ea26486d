/*
 * Mutable holder with one public field, the local file's path.
 */
package od;

/**
 * A local file to upload, named by its path.
 */
public class UploadFile {
    public String path;
}
