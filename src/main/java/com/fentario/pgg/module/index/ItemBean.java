package com.fentario.pgg.module.index;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fentario.pgg.http.bean.VideoBean;

import java.io.Serializable;

/**
 * description: 自定义Item类型
 */
public class ItemBean implements Serializable {

    /**
     * 普通Item类型
     */
    public static final int TYPE_COMMON_ITEM = 1;

    /**
     * 广告Item类型
     */
    public static final int TYPE_AD_ITEM = 2;

    /**
     * 视频实体类
     */
    public VideoBean video;

    /**
     * ItemBean类型
     */
    public int type;

    /**
     * 穿山甲视频广告
     */
    public TTNativeExpressAd ttVideoAd;
}
