package com.baidu.mobads.i;

/**
 * AdPlayerView 的回调：a() 播放完成，b() 停止，c() 显示第一帧
 */
public interface d {
	void a();

	void b();

	void c();
}
