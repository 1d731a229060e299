/*
 * Gallery subclass whose layout constructor passes both arguments to Gallery unchanged.
 */
package com.ixvirex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 推荐页轮播图片使用的Gallery
 */
public class ZhangkGallery extends Gallery {

	public ZhangkGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
