package com.baidu.mobads.i;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * API 14 起使用的视频View，基于 TextureView
 */
public class g extends TextureView implements i, TextureView.SurfaceTextureListener {

	private final h handler;
	private int videoWidth;
	private int videoHeight;

	public g(Context context, h handler) {
		super(context);
		this.handler = handler;
		setSurfaceTextureListener(this);
	}

	@Override
	public void a(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = i.fit(videoWidth, videoHeight, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		handler.a(new Surface(surface));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		handler.b();
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
