/*
 * Implements l by loading the given URL into the ImageView with Glide, showing defaultId while it
 * loads and again if the load fails.
 */
package com.calnonix.library;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcm.cmgame.l;

public class CmGameImageLoader implements l {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defaultId) {
        Glide.with(context).load(url).placeholder(defaultId).error(defaultId).into(imageView);
    }
}
