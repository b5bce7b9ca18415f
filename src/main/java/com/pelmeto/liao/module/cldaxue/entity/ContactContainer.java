/*
 * Wraps one ArrayList of ContactGroupBean; the constructor and setter keep the caller's list
 * reference, so later changes to that list show through getList.
 */
package com.pelmeto.liao.module.cldaxue.entity;

import com.pelmeto.liao.module.contact.entity.ContactGroupBean;

import java.util.ArrayList;

public class ContactContainer {
    private ArrayList<ContactGroupBean> list;

    public ContactContainer(ArrayList<ContactGroupBean> list) {
        this.list = list;
    }

    public ArrayList<ContactGroupBean> getList() {
        return list;
    }

    public void setList(ArrayList<ContactGroupBean> list) {
        this.list = list;
    }
}
