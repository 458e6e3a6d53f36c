/*
 * Holds fixed build constants: package id, a debug flag that is off, the build type, and the
 * version code and name.
 */
package app.config;

public final class AppConfig {
    public static final String PACKAGE_NAME = "com.zjx.game.bx.sdk";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.1";
}
