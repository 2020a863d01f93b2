/*
 * Read-only service entry of the shared six-field shape. Scale is text and planCode is an untyped
 * Object that needs a type check before use. With no setters, the fields are set only by
 * reflection.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

public class Line{

	private String daysLeft;
	private String descOne;
	private String descTwo;
	private String name;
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

	public String getName(){
		return name;
	}

	public Object getPlanCode(){
		return planCode;
	}

	public String getScale(){
		return scale;
	}

}
