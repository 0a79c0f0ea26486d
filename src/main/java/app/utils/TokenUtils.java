/*
 * Returns the access token cached in AppState, loading it from the "token" store key when the
 * cache is empty; while the result stays empty, every call reads the store again.
 */
package app.utils;

import android.text.TextUtils;

import app.session.AppState;

public class TokenUtils {
    public static  String getToken(){

        if(TextUtils.isEmpty(AppState.accessToken)){
            AppState.accessToken  = StorageKt.getStore().getStringOrDefault("token","");
        }
return AppState.accessToken ;
    }
}
