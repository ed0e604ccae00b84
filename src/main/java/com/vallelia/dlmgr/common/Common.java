package com.vallelia.dlmgr.common;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.b;
import com.nostra13.universalimageloader.cache.disc.naming.c;
import com.nostra13.universalimageloader.core.assist.g;
import com.nostra13.universalimageloader.core.d;
import com.nostra13.universalimageloader.core.e;
import com.nostra13.universalimageloader.utils.f;

import java.io.File;

public class Common {
	public static void initImageLoaderConfig(Context context){
		// Computed first because the configuration built next takes this directory.
		File cacheDir = f.a(context, "IBOX");
		e config = new e.a(context).a().b().a(new
				 c()).c().a(g.b)
				.a(new b(cacheDir)).d();
		// The configuration is handed over only once fully built.
		d.a().a(config);
		 
	}
}
