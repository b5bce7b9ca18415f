package com.pelmeto.liao.module.meeting.entity;

import com.pelmeto.liao.module.mine.entity.CompanyNameBean;

/**
 * One match of search_tax_info: an invoice title with its tax number. It is the same record as
 * the company name search returns, so it takes invoice_title and tax_number from CompanyNameBean.
 */
public class TaxBean extends CompanyNameBean {
}
