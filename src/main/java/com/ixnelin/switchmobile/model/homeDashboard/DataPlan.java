/*
 * Read-only holder of a plan name and its DetailsItem list; with no setters, the fields are set
 * only by reflection.
 */
package com.ixnelin.switchmobile.model.homeDashboard;

import java.util.List;

public class DataPlan{

	private String name;
	private List<DetailsItem> details;

	public List<DetailsItem> getDetails(){
		return details;
	}

	public String getName(){
		return name;
	}

}
