/*
 * Holds one process-wide set of urls, shared by VideoCache's callers and its download threads;
 * Collections.synchronizedSet makes single add and remove calls atomic.
 */
package video;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The video urls that {@link VideoCache} holds or is fetching, so a caller can leave a url alone
 * that is already on its way.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private final Set<String> cachedUrls = Collections.synchronizedSet(new HashSet<>());

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Urls cached, or being fetched, in this process.
     */
    public Set<String> getCachedUrls() {
        // Returns the live set itself, not a copy.
        return cachedUrls;
    }
}
