package com.baidu.mobads.i;

/**
 * 播放器的监听，接收 AdPlayerView 的消息码：256 播放完成，257 出错，258 准备好，260 显示第一帧，261 开始缓冲，262 缓冲结束
 */
public interface PlayerListener {
	void onMessage(int what);
}
