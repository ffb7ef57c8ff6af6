/*
 * Category node with an id, parent id, type name and layer. These are public fields with matching
 * getters and setters, so both ways of access reach the same values.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class Goods_class_bean implements Serializable {

	public String Id;
	public String ParentID;
	public String TypeName;
	public String ClassLayer;

	/**
	 * Leaves all four fields null, ready to be filled one field at a time.
	 */
	public Goods_class_bean() {
		super();
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getClassLayer() {
		return ClassLayer;
	}

	public void setClassLayer(String classLayer) {
		ClassLayer = classLayer;
	}

	public Goods_class_bean(String id, String parentID, String typeName, String classLayer) {
		super();
		Id = id;
		ParentID = parentID;
		TypeName = typeName;
		ClassLayer = classLayer;
	}

	/**
	 * Each field appears twice, once directly and once through its getter. The string then adds
	 * the class, the hash code and Object's default toString.
	 */
	@Override
	public String toString() {
		return "Goods_class_bean [Id=" + Id + ", ParentID=" + ParentID + ", TypeName=" + TypeName + ", ClassLayer="
				+ ClassLayer + ", getId()=" + getId() + ", getParentID()=" + getParentID() + ", getTypeName()="
				+ getTypeName() + ", getClassLayer()=" + getClassLayer() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
