/*
 * Carries one of two unrelated value groups, chosen by constructor: a damage id with code and
 * recording names, or product details. Fields of the other group stay null.
 */
package com.renvitor;

/*this class is used for set all values*/
public class DamageDropClass
{
	public String damageId,coreName,recordinName;
	public String productd,productName,TempName;
	public String productList;
	public DamageDropClass(String damageId, String coreName,
			String recordinName) {
		super();
		this.damageId = damageId;
		this.coreName = coreName;
		this.recordinName = recordinName;
	}
	/**
	 * productList is the third argument but is assigned last; only the first group has getters and
	 * setters.
	 */
	public DamageDropClass(String productd, String productName,
			String productList, String TempName) {
		super();
		this.productd = productd;
		this.productName = productName;
		this.TempName = TempName;
		this.productList = productList;
	}
	
	public String getDamageId() {
		return damageId;
	}
	public void setDamageId(String damageId) {
		this.damageId = damageId;
	}
	public String getCoreName() {
		return coreName;
	}
	public void setCoreName(String coreName) {
		this.coreName = coreName;
	}
	public String getRecordinName() {
		return recordinName;
	}
	public void setRecordinName(String recordinName) {
		this.recordinName = recordinName;
	}
	
	
	
}
