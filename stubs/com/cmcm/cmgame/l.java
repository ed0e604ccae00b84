// Stand-in for the image-loader interface of the Cheetah mini-game SDK (com.cmcm.cmgame,
// obfuscated, not available); the app's CmGameImageLoader implements it.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface l {
    void loadImage(Context context, String url, ImageView imageView, int defaultId);
}
