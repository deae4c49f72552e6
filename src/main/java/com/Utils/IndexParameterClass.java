/*
 * Holds the definition of one index field: its group, id, name, type, length, database column and
 * encryption flag, plus the list data for the field. One of two constructors fills it, each taking
 * the list data in a different form.
 */
package com.Utils;

import java.util.ArrayList;

public class IndexParameterClass
{
	String categoryId;
	public String IndexGroupId;
	public String indexFieldId;
	public String indexFieldName;
	public String indexFieldType;
	public String indexFieldLength;
	public String columnName;
	public String encrypt;
	public String fieldListData;
	/**
	 * No constructor sets these, so both stay 0.
	 */
	int fromId,toId;
	ArrayList<String> fieldListdata;
	
	/**
	 * Package-private form that takes the list data as one string; it leaves fieldListdata null.
	 */
	IndexParameterClass(String _categoryId,
	String _IndexGroupId,
	String _indexFieldId,
	String _indexFieldName,
	String _indexFieldType,
	String _indexFieldLength,
	String _columnName,
	String _encrypt,
	String _fieldListData)
	{
		categoryId=_categoryId;
		IndexGroupId=_IndexGroupId;
		indexFieldId=_indexFieldId;
		indexFieldName=_indexFieldName;
		indexFieldType=_indexFieldType;
		indexFieldLength=_indexFieldLength;
		columnName=_columnName;
		encrypt=_encrypt;
		fieldListData=_fieldListData;
	}
	
	/**
	 * Public form that takes the list data as a list; it leaves the string fieldListData null and
	 * keeps the caller's list by reference.
	 */
	public IndexParameterClass(String _categoryId, String _IndexGroupId,
			String _indexFieldId, String _indexFieldName,
			String _indexFieldType, String _indexFieldLength,
			String _columnName, String _encrypt,
			ArrayList<String> _fieldListdata)
	{
		categoryId=_categoryId;
		IndexGroupId=_IndexGroupId;
		indexFieldId=_indexFieldId;
		indexFieldName=_indexFieldName;
		indexFieldType=_indexFieldType;
		indexFieldLength=_indexFieldLength;
		columnName=_columnName;
		encrypt=_encrypt;
		fieldListdata=_fieldListdata;
	}
}
