package com.youth.banner.listener;

/**
 * Stand-in for the banner library's click listener (no registry serves it): position counts from 1.
 */
public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
