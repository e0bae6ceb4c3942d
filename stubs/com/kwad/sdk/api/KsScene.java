// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad request's ad count.
package com.kwad.sdk.api;

public class KsScene {

    public final int adNum;

    KsScene(int adNum) {
        this.adNum = adNum;
    }

    public static class Builder {
        private int adNum = 1;

        /**
         * posId is ignored here; the Kuaishou SDK loads ads for it.
         */
        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(adNum);
        }
    }
}
