/*
 * Describes an available release and round-trips it through a "#@#"-joined string in the fixed
 * order name, version, description, url, size, md5, forceupdate. decode reads positions 0 to 6 in
 * that same order, so encode and decode must change together. A number-parse or index failure
 * inside decode is caught and yields null. Instances come either from a server update record or
 * from the string that UpgradeInfos reads back from preferences.
 */
package com.garratia.easycar.logic.upgrade.model;

import android.content.Context;

import com.garratia.easycar.api.model.VersionResult;

import java.io.Serializable;

public class UpgradeVersion implements Serializable {
	
	private static final long serialVersionUID = 2122263867375508306L;

	private static final String Delimiter="#@#";
	
	public static String encode(UpgradeVersion uv){
		if(uv==null)
			return null;
		return new StringBuilder().append(uv.name).append(Delimiter).append(uv.version).append(Delimiter).append(uv.description)
				.append(Delimiter).append(uv.url).append(Delimiter).append(uv.size).append(Delimiter).append(uv.md5).append(Delimiter)
				.append(uv.forceupdate).append(Delimiter).toString();
	}
	
	public static UpgradeVersion decode(String data){
		if(data==null||data.length()<=0)
			return null;
		try{
			String[]list=data.split(Delimiter);
			if(list==null)
				return null;
			UpgradeVersion s=new UpgradeVersion();
			s.name=list[0];
			s.version=list[1];
			s.description=list[2];
			s.url=list[3];
			s.size=Long.parseLong(list[4]);
			s.md5=list[5];
			s.forceupdate=Boolean.parseBoolean(list[6]);
			return s;
		}catch(Exception e){}
		return null;
	}
	
	public static boolean isNewVersion(Context context,UpgradeVersion newVersion){
		return true;
	}
	
	/**
	 * A null version counts as not forced.
	 */
	public static boolean isForceVersion(UpgradeVersion newVersion){
		return newVersion!=null?newVersion.forceupdate:false;
	}

	public UpgradeVersion(){
		
	}
	
	/**
	 * Copies the server record field by field, with its hash going into md5. A null record leaves
	 * every field at its default: null strings, size 0 and forceupdate false.
	 */
	public UpgradeVersion(VersionResult.Update cv){
		if(cv!=null){
			this.name=cv.name;
			this.version=cv.version;
			this.description=cv.description;
			this.url=cv.url;
			this.size=cv.size;
			this.md5=cv.hash;
			this.forceupdate=cv.forceUpdate;
		}
	}
	
	/**
	 * Compares only the version strings, ignoring case. The result is false when this version is
	 * null or other is null, and equalsIgnoreCase also gives false when other.version is null.
	 */
	public boolean equalsByVersionCode(UpgradeVersion other){
		if(other==null || this.version==null)
			return false;
		return this.version.equalsIgnoreCase(other.version);
	}
	public String name;
	public String version;
	public String url;
	public String description;
	public long size;
	public String md5;
	public boolean forceupdate;
}
