// Stand-in for the MSA device-id SDK (com.bun.miitmdid): the ids a device supplies.
package com.bun.miitmdid.interfaces;

public class IdSupplier {

    private final String oaid, vaid, aaid;

    public IdSupplier(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public boolean isSupported() {
        return !oaid.isEmpty();
    }

    public String getOAID() {
        return oaid;
    }

    public String getVAID() {
        return vaid;
    }

    public String getAAID() {
        return aaid;
    }
}
