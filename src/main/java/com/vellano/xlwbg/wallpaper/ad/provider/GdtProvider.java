/*
 * Empty FileProvider subclass; all behaviour comes from FileProvider.
 */
package com.vellano.xlwbg.wallpaper.ad.provider;

import android.support.v4.content.FileProvider;

public class GdtProvider extends FileProvider {

}
