/*
 * Subclass of BaseModel that adds no fields or methods.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class ShareModel extends BaseModel {
}
