package com.belbefen.lottery.lotteryplus;

/**
 * One row of the statistics list: the number, how often it came out, and how often in first,
 * second and third place, as AdapBaseNota shows them in txt1 to txt5.
 */
public class buscResNota {
	private String id, desc, cant, prec, mont;

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setCant(String cant) {
		this.cant = cant;
	}

	public String getCant() {
		return cant;
	}

	public void setPre(String prec) {
		this.prec = prec;
	}

	public String getPrec() {
		return prec;
	}

	public void setMont(String mont) {
		this.mont = mont;
	}

	public String getMont() {
		return mont;
	}
}
