package com.fentario.pgg;

/**
 * XML resource IDs have type byte 0x0f. For example, network_security_config is 0x7f0f0006, entry
 * 6.
 */
public final class R$xml {
    public static final int bd_file_path = 0x7f0f0000;
    public static final int bd_file_paths = 0x7f0f0001;
    public static final int byte_file_paths = 0x7f0f0002;
    public static final int file_paths = 0x7f0f0003;
    public static final int gdt_file_path = 0x7f0f0004;
    public static final int ksad_file_paths = 0x7f0f0005;
    public static final int network_security_config = 0x7f0f0006;
}
