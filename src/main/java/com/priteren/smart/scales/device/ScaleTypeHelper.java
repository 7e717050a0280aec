/*
 * Maps the type codes 49 to 52 to display strings, drawable icons and two flags; any other code
 * gets null strings, the ic_type_210 icon and false from both flags.
 */
package com.priteren.smart.scales.device;

import com.priteren.smart.scales.R;

public class ScaleTypeHelper {
	public static String getTypeName(int type){
		String typename = null;
		if(type>48){
			if(type==49){
				typename = "";
			}else if(type==51){
				typename="";
			}else if(type==50){
				typename = "";
			}else if(type==52){
				typename = "";
			}
		}
		return typename;
	}
	public static int getTypeIcon(int type){
		// The default is also the icon for 49, so unknown codes show the same icon as type 49.
		int icon = R.drawable.ic_type_210;
		if(type==49){
			icon = R.drawable.ic_type_210;
		}else if(type==51){
			icon = R.drawable.ic_type_210a;
		}else if(type==50){
			icon = R.drawable.ic_type_310;
		}else if(type==52){
			icon = R.drawable.ic_type_310a;
		}
		return icon;
	}
	/**
	 * True only for 50 and 52, the codes that getTypeIcon maps to the two 310 icons.
	 */
	public static boolean supportsHistory(int type){
		return type==50||type==52;
	}
	public static boolean isAdvanced(int type){
		return type==52;
	}
	public static String getTypeLabel(int type){
		String label = null;
		if(type>48){
			if(type==49){
				label = "";
			}else if(type==51){
				label = "";
			}else if(type==50){
				label = "";
			}else if(type==52){
				label = "";
			}
		}
		return label;
	}
}
