/*
 * Sets up the shared Universal Image Loader instance to cache images on disk, with MD5-hashed file
 * names, in an app-owned "IBOX" cache folder.
 */
package com.vallelia.dlmgr.common;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class Common {
	public static void initImageLoaderConfig(Context context){
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "IBOX");
		// Loader threads run two steps below normal priority. LIFO queueing loads the most
		// recently requested image first, and only one size of each image stays in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new
				 Md5FileNameGenerator()).writeDebugLogs().tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build();
		// Call this before the app loads any image through ImageLoader.
		ImageLoader.getInstance().init(config);
		 
	}
}
