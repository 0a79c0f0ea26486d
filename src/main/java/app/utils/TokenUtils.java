package app.utils;

import android.text.TextUtils;

import config.AppState;

public class TokenUtils {
    public static  String getToken(){

        // An empty in-memory token is reloaded from storage on each call until a non-empty one is
        // found.
        if(TextUtils.isEmpty(AppState.token)){
            AppState.token  = StorageKt.getStore().getStringOrDefault("token","");
        }
return AppState.token ;
    }
}
