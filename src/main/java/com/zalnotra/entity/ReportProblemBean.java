/*
 * Holds one selectable problem entry with an id, a title and a checked flag that starts false
 * unless the three-argument constructor or setCheck sets it.
 */
package com.zalnotra.entity;

import com.google.gson.annotations.SerializedName;

public class ReportProblemBean {

	/**
	 * Gson reads and writes this field under the JSON key questionid.
	 */
	@SerializedName("questionid")
	private String questionId;
	private String title;
	private boolean isCheck = false;

	public ReportProblemBean() {
	}

	public ReportProblemBean(String questionId, String title, boolean isCheck) {
		this.questionId = questionId;
		this.title = title;
		this.isCheck = isCheck;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCheck(boolean check) {
		this.isCheck = check;
	}

	public boolean isCheck() {
		return isCheck;
	}
}
