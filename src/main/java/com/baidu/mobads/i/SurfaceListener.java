/*
 * Callbacks a video view fires when its drawing surface appears or goes away.
 */
package com.baidu.mobads.i;

import android.view.Surface;

/**
 * 视频View的监听：onSurfaceAvailable(Surface) 绘制面可用，onSurfaceDestroyed() 绘制面销毁
 */
public interface SurfaceListener {
	void onSurfaceAvailable(Surface surface);

	void onSurfaceDestroyed();
}
