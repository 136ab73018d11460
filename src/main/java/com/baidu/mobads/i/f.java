package com.baidu.mobads.i;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * API 14 以下使用的视频View，基于 SurfaceView
 */
public class f extends SurfaceView implements i, SurfaceHolder.Callback {

	private final h handler;
	private int videoWidth;
	private int videoHeight;

	public f(Context context, h handler) {
		super(context);
		this.handler = handler;
		getHolder().addCallback(this);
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
	public void surfaceCreated(SurfaceHolder holder) {
		handler.a(holder.getSurface());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.b();
	}
}
