/*
 * Holds the hotBrands list, whose items read as BrandsBean fields.
 */
package com.selmebex.app.bean;

import java.util.List;

/** Hot brands of "indexDetail". */
public class HotIndexDetail {
    private List<HotBrand> hotBrands;

    public List<HotBrand> getHotBrands() { return hotBrands; }
}
