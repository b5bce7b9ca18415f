/*
 * Read-only gift record: the class offers only getters, so its three values are set from outside
 * it.
 */
package com.pelmeto.liao.giftview;

/**
 * 礼物：图片资源、名称与单价（元）
 */
public class Gift {
    private int imageSrc;
    private String name;
    private int price;

    public int getImageSrc() {
        return imageSrc;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
