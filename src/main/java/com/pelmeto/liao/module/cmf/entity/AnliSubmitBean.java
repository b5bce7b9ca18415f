/*
 * Write-only form: every field has a setter and none has a getter, so the values are read back
 * only when the object is turned into the "obj" JSON.
 */
package com.pelmeto.liao.module.cmf.entity;

import java.util.ArrayList;

/**
 * The case form, sent as one JSON object ("obj") by the submit request.
 */
public class AnliSubmitBean {
    /**
     * Stays 0 when setMaterial_id is never called.
     */
    private int material_id;
    private String title;
    private String content;
    private String albums;
    private String anli_hangye;
    private String designer;
    private String brand;
    private String designer_company;
    /**
     * Stored by reference, so changes made to the list after setParts still reach the submitted
     * form.
     */
    private ArrayList<AnliComponentDesBean> parts;

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public void setAnli_hangye(String anli_hangye) {
        this.anli_hangye = anli_hangye;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDesigner_company(String designer_company) {
        this.designer_company = designer_company;
    }

    public void setParts(ArrayList<AnliComponentDesBean> parts) {
        this.parts = parts;
    }
}
