/*
 * Keeps the last upgrade version and the user's choice about it in a private SharedPreferences
 * file named "upgrade", each under its own key as an encoded string. read decodes both into a new
 * holder, and either field comes back null when its string is absent, empty or fails to parse.
 */
package com.garratia.easycar.logic.upgrade.model;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeInfos {
	
	private static final String SP_NAME="upgrade";
	private static final String KEY_LAST_VERSION="last_version";
	private static final String KEY_LAST_USEROPR="last_userOpr";
	
	private static SharedPreferences getSharePreferences(Context context){
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	public static UpgradeInfos read(Context context){
		String versionstr=getSharePreferences(context).getString(KEY_LAST_VERSION, null);
		String oprstr=getSharePreferences(context).getString(KEY_LAST_USEROPR, null);
		UpgradeInfos s=new UpgradeInfos();
		s.version=UpgradeVersion.decode(versionstr);
		s.userOpr=UpgradeUserOpr.decode(oprstr);
		return s;
	}
	
	public static void write(Context context,UpgradeInfos s){
		// A null holder writes empty strings rather than removing the keys; decode returns null
		// for a zero-length string, so a later read yields null fields.
		if(s==null){
			getSharePreferences(context).edit().putString(KEY_LAST_VERSION, "").commit();
			getSharePreferences(context).edit().putString(KEY_LAST_USEROPR, "").commit();
		}else{
			String versionstr=UpgradeVersion.encode(s.version);
			String oprstr=UpgradeUserOpr.encode(s.userOpr);
			getSharePreferences(context).edit().putString(KEY_LAST_VERSION, versionstr).commit();
			getSharePreferences(context).edit().putString(KEY_LAST_USEROPR, oprstr).commit();
		}
	}
	public UpgradeVersion version;
	public UpgradeUserOpr userOpr;
}
