// Stand-in for com.youth.banner (youth banner 1.4.x): the library is not served on Maven Central.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
