package com.fentario.pgg;

public final class R$raw {
    /**
     * This is the only raw entry, so its index is 0: type byte 0x0b, entry 0x0000.
     */
    public static final int video1 = 0x7f0b0000;
}
