/*
 * Wraps one list of BannerInfo named brands, stored and returned as given, and null until set.
 */
package com.selmebex.app.bean;

import java.util.List;

public class TotalBannerInfo {

    private List<BannerInfo> brands;

    public List<BannerInfo> getBrands() {
        return brands;
    }

    public void setBrands(List<BannerInfo> brands) {
        this.brands = brands;
    }

}
