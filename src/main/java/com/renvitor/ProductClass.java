/*
 * Holds one product row as plain strings, with a getter and setter pair for each field and no
 * checks or conversions, so values such as quantity and temperatures stay as text. Callers build
 * it either with the five-argument constructor or with the empty one followed by setters.
 * ProductList fills one instance per JSON row and hands the list to its adapter. Getters return
 * null for any field never set.
 */
package com.renvitor;

public class ProductClass {

	  /**
	   * Both id and ProductId exist: ProductList fills id from the JSON "ID" key and ProductId
	   * from "PId".
	   */
	  String id,ProductId; 
	  String Product; 
	  String Quantity;
	  String ReqTemp;
	  String ActulTemp;
	  String ContainerType;
	  String Option;
	  String SealNumber;
	  
	  /**
	   * Type and New are kept apart from isNewProduct; ProductList puts the same row value into
	   * both New and isNewProduct, while Type comes from the screen's intent extra.
	   */
	  String Type;
	  String New;
	  
	String Damage,DamageId;
	  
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
	  
	  public String getProduct() {
		    return Product;
	    }

		public void setProduct(String product) {
			Product = product;
	    }
		
		public String getQuantity() {
		    return Quantity;
	    }

		public void setQuantity(String quantity) {
			Quantity = quantity;
	    }
		
		public String getReqTemp() {
		    return ReqTemp;
	    }

		public void setReqTemp(String reqTemp) {
			ReqTemp = reqTemp;
	    }
		
		public String getActulTemp() {
		    return ActulTemp;
	    }

		public void setActulTemp(String actulTemp) {
			ActulTemp = actulTemp;
	    }
		
		
		public String getSealId() {
			return sealId;
		}

		public void setSealId(String sealId) {
			this.sealId = sealId;
		}

		public String getContainerNumber() {
			return containerNumber;
		}

		public void setContainerNumber(String containerNumber) {
			this.containerNumber = containerNumber;
		}

		public String getSealType() {
			return sealType;
		}

		public void setSealType(String sealType) {
			this.sealType = sealType;
		}

		/**
		 * These fields are declared after the accessors that use them; field order within a Java
		 * class does not limit access, so the getters above still see them.
		 */
		String sealId,containerNumber,sealType,isNewProduct,Commodity,IsWareHouse;

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getIsWareHouse() {
		return IsWareHouse;
	}

	public void setIsWareHouse(String isWareHouse) {
		IsWareHouse = isWareHouse;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		Commodity = commodity;
	}

	public String getIsNewProduct() {
		return isNewProduct;
	}

	public void setIsNewProduct(String isNewProduct) {
		this.isNewProduct = isNewProduct;
	}

	public String getOption() {
			return Option;
		}

		public void setOption(String option) {
			Option = option;
		}

		String LoadOutTemp;
		
		public String getLoadOutTemp() {
				return LoadOutTemp;
			}

			public void setLoadOutTemp(String loadOutTemp) {
				LoadOutTemp = loadOutTemp;
			}

		public String getDamage() {
			return Damage;
		}

		public void setDamage(String damage) {
			Damage = damage;
		}

		public String getDamageId() {
			return DamageId;
		}

		public void setDamageId(String damageId) {
			DamageId = damageId;
		}

		  public String getId() {
		    return id;
	    }

		  public void setId(String id) {
		    this.id = id;
	    }
		  
		  
		  public ProductClass() {

			}
			
		  /**
		   * Sets only id, product, quantity and both temperatures; every other field stays null
		   * until its setter is called.
		   */
		  public ProductClass(String id, String product, String quantity, String reqtemp, String actualtemp) {
			  this.id = id;
			  Product = product;
			  Quantity = quantity;
			  ReqTemp = reqtemp;
			  ActulTemp = actualtemp;
		  }
	  
		public String getSealNumber() {
			return SealNumber;
		}

		public void setSealNumber(String sealNumber) {
			SealNumber = sealNumber;
		}

		public String getContainerType() {
			return ContainerType;
		}

		public void setContainerType(String containerType) {
			ContainerType = containerType;
		}
	  

}
