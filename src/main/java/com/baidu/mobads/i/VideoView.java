package com.baidu.mobads.i;

import android.view.View;

/**
 * 视频View：setVideoSize(width, height) 设置视频的尺寸，View 在播放器View里保持它的宽高比
 */
public interface VideoView {
	void setVideoSize(int width, int height);

	/** The largest size within the measure specs that keeps the video's aspect ratio. */
	static int[] fit(int videoWidth, int videoHeight, int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else {
				width = height * videoWidth / videoHeight;
			}
		}
		return new int[] { width, height };
	}
}
