/*
 * Splits a recommendation response into brands and patents, two lists of the same HomeRecommend
 * type that stay null until set and are returned without copying.
 */
package com.selmebex.app.bean;

import java.util.List;

public class HomeRecommendResult {

    private List<HomeRecommend> brands;
    private List<HomeRecommend> patents;

    public List<HomeRecommend> getBrands() {
        return brands;
    }

    public void setBrands(List<HomeRecommend> brands) {
        this.brands = brands;
    }

    public List<HomeRecommend> getPatents() {
        return patents;
    }

    public void setPatents(List<HomeRecommend> patents) {
        this.patents = patents;
    }
}
