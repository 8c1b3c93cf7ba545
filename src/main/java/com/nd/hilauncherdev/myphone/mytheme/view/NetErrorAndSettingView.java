/*
 * Inflates a network-error layout into this LinearLayout and wires its retry button to a
 * RetryClickListener bound to this view.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellano.xlwbg.wallpaper.R;

/**
 * 网络错误提示，并且重新加载.
 */
public class NetErrorAndSettingView extends LinearLayout {

    /**
     * 重新加载按钮.
     */
    Button retryButton;

    /**
     * 构造函数.
     */
    public NetErrorAndSettingView(Context context) {
        super(context);
    }

    /**
     * 构造函数.
     */
    public NetErrorAndSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor inflates and wires the button; the one-argument constructor
        // leaves the view empty.
        LayoutInflater.from(context).inflate(R.layout.common_mywallpaper_neterror_setting,
                this, true);
        retryButton = (Button) findViewById(R.id.framework_viewfactory_err_btn);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }
}
