/*
 * Sets up image loading for the whole application. On start it creates an imageCache folder under
 * external storage, builds three display-option sets, and initialises the shared ImageLoader with
 * a disk cache in that folder. Screens pick one of the public option sets when they call
 * IMAGE_LOADER.displayImage, and calls that pass none get displayImageOptions, which is installed
 * as the default. The options must be built before init, because the configuration takes
 * displayImageOptions as its default.
 */
package com.talvalia.base;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import com.common.R;
import com.talvalia.until.BitmapUntil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

public class BaseApp extends Application{
	/** 图片加载工具 */
	public ImageLoader IMAGE_LOADER = ImageLoader.getInstance();
	/**
	 * These three fields stay null until onCreate runs, so read them only after the Application
	 * has been created.
	 */
	public DisplayImageOptions displayImageOptions;
	public DisplayImageOptions avatorDisplayImageOptions;
	public DisplayImageOptions graydisplayImageOptions;
	/**获得SDcard的路径+包名*/
	public String getCacheFolder(){
		// The path is the external storage root, a separator, then the package name.
		// getImageCacheFolder appends imageCache to it.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+getPackageName();
	}
	/**
	 * 获得SDcard下/包名/imageCache的路径
	 * @return
	 */
	public String getImageCacheFolder(){
		return getCacheFolder()+File.separator+"imageCache";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		File file = new File(getImageCacheFolder());
		// Created once at start so the unlimited disk cache below has a directory to write into. A
		// failed mkdirs is ignored.
		if(!file.exists())file.mkdirs();
		// IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and so on of the full size. RGB_565 uses 2
		// bytes per pixel and has no alpha.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(getResources().getColor(R.color.gray_bg)))
				.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
				imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		// Gray variant: EXACTLY scaling, a white placeholder, and a post-processor that runs each
		// bitmap through BitmapUntil.bitmap2Gray after memory caching, just before display.
		graydisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(Color.WHITE))
				.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
				imageScaleType(ImageScaleType.EXACTLY)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						return BitmapUntil.bitmap2Gray(bitmap);
					}
				})
				.build();
		// Avatar variant: shows default_user when the URI is empty or loading fails.
		avatorDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(getResources().getColor(R.color.gray_bg)))
				.showImageOnFail(com.pelmeto.liao.R.drawable.default_user).showImageForEmptyUri(com.pelmeto.liao.R.drawable.default_user)
				.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
				imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		// Bitmaps decoded for the memory cache are capped at 480x800. The 2 MB weak cache holds,
		// for example, one 1024x1024 RGB_565 bitmap (1024*1024*2 = 2,097,152 bytes). LIFO loads
		// the most recently requested images first, and the downloader waits 10 s to connect and
		// 20 s to read.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this).
				memoryCacheExtraOptions(480, 800). // default = device screen dimensions
                threadPoolSize(3). // default
                memoryCache(new WeakMemoryCache()).
                memoryCacheSize(2 * 1024 * 1024).
                diskCache(new UnlimitedDiscCache(new File(getImageCacheFolder())))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).
                tasksProcessingOrder(QueueProcessingType.LIFO).
                imageDownloader(new BaseImageDownloader(this, 1000 * 10, 20000)).
                defaultDisplayImageOptions(displayImageOptions).
                build();
		// Must run before any displayImage call, because ImageLoader throws when it is used
		// uninitialised.
		IMAGE_LOADER.init(imageLoaderConfiguration);
	}
}
