/*
 * Holds the app's shared settings and working state as public static, non-final fields: XML
 * element and attribute names, module, category, action and access ids, the ids of the current
 * records, and a lower and upper temperature bound per branch and chamber. Any class can read or
 * overwrite these values at any time. ParseDropDownXml.parseXml reads dropDownXml and the response
 * tag. ParseDropDownXml.parseTempRange replaces the temperature defaults with values from the
 * server. Numbers are mostly kept as text, so they are compared as strings rather than as numbers.
 */
package com.Utils;

import com.renvitor.DamageDropClass;

import java.util.ArrayList;

public class DxConstants
{
	/**
	 * These record ids start as the text "0" until code assigns them; being strings, they compare
	 * correctly only with equals, not ==.
	 */
	public static String LoadInId	=	"0";
	public static String LoadOutId	=	"0";
	public static String CheckId	=	"0";
	public static String CarId		=	"0";
	public static String FeedbackId	=	"0";
	public static String AttachMentID	=	"0";
	/**
	 * Static primitives start at 0 and 0.0f without any initializer.
	 */
	public static int TotalPieces;
	public static float TotalWeight;
	/**
	 * Stays null until something assigns a list; no list is created here.
	 */
	public static ArrayList<DamageDropClass> DamageArray;
	/**
	 * HH is the 24-hour field, so 01:00 in the morning and 13:00 format differently when used
	 * with SimpleDateFormat.
	 */
	public static String date_format = "MM/dd/yyyy HH:mm:ss";
	public static String const_first_name = "";
	public static String const_second_name = "";
	public static int const_total_branch_Value = 1;
	
	/**
	 * Empty until set at runtime; anything reading it before then gets "".
	 */
	public static String const_Url = "";
	public static String const_urlId = "";
    public static String const_Instance_name = "";
    
    public static String const_request_tag = "SXPRequest";
    public static String const_subscribe_tag = "SXPSubscribe";
    public static String const_securityRequest_tag = "SXPSecurityRequest";
    
    public static String const_xml_revision_100 = "1.0.0";
    public static String const_module_mydocuments = "4"; // MyDocuments
    public static String const_module_mypackages = "7"; // My Shipments
    public static String const_module_myreports = "9"; // My Reports
    public static String const_label_caption_docx = "DocX";
    public static String const_AppName = "DBSMobile";
    
  	/**
  	 * "::1" is the IPv6 loopback address written as text.
  	 */
  	public static String const_MachineId = "::1";
	
  	 /**
  	  * Short element names used to build and read the XML messages; const_Sxpresponse_tag is the
  	  * root element that both parsers in ParseDropDownXml look up first.
  	  */
  	 public static String const_Sxprequest_tag = "SXPReq";
     public static String const_Result_tag = "Res";
     public static String const_Sxpresponse_tag = "SXPRes";
     public static String const_User_tag = "Usr";
     public static String const_UserId_Value = "Admin";
     public static String const_UserId_Password = "Admin";
     public static String const_InfoId_tag = "InfoId";
     public static String const_InfoId_Value = "1";
     public static String const_Group_tag = "GId";
     public static String const_Group_Value = "1";
     public static String const_Group_Name_Value = "";
     public static String const_Admin_tag = "Adm";
     public static String const_Admin_Value = "True";
     public static String const_DirAdmin_tag = "DirAdm";
     public static String const_DirAdmin_Value = "False";
     public static String const_Module_tag = "MId";
     public static String const_Module_Value = "4";
     public static String const_Queue_Module_value = "6";
     /**
      * These share values with const_Id_tag ("Id") and const_name_tag ("NM"), so a lookup by
      * either name matches the same elements.
      */
     public static String const_branch_id_tag = "Id";
     public static String const_branch_name_tag = "NM";
     public static String const_branch_id_value = "1";
     public static String const_branch_name_value = "";
     public static String const_Error = "Err";
     public static String const_Error_Info = "EI";
     
     // GroupId of Home security action
     public static String const_home_actionGroupId = "4";
     
	public static String const_directory_tag = "Dir";
	
	//DirectoryList elements
	public static String const_Id_tag = "Id";
	public static String const_damage_Id_tag = "DId";
	public static String const_ParentId_tag = "PId";
	public static String const_document_tag = "Doc";
	public static String const_documents_tag = "Docs";
	public static String const_name_tag = "NM";
	public static String const_Directory_Path = "DP";
    public static String const_Count = "Cnt";
    public static String const_Extension = "Ext";
	
    //Index values
    public static String  const_IndexField_Tag = "IF";
    public static String  const_FieldDetail_Tag = "FD";
    public static String  const_FieldName_Tag = "FN";
	
    //FieldType
    public static String  const_numeric_upper = "NUMERIC";
    public static String  const_decimal_upper = "DECIMAL";
    public static String  const_boolean_upper = "BOOLEAN";
    public static String  const_datetime_upper = "DATETIME";
    public static String  const_text_upper = "TEXT";
    public static String  const_autogenerate_upper = "AUTOGENERATE";
    public static String  const_ssn_upper = "SSN";
    public static String  const_autoindex_upper = "AUTOINDEX";
    
    /**
     * An empty string constant, used as a blank default value.
     */
    public static String  const_empty_value = "";
    
  /*Index parameters*/
    public static String Indexparm_IndexFilter_tag = "IDFlt";
    
    public static String Indexparmconst_createdUser_tag = "CU";
	public static String Indexparmconst_ModifiedUser_tag = "MU";
	public static String Indexparmconst_DepositDate_tag = "DD";
	public static String Indexparmconst_ModifiedDate_tag = "MD";
	public static String Indexparmconst_IndexId_tag = "ID";
	public static String Indexparmconst_IndexFilter_tag = "IF";
	public static String Indexparmconst_Notes_tag =  "Note";
	public static String Indexparmconst_IndexGroupId_tag = "IGId";
	public static String Indexparmconst_IndexFilterId_tag = "IFId";
	public static String Indexparmconst_columnName_tag = "CN";
	public static String Indexparmconst_Type_tag = "Type";
	public static String Indexparmconst_Value_tag = "Val";
	public static String Indexparmconst_Encrypted_tag = "Enc";
	public static String const_requestCode = "103";
	public static String const_WebServiceMessage = "Loading";
	public static boolean const_isIndexShow = true;
	
	public static String const_dirIdQueue = "";
	
	//Branch Temperature Range
	public static String bris_antromm ="0";
	public static String bris_ambient = "0";
	public static String bris_chiller = "0";
	public static String bris_chiller2 = "0";
	public static String bris_freezer = "0";
	public static String bris_chiller3  = "0";
	
	public static String bris_antromm_to ="0";
	public static String bris_ambient_to = "0";
	public static String bris_chiller_to = "0";
	public static String bris_chiller2_to = "0";
	public static String bris_freezer_to = "0";
	public static String bris_chiller3_to  = "0";

	
	/**
	 * Melbourne has no anteroom or freezer pair, Sydney has three chambers and Perth four.
	 * parseTempRange only fills the combinations declared here.
	 */
	public static String mel_ambient = "0";
	public static String mel_chiller = "0";
	public static String mel_chiller2 = "0";
	public static String mel_chiller3 = "0";
	
	public static String mel_ambient_to = "0";
	public static String mel_chiller_to = "0";
	public static String mel_chiller2_to = "0";
	public static String mel_chiller3_to = "0";
	
	public static String sydn_ambient = "0";
	public static String sydn_chiller = "0";
	public static String sydn_freezer = "0";
	
	public static String sydn_ambient_to = "0";
	public static String sydn_chiller_to = "0";
	public static String sydn_freezer_to = "0";
	
	public static String perth_antromm ="0";
	public static String perth_chiller = "0";
	public static String perth_chiller2 = "0";
	public static String perth_freezer = "0";
	
	public static String perth_antromm_to ="0";
	public static String perth_chiller_to = "0";
	public static String perth_chiller2_to = "0";
	public static String perth_freezer_to = "0";
	
	/**
	 * A 640 by 480 size kept as plain ints.
	 */
	public static int Width = 640;
	public static int Height = 480;
	/**
	 * Null until assigned. parseXml parses it, and returns it unchanged when no Dropdown needs
	 * removing.
	 */
	public static String dropDownXml;
	
	
	/**
	 * Category ids kept as text, one per record kind.
	 */
	public static String LoadInCategoryId="37";
	public static String LoadOutCategoryId="38";
	public static String CheckListCategoryId="34";
	public static String CarCategoryId="35";
	public static String FeedBackCategoryId="88";
	public static String reportId="93";
	public static String auditReportId="94";
	
	
	/**
	 * Start as "0" and are updated to the record currently being edited.
	 */
	public static String CurrentLoadInId="0";
	public static String CurrentLoadOutId="0";
	public static String securityXml="";
	
	
	public static String LoadOutComponentName="Load Out";
	public static String LoadInComponentName="Load In";
	
	public static String Token="";

    public static String const_created_user_loadin="";
	public static String const_created_date_loadin="";
	
	public static String const_created_user_loadOut="";
	public static String const_created_date_loadOut="";
	
	/**
	 * Action and access ids are paired by record state (new or pending). They have the same form
	 * as the actionId and accessId arguments of SecurityXmlValidation.isUserAuthorized.
	 */
	public static String actionLoadInIdNew="128";
	public static String actionIdLoadinPending="129";
	
	public static String accessIdLoadInNew="2";
	public static String accessIdLoadInPending="1";
	
	public static String actionLoadOutIdNew="130";
	public static String actionIdLoadOutPending="131";
	
	public static String accessIdLoadOutNew="2";
	public static String accessIdLoadOutPending="1";
	
	public static boolean isLoadinActivity=true;
	
	/**
	 * Both start false and stay false until other code sets them.
	 */
	public static boolean isTempValidLoadIn=false;
	public static boolean isTempValidLoadOut=false;
	
}
