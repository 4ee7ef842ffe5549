/*
 * A company record holding the name, ROWID and sortLetters. sortLetters drives grouping in
 * CompanyAdapter and ordering in PinyinComparator.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class CompanyModel extends BaseModel {

    private String CompanyName;
    private String ROWID;
    private String sortLetters;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
