/*
 * Read-only holder with getters only; the nested CategoryInfo carries nothing but a title.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import cn.bramemex.mvp.rx.entity.BannerBean;

import java.util.ArrayList;

/**
 * A course category page: the category itself and the adverts of its banner.
 */
public class CailiaoDaxueCategoryBean {
    private CategoryInfo category_info;
    /**
     * Nothing in this class sets ad_list, so it stays null unless filled from outside.
     */
    private ArrayList<BannerBean> ad_list;

    public CategoryInfo getCategory_info() {
        return category_info;
    }

    public ArrayList<BannerBean> getAd_list() {
        return ad_list;
    }

    public static class CategoryInfo {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
