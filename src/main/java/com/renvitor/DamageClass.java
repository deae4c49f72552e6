/*
 * Holds one damage record as plain strings for DamageList and DamageAdapter, with no logic beyond
 * getters and setters. The adapter reads the flag fields (type, option, new, warehouse, validity)
 * as text such as "true" or "1" and decides row behaviour from them. Fields that are never set
 * stay null.
 */
package com.renvitor;

public class DamageClass
{
	/**
	 * Every field is a String, including flags and quantities; the adapter compares them as text
	 * and parses quantities itself.
	 */
	String id,Type,IsWareHouse,Option,DamageQuantity;
	String Code,Recording,Number,Comments,Cartons,IsNewDamage,IsNewDamageLo,ProductName,isvalid,attachment,New,DamageId;
	
	public DamageClass()
	{
		
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	
	
	
	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}
	
	

	public String getNew() {
		return New;
	}

	public void setNew(String aNew) {
		New = aNew;
	}

	public String getIsWareHouse() {
		return IsWareHouse;
	}

	public void setIsWareHouse(String isWareHouse) {
		IsWareHouse = isWareHouse;
	}

	public String getOption() {
		return Option;
	}

	public void setOption(String option) {
		Option = option;
	}

	public String getDamageId() {
		return DamageId;
	}

	public void setDamageId(String damageId) {
		DamageId = damageId;
	}

	public String getIsNewDamage() {
		return IsNewDamage;
	}

	public void setIsNewDamage(String isNewDamage) {
		IsNewDamage = isNewDamage;
	}

	public String getIsNewDamageLo() {
		return IsNewDamageLo;
	}

	public void setIsNewDamageLo(String isNewDamageLo) {
		IsNewDamageLo = isNewDamageLo;
	}

	public String getDamageQuantity() {
		return DamageQuantity;
	}

	public void setDamageQuantity(String damageQuantity) {
		DamageQuantity = damageQuantity;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getCartons() {
		return Cartons;
	}

	public void setCartons(String cartons) {
		Cartons = cartons;
	}

	/**
	 * Sets only id, code, recording, number, comments and cartons; every flag, attachment and id
	 * field not listed stays null.
	 */
	public DamageClass(String id, String code, String recording, String number, String comments,String cartons) {
		super();
		this.id = id;
		Code = code;
		Recording = recording;
		Number = number;
		Comments = comments;
		Cartons = cartons;
	}
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getRecording() {
		return Recording;
	}
	public void setRecording(String recording) {
		Recording = recording;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getComments() {
		return Comments;
	}
	public void setComments(String comments) {
		Comments = comments;
	}
	
	
	

}
