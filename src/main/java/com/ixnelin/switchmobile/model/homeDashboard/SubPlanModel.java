/*
 * Mutable entry used for each category in DetailPlanModel and in DataPlanDetailsModel's list,
 * holding days left, two descriptions, a name, a category and a numeric scale. Unlike the
 * read-only entry classes, it has setters, and its scale is a Double rather than a String.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

public class SubPlanModel{

	private String daysLeft;
	private String descOne;
	private String descTwo;
	private String name;
	/**
	 * Boxed Double, so an absent value is null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Double scale;
	private String category;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDaysLeft(){
		return daysLeft;
	}

	public void setDaysLeft(String daysLeft) {
		this.daysLeft = daysLeft;
	}

	public String getDescOne(){
		return descOne;
	}

	public void setDescOne(String descOne) {
		this.descOne = descOne;
	}

	public String getDescTwo(){
		return descTwo;
	}

	public void setDescTwo(String descTwo) {
		this.descTwo = descTwo;
	}

	public String getName(){
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getScale(){
		return scale;
	}

	public void setScale(Double scale) {
		this.scale = scale;
	}
}
