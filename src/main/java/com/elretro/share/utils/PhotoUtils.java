/*
 * Builds image-loading options that show one given drawable while loading, on an empty address and
 * on failure.
 */
package com.elretro.share.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader display options.
 */
public class PhotoUtils {

	/**
	 * 加载中、地址为空和加载失败时都显示默认图片
	 */
	public static DisplayImageOptions getImageOptions(int defaultRes) {
		// Caches in memory and on disk, so repeat displays of the same address skip the download.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
