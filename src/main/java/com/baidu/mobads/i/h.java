package com.baidu.mobads.i;

import android.view.Surface;

/**
 * 视频View的监听：a(Surface) 绘制面可用，b() 绘制面销毁
 */
public interface h {
	void a(Surface surface);

	void b();
}
