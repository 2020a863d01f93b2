/*
 * Read-only list entry held by DataPlan, with days left, two descriptions and a scale string. Both
 * name and planCode are typed as Object, so callers must check their runtime types before casting.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

public class DetailsItem{

	private String daysLeft;
	private String descOne;
	private String descTwo;
	private Object name;
	private Object planCode;
	private String scale;

	public String getDaysLeft(){
		return daysLeft;
	}

	public String getDescOne(){
		return descOne;
	}

	public String getDescTwo(){
		return descTwo;
	}

	public Object getName(){
		return name;
	}

	public Object getPlanCode(){
		return planCode;
	}

	public String getScale(){
		return scale;
	}

}
