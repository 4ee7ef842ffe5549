/*
 * Holds one Code value, readable only through its getter.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

/**
 * 短信验证码
 */
public class MessageCodeModel extends BaseModel {

    private String Code;

    public String getCode() {
        return Code;
    }
}
