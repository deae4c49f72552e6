/*
 * Decides from a security XML string whether a directory, action and access id combination is
 * allowed. "RootAdmin" grants everything. Otherwise the lookup goes ActionLists, then the first
 * ActionGroup, then the Category whose Id is dirId, the Action whose Id is actionId, and finally
 * its first Access element.
 */
package com.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecurityXmlValidation 
{
	/**
	 * Returns false only for the empty string. A null argument throws, so secInfo must not be
	 * null.
	 */
	public static boolean checkValue(String data)
	{
		return (!data.equals(""));
	}
	
	@SuppressWarnings("unused")
	public static boolean  isUserAuthorized(String dirId,String actionId,String accessId,String secInfo)
	{
		boolean isAuthorized = false;


		if(checkValue(secInfo))
		{
			if(secInfo.equals("RootAdmin"))
			{
				isAuthorized=true;
			}
			else
			{

				try
				{
					Xmlparser objXmlparser=new Xmlparser();
					Document doc = objXmlparser.getDomElement(secInfo); // getting DOM element
					Element ResElement = (Element) doc.getElementsByTagName("SXPSecurityResponse").item(0);
					NodeList ref=ResElement.getElementsByTagName("ActionLists");
					if(ref.getLength()>0)
					{

						for(int j=0;j<ref.getLength();j++)
						{

							Element ActionListElement=(Element) ref.item(j);
							NodeList ActionGroup=ActionListElement.getElementsByTagName("ActionGroup");
							Element ActionGroupElement=(Element) ActionGroup.item(0);
							NodeList CategoryGroup=ActionGroupElement.getElementsByTagName("Category");
							Element CategoryElement,ActionElement;


							for(int i=0;i<CategoryGroup.getLength();i++)
							{

								CategoryElement=(Element) CategoryGroup.item(i);

								if(CategoryElement.getAttribute("Id").equals(dirId))
								{

									NodeList Action=CategoryElement.getElementsByTagName("Action");
									Element AccessElement;

									for(int k=0;k<Action.getLength();k++)
									{

										ActionElement=(Element)Action.item(k);
										if(ActionElement.getAttribute("Id").equals(actionId))
										{

											NodeList Access=ActionElement.getElementsByTagName("Access");
											AccessElement=(Element) Access.item(0);

											// Only the first Access element is checked. With
											// accessId "1", Id="1" Permission="Allow" gives true,
											// while Id="1" Permission="Deny" or Id="2" gives
											// false.
											if(AccessElement.getAttribute("Id").equals(accessId)
													&&AccessElement.getAttribute("Permission").equals("Allow"))
											{
												isAuthorized=true;
											}
											else
											{
												isAuthorized=false;
											}
											// the first matching action decides
											return isAuthorized;
										}
									}
								}
							}

						}

					}
				}catch(Exception ex)
				{
					
				}
			}
		}
		// Reached when secInfo is empty, nothing matches, or parsing threw; in each of these cases
		// the result is false.
		return isAuthorized;
	}
}
