/*
 * View contract extending IBaseView with three callbacks: one receives a list of Comment entries,
 * and the other two each receive a result message string.
 */
package com.pelmeto.liao.module.goodmaterials.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.goodmaterials.entity.Comment;

import java.util.ArrayList;

/**
 * 评价
 */

public interface IHaocailiaoCommentView extends IBaseView {
    void getCommentList(ArrayList<Comment> commentArrayList);
    void commitComment(String msg);
    void deleteComment(String msg);
}
