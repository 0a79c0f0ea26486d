/*
 * Keeps a session's user ID and two key-value caches, user keys and internal keys, in memory and
 * persists them per session through MetaDataFileStore. Each change stores a value together with a
 * dirty mark under a lock, then passes a flush task to backgroundWorker.g. The flush clears the
 * mark under the same lock, copies the data, and writes it only after the lock is released.
 * create() fills all three values from the store with their marks cleared, so loading alone never
 * triggers a write.
 */
package crashlytics.userdata;

import com.google.firebase.crashlytics.internal.common.h_2;
import com.google.firebase.crashlytics.internal.common.i_2;

import persistence.FileStoreProvider;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maintains information on user metadata.
 *
 * <p>This information includes the user ID, Crashlytics custom keys, and internal Crashlytics keys.
 */
public class UserMetadata {
  private final String sessionId;
  private final MetaDataFileStore fileStore;
  private final i_2 backgroundWorker;

  private final UserMetadata.KeyValueCache userDataStore =
      new UserMetadata.KeyValueCache(/* isInternal= */ false);
  private final UserMetadata.KeyValueCache internalDataStore =
      new UserMetadata.KeyValueCache(/* isInternal= */ true);
  /**
   * The mark is true while a changed ID has not yet been written to the file store.
   */
  private final AtomicMarkableReference<String> userId =
      new AtomicMarkableReference<>(null, /* initialMark= */ false);

  public UserMetadata(
      String sessionId, FileStoreProvider fileStoreProvider, i_2 backgroundWorker) {
    this.sessionId = sessionId;
    this.fileStore = new MetaDataFileStore(fileStoreProvider);
    this.backgroundWorker = backgroundWorker;
  }

  public static UserMetadata create(
      String sessionId, FileStoreProvider fileStoreProvider, i_2 backgroundWorker) {
    // create() reads through its own MetaDataFileStore over the same provider, separate from the
    // one the constructor builds for later writes.
    final MetaDataFileStore fileStore = new MetaDataFileStore(fileStoreProvider);

    final UserMetadata userMetadata =
        new UserMetadata(sessionId, fileStoreProvider, backgroundWorker);

    // Loaded entries go straight into the map without setting the mark, so no flush is scheduled
    // for data that came from the store.
    userMetadata.userDataStore.snapshot.getReference().putAll(fileStore.readMetadata(sessionId, /* isInternal= */ false));
    userMetadata.internalDataStore.snapshot.getReference().putAll(fileStore.readMetadata(sessionId, /* isInternal= */ true));
    userMetadata.userId.set(fileStore.readUserId(sessionId), /* mark= */ false);

    return userMetadata;
  }

  private void flushUserId() {
    String userIdCopy = null;
    boolean flushed = false;
    synchronized (userId) {
      // Only a marked ID is written. For example, two setUserId calls before any flush queue two
      // tasks: the first writes the latest ID, and the second finds the mark cleared and does
      // nothing.
      if (userId.isMarked()) {
        userIdCopy = getUserId();
        userId.set(userIdCopy, /* mark= */ false);
        flushed = true;
      }
    }
    // The write runs outside the lock, so setUserId is not blocked during file I/O. A change made
    // after the copy sets the mark again, and its own task writes it.
    if (flushed) {
      fileStore.writeUserId(sessionId, userIdCopy);
    }
  }

  public void setUserId(String identifier) {
    // The identifier passes through LimitedKeyValueMap.truncate with 1024 before the comparison,
    // so the stored and compared ID is the limited form.
    identifier = LimitedKeyValueMap.truncate(identifier, 1024);

    synchronized (userId) {
      // When h_2.B returns true for the new and current ID, the method returns with no mark set
      // and no task queued.
      if (h_2.B(identifier, userId.getReference())) {
        return;
      }
      userId.set(identifier, /* mark= */ true);
    }
    // The task is queued after the lock is released, and each accepted change queues its own task,
    // unlike KeyValueCache, which keeps at most one pending.
    backgroundWorker.g(this::flushUserIdTask);
  }

  private Object flushUserIdTask() throws Exception {
    flushUserId();
    return null;
  }

  private class KeyValueCache {

    /**
     * Pairs the current map with a dirty mark; the mark is read and changed only while holding
     * this cache's monitor.
     */
    final AtomicMarkableReference<LimitedKeyValueMap> snapshot;

    private final AtomicReference<Callable<Void>> pendingTask =
        new AtomicReference<>(null);
    private final boolean isInternal;

    public KeyValueCache(boolean isInternal) {
      this.isInternal = isInternal;

      // The minimal key-value data is persisted, but persistence can be limited by the number and
      // size of pairs.
      final int maxChars = isInternal ? 8192 : 1024;
      final LimitedKeyValueMap map = new LimitedKeyValueMap(64, maxChars);
      this.snapshot = new AtomicMarkableReference<>(map, /* initialMark= */ false);
    }

    private void scheduleFlush() {
      final Callable<Void> task = () -> runFlush();

      // compareAndSet lets only the first change after a flush queue a task. For example, three
      // putKey calls before the worker runs queue one task, and it writes all three because it
      // reads the map when it runs.
      if (pendingTask.compareAndSet(null, task)) {
        backgroundWorker.g(task);
      }
    }

    private Void runFlush() throws Exception {
      // The pending slot is cleared before persisting, so a putKey that lands during the write
      // queues a new flush and its value still reaches the store.
      pendingTask.set(null);
      persistSnapshot();
      return null;
    }

    private void persistSnapshot() {
      Map<String, String> dataToSerialize = null;

      synchronized (this) {
        if (snapshot.isMarked()) {
          // The map is copied to a plain Map under the lock, so the write that follows sees one
          // consistent set of pairs.
          dataToSerialize = snapshot.getReference().toMap();
          snapshot.set(snapshot.getReference(), /* mark= */ false);
        }
      }

      // Only do the expensive write when still required.
      if (dataToSerialize != null) {
        fileStore.writeMetadata(sessionId, dataToSerialize, isInternal);
      }
    }

    public boolean putKey(String key, String value) {
      synchronized (this) {
        // If the map's put returns false, the mark stays unchanged, no flush is queued, and the
        // caller gets false.
        if (!snapshot.getReference().put(key, value)) {
          return false;
        }
        // The same map reference is set again only to raise the mark.
        snapshot.set(snapshot.getReference(), /* mark= */ true);
      }
      scheduleFlush();
      return true;
    }

    public Map<String, String> getSnapshot() {
      return snapshot.getReference().toMap();
    }
  }

  public static String readUserId(String sessionId, FileStoreProvider fileStoreProvider) {
    final MetaDataFileStore fileStore = new MetaDataFileStore(fileStoreProvider);
    return fileStore.readUserId(sessionId);
  }

  public Map<String, String> getUserMetadata() {
    return userDataStore.getSnapshot();
  }

  public Map<String, String> getInternalMetadata() {
    return internalDataStore.getSnapshot();
  }

  public String getUserId() {
    return userId.getReference();
  }

  public boolean setUserKey(String key, String value) {
    return userDataStore.putKey(key, value);
  }
}
