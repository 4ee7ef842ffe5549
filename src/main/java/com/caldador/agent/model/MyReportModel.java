/*
 * A read-only report record: customer name, mobile, store, CreateTiem, status, status update time
 * and customer id. It has getters only and no setters.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

/**
 * 我的报备
 */
public class MyReportModel extends BaseModel {

    private String CustName;
    private String Mobile;
    private String StoreName;
    private String CreateTiem;
    private String Status;
    /** yyyy-MM-dd HH:mm:ss */
    private String StatusUpdateDate;
    private String CustomerId;

    public String getCustName() {
        return CustName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getCreateTiem() {
        return CreateTiem;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Its format matches the input pattern of DateTimeUtils.getStringByDateFormat, so it can be
     * reformatted there.
     */
    public String getStatusUpdateDate() {
        return StatusUpdateDate;
    }

    public String getCustomerId() {
        return CustomerId;
    }
}
