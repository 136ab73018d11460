/*
 * Video view built on SurfaceView. It passes its holder's surface creation and destruction to a
 * SurfaceListener and sizes itself to the video's aspect ratio through VideoView.fit. setVideoSize
 * stores the video's dimensions and requests a new layout, so the next onMeasure uses them.
 */
package com.baidu.mobads.i;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * API 14 以下使用的视频View，基于 SurfaceView
 */
public class SurfaceVideoView extends SurfaceView implements VideoView, SurfaceHolder.Callback {

	private final SurfaceListener handler;
	private int videoWidth;
	private int videoHeight;

	public SurfaceVideoView(Context context, SurfaceListener handler) {
		super(context);
		this.handler = handler;
		// Registering in the constructor lets the listener hear about the first surface the holder
		// creates.
		getHolder().addCallback(this);
	}

	@Override
	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until a size is set, both dimensions are 0, and fit then returns the default sizes from
		// the specs unchanged.
		int[] size = VideoView.fit(videoWidth, videoHeight, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		handler.onSurfaceAvailable(holder.getSurface());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.onSurfaceDestroyed();
	}
}
