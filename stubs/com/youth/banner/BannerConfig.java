package com.youth.banner;

/**
 * Stand-in for the banner library's BannerConfig (no registry serves it): the style and gravity values the app passes.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
