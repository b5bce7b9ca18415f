/*
 * Mutable, Serializable invoice form. Every field has a plain getter and setter, so a screen can
 * fill it one field at a time and pass the whole object on. No field depends on another, and
 * nothing is validated here.
 */
package com.pelmeto.liao.module.home.entity;

import java.io.Serializable;

/**
 * Invoice details and where the invoice is sent.
 */
public class FapiaoBean implements Serializable {
    /**
     * invoice_type and invoice_category are plain ints. No set of allowed values is kept, so their
     * setters accept any int. The class declares no serialVersionUID, so Java derives one from the
     * class shape, and adding or removing a field makes earlier serialized copies unreadable.
     */
    private int invoice_type;
    private int invoice_category;
    /**
     * The invoice title, tax number, bank, bank account, company address and company telephone
     * describe the invoiced party. Each is an independent String that stays null until set.
     */
    private String invoice_title;
    private String tax_number;
    private String bank;
    private String bank_account;
    private String company_address;
    private String company_tel;
    /**
     * The receiver is kept as a name, a mobile number and an address split into province, city,
     * district and a street line. Unlike MineLocationBean, which uses a single address String,
     * these parts must be joined if one line is needed.
     */
    private String accept_name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;

    public int getInvoice_type() {
        return invoice_type;
    }

    /**
     * Like every setter here, it stores the value as given, and the last value set wins.
     */
    public void setInvoice_type(int invoice_type) {
        this.invoice_type = invoice_type;
    }

    public int getInvoice_category() {
        return invoice_category;
    }

    public void setInvoice_category(int invoice_category) {
        this.invoice_category = invoice_category;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getTax_number() {
        return tax_number;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
