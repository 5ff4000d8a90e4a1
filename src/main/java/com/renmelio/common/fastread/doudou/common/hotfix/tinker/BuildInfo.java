/*
 * Holds mutable static build values: a debug flag, a message, a Tinker id, a platform, and a
 * version code and name.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

public class BuildInfo {
    public static boolean DEBUG = false;
    public static String MESSAGE = "I am the base apk";
    public static String TINKER_ID = "1.0.0";
    public static String PLATFORM = "all";
    public static int VERSION_CODE = 1;
    public static String VERSION_NAME = "1.0.0";
}
