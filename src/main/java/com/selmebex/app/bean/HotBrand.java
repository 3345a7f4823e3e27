package com.selmebex.app.bean;

/** A hot brand of "indexDetail": the same JSON object as BrandsBean, read the same way. */
public class HotBrand extends BrandsBean {
}
