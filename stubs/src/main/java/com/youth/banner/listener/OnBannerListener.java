// Stand-in for the Banner library's OnBannerListener: the 0-based page that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
