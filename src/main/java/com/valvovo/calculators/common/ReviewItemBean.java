/*
 * A serializable pair of strings for the tape. The fixed serialVersionUID lets saved lists read
 * back as long as the field names and types stay the same; a renamed field reads back as null.
 */
package com.valvovo.calculators.common;

import java.io.Serializable;

/**
 * One line of the calculation tape: an expression and its result. The tape is kept as a serialized
 * list in files/review_items.
 */
public class ReviewItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operateStr;
	private String resultStr;

	public String getOperateStr() {
		return operateStr;
	}

	public void setOperateStr(String operateStr) {
		this.operateStr = operateStr;
	}

	public String getResultStr() {
		return resultStr;
	}

	public void setResultStr(String resultStr) {
		this.resultStr = resultStr;
	}
}
