/*
 * Video ad choice with an id, a coin amount kept as text, an ad type and a second type string;
 * showjump is a plain int.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class VideoAdBean implements Serializable {
    public String id;
    public String coin;
    public String adtype;
    public int showjump;//视频完成后是否跳转链接 0展示 1不展示
    public String backadtype;
}
