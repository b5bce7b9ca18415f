/*
 * Holds an invoice title and a tax number, with a flag that says whether they belong to a company.
 * The flag starts true, so only the one-argument constructor or setCompany can make it false.
 */
package com.pelmeto.liao.module.mine.entity;

import java.io.Serializable;

public class CompanyNameBean implements Serializable {

    /**
     * This field is read and written as the bean property "company", through isCompany and
     * setCompany.
     */
    private boolean isCompany = true;
    private String invoice_title;
    private String tax_number;


    public CompanyNameBean() {
    }

    public CompanyNameBean(boolean isCompany) {
        this.isCompany = isCompany;

    }

    public boolean isCompany() {
        return isCompany;
    }

    public void setCompany(boolean company) {
        isCompany = company;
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
}
