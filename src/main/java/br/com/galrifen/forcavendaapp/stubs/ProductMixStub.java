/*
 * Holds one product-mix entry linking a parent product to a child product, with both descriptions,
 * a quantity and the child's value, read and written through plain getters and setters.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class ProductMixStub {

	Integer id, parentProductId, childProductId;
	String parentProductDescription, childProductDescription;
	/**
	 * Primitive doubles, so quantity and value can never be null and read 0 until set.
	 */
	double quantity, childProductValue;

	/**
	 * Ids start at 0 and descriptions empty, so no getter returns null until a setter passes null,
	 * which the Integer and String setters store as given.
	 */
	public ProductMixStub() {
		id = 0;
		parentProductId = 0;
		parentProductDescription = "";
		childProductId = 0;
		childProductDescription = "";
		quantity = 0;
		childProductValue = 0;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParentProductId() {
		return parentProductId;
	}

	public void setParentProductId(Integer parentProductId) {
		this.parentProductId = parentProductId;
	}

	public String getParentProductDescription() {
		return parentProductDescription;
	}

	public void setParentProductDescription(String parentProductDescription) {
		this.parentProductDescription = parentProductDescription;
	}

	public String getChildProductDescription() {
		return childProductDescription;
	}

	public void setChildProductDescription(String childProductDescription) {
		this.childProductDescription = childProductDescription;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getChildProductValue() {
		return childProductValue;
	}

	public void setChildProductValue(double childProductValue) {
		this.childProductValue = childProductValue;
	}

	public Integer getChildProductId() {
		return childProductId;
	}

	public void setChildProductId(Integer childProductId) {
		this.childProductId = childProductId;
	}

}
