package com.vellano.xlwbg.wallpaper.ui.event;

/**
 * Posted on EventBus once the user has watched the reward video.
 */
public class LookWallpaperEvent {
}
