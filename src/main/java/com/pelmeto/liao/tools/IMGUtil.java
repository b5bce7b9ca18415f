/*
 * Builds a thumbnail URL by prefixing the last path segment with "thumb_", so "a/b.png" becomes
 * "a/thumb_b.png".
 */
package com.pelmeto.liao.tools;

public class IMGUtil {
	
	public static String getThumbImgUrl(String imgUrl){
		try{
			int index=imgUrl.lastIndexOf("/");
			String first=imgUrl.substring(0, index+1);
			String last=imgUrl.substring(index+1);
			imgUrl=first+"thumb_"+last;
		}catch(Exception e){
		}
		return imgUrl;
	}

}
