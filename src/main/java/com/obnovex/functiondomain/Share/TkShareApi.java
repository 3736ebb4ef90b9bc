/*
 * Contract for a share backend: set it up, say whether a share button should show, open a share,
 * pass on activity results, and release it.
 */
package com.obnovex.functiondomain.Share;

import android.content.Context;
import android.content.Intent;

public interface TkShareApi {

    void initShare(Context context);

    boolean isShowShareButton(Context context);

    void onShare(Context context, String webUrl, String title, String imageUrl, String content, CallBack callBack);

    void onUmengActivityResult(int requestCode, int resultCode, Intent data);

    void onRelease();

    interface CallBack {
        void dismiss();
    }

}
