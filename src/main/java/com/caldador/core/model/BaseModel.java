/*
 * Serializable root type for models that are filled from JSON.
 */
package com.caldador.core.model;

import java.io.Serializable;

/**
 * 所有model的基类，字段由ReflectUtil按json的key填充
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
