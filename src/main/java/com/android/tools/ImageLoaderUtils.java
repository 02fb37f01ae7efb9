/*
 * Turns stored image paths into loadable URIs and passes them to the shared ImageLoader with
 * option sets held by the application object. Each display method resolves first, so callers may
 * pass agent paths, absolute file paths or full URLs.
 */
package com.android.tools;

import android.text.TextUtils;
import android.widget.ImageView;

import com.mellevia.reader.AppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils {
	
	public static String resolveImageUrl(String imgUrl) {
		String result;
		if (TextUtils.isEmpty(imgUrl)) {
			result = null;
		} else if (imgUrl.startsWith("/agent/")) {
			imgUrl = imgUrl.substring(7);
			
			result = ApiUrls.cacheImgUrl + "?url=" + imgUrl;
		} else if (imgUrl.startsWith("/")) {
			result = "file://" + imgUrl;
		} else {
			result = imgUrl;
		}
		return result;
	}
	
	public static void displayImage(ImageView imgView, String imgUrl) {
		imgUrl = resolveImageUrl(imgUrl);
		// Only this method uses the cover option set; the other two use the general imageOptions.
		ImageLoader.getInstance().displayImage(imgUrl, imgView, AppApplication.getInstance().coverImageOptions);
	}
	
	public static void displayImageWithListener(ImageView imgView, String imgUrl, ImageLoadingListener listener) {
		imgUrl = resolveImageUrl(imgUrl);
		ImageLoader.getInstance().displayImage(imgUrl, imgView, AppApplication.getInstance().imageOptions, listener);
	}
	
	public static void displayImageDefault(ImageView imgView, String imgUrl) {
		imgUrl = resolveImageUrl(imgUrl);
		ImageLoader.getInstance().displayImage(imgUrl, imgView, AppApplication.getInstance().imageOptions);
	}
}
