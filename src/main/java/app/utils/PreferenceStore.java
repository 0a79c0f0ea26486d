/*
 * Implements KeyValueStore on one SharedPreferences file behind an eagerly created singleton. The
 * preferences object is opened lazily into a static field, either by getPrefs with a caller's
 * context or by any getter or write through the application context, and once set it is never
 * replaced. Writes use apply, so they are queued rather than finished when the call returns.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrafen.you.libs.base.BaseApplication;

public class PreferenceStore implements KeyValueStore {


private static SharedPreferences prefs;

private static final PreferenceStore instance = new PreferenceStore();

	/**
	 * A null context leaves prefs null unless an earlier call already opened it, and once prefs is
	 * set any later context is ignored.
	 */
	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			if (context != null)
				prefs = context.getSharedPreferences("CrushSpUtils",
						Context.MODE_PRIVATE);
		}

		return prefs;
	}
	@Override
	public int getInt(String key, int defValue) {

		if(prefs==null){
			getPrefs(BaseApplication.getContext());
		}

		// When storage still cannot be opened the result is 0, not defValue. getBoolean,
		// getStringOrDefault and getLong likewise return false, "" and 0 instead of their
		// defaults.
		if (prefs == null)
			return 0;


		return prefs.getInt(key, defValue);
	}
@Override
	public String getString(String key) {
	if(prefs==null){
		getPrefs(BaseApplication.getContext());


	}



		if (prefs == null)
			return "";


		return prefs.getString(key, "");
	}
@Override
	public void put(String key, Object object) {

		if(prefs==null){
			getPrefs(BaseApplication.getContext());

		}

		if (prefs == null){
			return;
		}


		// Only String, Long, Integer and Boolean values are written; any other type, or null, is
		// ignored without notice.
		if (object instanceof String) {
			prefs.edit().putString(key, (String) object).apply();
		}

		if (object instanceof Long) {
			prefs.edit().putLong(key, (Long) object).apply();
		}

		if (object instanceof Integer) {
			prefs.edit().putInt(key, (Integer) object).apply();
		}

		if (object instanceof Boolean) {
			prefs.edit().putBoolean(key, (Boolean) object).apply();
		}

	}
@Override
	public boolean getBoolean(String key, boolean defaultValue) {


    if(prefs==null){
		getPrefs(BaseApplication.getContext());

	}

    if (prefs == null)
        return false;


    return prefs.getBoolean(key, defaultValue);
}
@Override
	public String getStringOrDefault(String key, String defaultValue) {

	if(prefs==null){
		getPrefs(BaseApplication.getContext());

	}

	if (prefs == null)
		return "";


	return prefs.getString(key, defaultValue);
}
@Override
	public long getLong(String key, long defaultValue) {


	if(prefs==null){
		getPrefs(BaseApplication.getContext());

	}

	if (prefs == null)
		return 0L;

	return prefs.getLong(key, defaultValue);
}
@Override
 public void putBoolean(String Key,boolean val){

		if(prefs==null){
			getPrefs(BaseApplication.getContext());

		}
		if (prefs == null){
			return;
		}


	prefs.edit().putBoolean(Key,val).apply();
}
@Override
	public void clear() {

		// Unlike the other methods, clear and remove do not try to open storage first, so they
		// do nothing until some other call has loaded it.
		if(prefs!=null){
			prefs.edit().clear().apply();
		}
}
@Override
	public void remove(String key) {

		if(prefs!=null){
			prefs.edit().remove(key).apply();
		}
}
private PreferenceStore() {

}

	public static PreferenceStore getInstance() {
		return instance;
	}
}
