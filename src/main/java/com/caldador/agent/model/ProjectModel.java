/*
 * Plain string holder for a row id, a reported requirement and a store name. Each getter returns
 * what its setter last stored, or null before any call, with no checking or conversion.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class ProjectModel extends BaseModel {
    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getReportedRequire() {
        return ReportedRequire;
    }

    public void setReportedRequire(String ReportedRequire) {
        this.ReportedRequire = ReportedRequire;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    private String ROWID;
    private String ReportedRequire;
    private String StoreName;


}
