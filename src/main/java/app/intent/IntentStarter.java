package app.intent;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Utility interface that can be used to fire an intent.
 */
public interface IntentStarter {
  /**
   * Callers must handle SendIntentException, which any implementation may throw.
   */
  void startIntentSender(IntentSender intent, int requestCode, Intent fillInIntent,
      int flagsMask, int flagsValues, int extraFlags, Bundle options)
      throws IntentSender.SendIntentException;
}
