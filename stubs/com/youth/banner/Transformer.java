package com.youth.banner;

/**
 * Stand-in for the banner library's page animations (no registry serves it): this banner only cuts between pages.
 */
public class Transformer {
    public static final int Default = 0;
}
