/*
 * Records a user's answer to an upgrade prompt as an ask type, a long time and a status, stored as
 * a "#@#"-joined string. encode ends with a trailing delimiter, which split drops. decode returns
 * null for null, empty or unparsable input, and also when fewer than three fields cause an index
 * exception.
 */
package com.garratia.easycar.logic.upgrade.model;

public class UpgradeUserOpr {

	public static final int ASK_NEXT_VERSION=1;
	public static final int ASK_NEXT_TIME=2;
	public static final int ASK_FRONT_DOWN=3;
	public static final int ASK_BEHIND_DOWN=4;
	
	private static final String Delimiter="#@#";
	public int askType;
	public long time;
	public int status;
	
	public static String encode(UpgradeUserOpr uv){
		if(uv==null)
			return null;
		return new StringBuilder().append(uv.askType).append(Delimiter).append(uv.time).append(Delimiter).append(uv.status).append(Delimiter).toString();
	}
	
	public static UpgradeUserOpr decode(String data){
		if(data==null||data.length()<=0)
			return null;
		try{
			String[]list=data.split(Delimiter);
			if(list==null)
				return null;
			UpgradeUserOpr s=new UpgradeUserOpr();
			s.askType=Integer.parseInt(list[0]);
			s.time=Long.parseLong(list[1]);
			s.status=Integer.parseInt(list[2]);
			return s;
		}catch(Exception e){}
		return null;
	}
	
}
