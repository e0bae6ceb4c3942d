/*
 * Serializable event holding a status, a type, a coin amount and an id as public fields.
 */
package com.fentario.pgg.event;

import java.io.Serializable;

public class RewardVideoClose  implements Serializable {
    public int status;
    public String coin;
    public String id;

    public int type;

    /**
     * The first two parameters are both ints, so passing type before status still compiles;
     * callers must pass status first.
     */
    public RewardVideoClose(int status,int type, String coin, String id) {
        this.type=type;
        this.status = status;
        this.coin = coin;
        this.id = id;

    }
}
