/*
 * Plain public fields with no logic; each name is the JSON key it holds.
 */
package com.android.tools;

/**
 * The ad SDK ids, as the remote config's JSON names them.
 */
public class GdtConfig {

    public String GDT_APPID;

    public String GDT_NATIVE_POS;

    public String GDT_BANNER_POS;

    public String GDT_SPLASH_POS;

    public String GDT_INTERSTITIAL_POS;
}
