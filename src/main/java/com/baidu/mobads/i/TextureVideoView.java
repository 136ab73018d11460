/*
 * Video view built on TextureView. It wraps each available SurfaceTexture in a new Surface for the
 * SurfaceListener and reports when the texture is destroyed. Sizing works as in the SurfaceView
 * variant: setVideoSize stores the dimensions and requests layout, and onMeasure takes its size
 * from VideoView.fit.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * API 14 起使用的视频View，基于 TextureView
 */
public class TextureVideoView extends TextureView implements VideoView, TextureView.SurfaceTextureListener {

	private final SurfaceListener handler;
	private int videoWidth;
	private int videoHeight;

	public TextureVideoView(Context context, SurfaceListener handler) {
		super(context);
		this.handler = handler;
		setSurfaceTextureListener(this);
	}

	@Override
	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = VideoView.fit(videoWidth, videoHeight, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// A new Surface is made on every availability callback, and this view keeps no reference
		// to it.
		handler.onSurfaceAvailable(new Surface(surface));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		handler.onSurfaceDestroyed();
		// Returning true tells TextureView to release the SurfaceTexture itself once this callback
		// returns.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
