// Stands in for Banner 1.4.x OnBannerListener: a click on the page showing images.get(position).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
