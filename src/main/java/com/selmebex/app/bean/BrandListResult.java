package com.selmebex.app.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Mall brand list ("brandList"): category map keyed by class number, hot words, one page of
 * brands.
 */
public class BrandListResult {
    /**
     * LinkedHashMap keeps keys in parse order, so iterating categories follows the order of the
     * response.
     */
    private LinkedHashMap<String, CategoryInfo> category;
    private List<String> default_host_words;
    private List<BrandsBean> brands;

    public LinkedHashMap<String, CategoryInfo> getCategory() { return category; }
    public List<String> getDefault_host_words() { return default_host_words; }
    public List<BrandsBean> getBrands() { return brands; }
}
