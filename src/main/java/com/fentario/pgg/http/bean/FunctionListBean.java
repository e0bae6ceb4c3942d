/*
 * Holds a list of icon entries, each with a name, an image url, a link url and tip text.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class FunctionListBean implements Serializable {

    public List<FunctionItemBean> iconList;

    /**
     * The inner class is not static, so each item holds a hidden reference to an enclosing list
     * object and serializes that object along with it.
     */
    public class FunctionItemBean implements Serializable {
        public String iconname;
        public String iconurl;
        public String linkurl;
        public String icontip;//说明文字
    }
}
