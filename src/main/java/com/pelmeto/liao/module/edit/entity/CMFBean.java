/*
 * Plain data holder for one CMF record: an int id and twenty String fields, each with a getter and
 * setter that store and return the value unchanged. The setters do no checks, so a String field
 * never set reads as null.
 */
package com.pelmeto.liao.module.edit.entity;

public class CMFBean {
    /**
     * Reads as 0 until setCmf_id runs.
     */
    private int cmf_id;
    private String title;
    private String description;
    private String cover_img;
    private String img_ablum;
    private String m_type;
    private String maturity;
    private String industry;
    private String material;
    private String function;
    private String scenes;
    private String process;
    /**
     * industry, material, function, scenes and process each have a matching _str field stored on
     * its own; setting one of a pair leaves the other unchanged.
     */
    private String industry_str;
    private String material_str;
    private String function_str;
    private String scenes_str;
    private String process_str;
    private String forming_method;
    private String surface_treatment;
    private String design_guide;
    private String interval_cost;

    public int getCmf_id() {
        return cmf_id;
    }

    public void setCmf_id(int cmf_id) {
        this.cmf_id = cmf_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getImg_ablum() {
        return img_ablum;
    }

    public void setImg_ablum(String img_ablum) {
        this.img_ablum = img_ablum;
    }

    public String getM_type() {
        return m_type;
    }

    public void setM_type(String m_type) {
        this.m_type = m_type;
    }

    public String getMaturity() {
        return maturity;
    }

    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getIndustry_str() {
        return industry_str;
    }

    public void setIndustry_str(String industry_str) {
        this.industry_str = industry_str;
    }

    public String getMaterial_str() {
        return material_str;
    }

    public void setMaterial_str(String material_str) {
        this.material_str = material_str;
    }

    public String getFunction_str() {
        return function_str;
    }

    public void setFunction_str(String function_str) {
        this.function_str = function_str;
    }

    public String getScenes_str() {
        return scenes_str;
    }

    public void setScenes_str(String scenes_str) {
        this.scenes_str = scenes_str;
    }

    public String getProcess_str() {
        return process_str;
    }

    public void setProcess_str(String process_str) {
        this.process_str = process_str;
    }

    public String getForming_method() {
        return forming_method;
    }

    public void setForming_method(String forming_method) {
        this.forming_method = forming_method;
    }

    public String getSurface_treatment() {
        return surface_treatment;
    }

    public void setSurface_treatment(String surface_treatment) {
        this.surface_treatment = surface_treatment;
    }

    public String getDesign_guide() {
        return design_guide;
    }

    public void setDesign_guide(String design_guide) {
        this.design_guide = design_guide;
    }

    public String getInterval_cost() {
        return interval_cost;
    }

    public void setInterval_cost(String interval_cost) {
        this.interval_cost = interval_cost;
    }
}
