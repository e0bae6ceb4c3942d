// Stand-in for the Pangle host-permission controller.
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
    public boolean isCanUseWriteExternal() {
        return true;
    }
}
