/* Stand-in for the IM kit's picture jumps (io.rong.imkit.picture.tools.JumpUtils), which no
 * registry here serves: opens the video player for the "video_path" of the bundle, passing the
 * whole bundle on as extras. */
package io.rong.imkit.picture.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class JumpUtils {

    public static void startPictureVideoPlayActivity(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        String path = bundle.getString("video_path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "video/*");
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
