/*
 * Pairs a get_point int with a nested SignEntity, info. The info field is declared after its
 * accessors and stays null until it is set.
 */
package com.pelmeto.liao.module.mine.entity;

public class SignSuccessEntity {
    private int get_point;

    public int getGet_point() {
        return get_point;
    }

    public void setGet_point(int get_point) {
        this.get_point = get_point;
    }

    public SignEntity getInfo() {
        return info;
    }

    public void setInfo(SignEntity info) {
        this.info = info;
    }

    private SignEntity info;
}
