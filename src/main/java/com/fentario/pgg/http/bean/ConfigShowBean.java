/*
 * Int display switches; nothing here limits their values to zero or one.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

//不同版本显示配置
public class ConfigShowBean implements Serializable {
    public int showdefaulttab;//是否为默认页
    public int showvideotab;//是否显示全民赚钱
    public int showvideoitem;//提现页面是否显示全民赚钱item
}
