/*
 * Holds one selectable list entry: a code, a name, a frequency string and a selected flag. All are
 * plain fields with getters and setters, and nothing is validated.
 */
package com.belbefen.lottery.lotteryplus;

public class DataSpinner {
	String idlote = null;
	String nomlote = null;
	String frelote = null;
	boolean selected = false;

	/**
	 * The argument order is code, name, frequency, selected, which differs from the order in which
	 * the fields are assigned.
	 */
	public DataSpinner(String idlote, String nomlote,String frelote,
			boolean selected) {
	    super();
	    this.idlote = idlote;
	    this.nomlote = nomlote;
	    this.selected = selected;
	    this.frelote=frelote;
	}

	public String getFrec() {
		return frelote;
	}
	
	public String getCode() {
	    return idlote;
	}

	public void setCode(String idlote) {
	    this.idlote = idlote;
	}
	
	public void setFrec(String frelote) {
	    this.frelote = frelote;
	}

	public String getName() {
	    return nomlote;
	}

	public void setName(String nomlote) {
	    this.nomlote = nomlote;
	}

	public boolean isSelected() {
	    return selected;
	}

	public void setSelected(boolean selected) {
	    this.selected = selected;
	}
}
