package com.teldalix.utils;

//播放器外部接口 实现后返回当前视频是全屏还是竖屏
public interface AllScreenListener {
    void AllScreenClickListener(boolean isAllScreen);
}
