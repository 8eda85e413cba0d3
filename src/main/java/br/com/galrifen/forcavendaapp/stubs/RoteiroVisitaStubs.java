/*
 * Holds a visit status update for a route and one of its items, starting every field at 0 or an
 * empty string. Each setter ignores a null argument, so a field keeps its earlier value and never
 * turns null through the setters.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class RoteiroVisitaStubs {

	public Integer id;
	public String status;
	public Integer id_item;
	public String status_item;
	public String obsVendedor_item;
	public String localVendedor_item;

	public RoteiroVisitaStubs() {
		id = 0;
		status = "";
		id_item = 0;
		status_item = "";
		obsVendedor_item = "";
		localVendedor_item = "";
	}

	/**
	 * Null is skipped rather than stored: setId(null) after setId(5) leaves id at 5.
	 */
	public void setId(Integer id) {
		if (id != null) {
			this.id = id;
		}
	}

	public void setStatus(String status) {
		if (status != null) {
			this.status = status;
		}
	}

	public void setId_item(Integer id_item) {
		if (id_item != null) {
			this.id_item = id_item;
		}
	}

	public void setStatus_item(String status_item) {
		if (status_item != null) {
			this.status_item = status_item;
		}
	}

	public void setObsVendedor_item(String obsVendedor_item) {
		if (obsVendedor_item != null) {
			this.obsVendedor_item = obsVendedor_item;
		}
	}

	public void setLocalVendedor_item(String localVendedor_item) {
		if (localVendedor_item != null) {
			this.localVendedor_item = localVendedor_item;
		}
	}

}
