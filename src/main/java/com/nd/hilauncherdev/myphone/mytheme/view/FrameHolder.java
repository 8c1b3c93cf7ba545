package com.nd.hilauncherdev.myphone.mytheme.view;

/**
 * The type of CropImageActivity's frameHolder field; nothing is kept in it yet.
 */
class FrameHolder {
}
