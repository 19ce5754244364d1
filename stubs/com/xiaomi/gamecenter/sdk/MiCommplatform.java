/* Stand-in for an outside game-centre SDK: it only logs the consent. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

public class MiCommplatform {
    public static MiCommplatform getInstance() {
        return new MiCommplatform();
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "onUserAgreed");
    }
}
