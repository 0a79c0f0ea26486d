/*
 * Stand-in for the file-name strategy of AndroidVideoCache (the proxy cache GSYVideoPlayer uses),
 * which no registry here serves: the name under which a cached video of a url is kept.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
