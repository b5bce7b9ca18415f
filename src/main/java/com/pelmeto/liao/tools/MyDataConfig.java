/*
 * Holds a default picture URL, made by appending a fixed image path to NetInterface.ip.
 */
package com.pelmeto.liao.tools;

import com.pelmeto.liao.net.NetInterface;

public class MyDataConfig {
	
	public final static String DEFAULT_PIC_URL = NetInterface.ip
			+ "imghouse/xcwl/upload/image/image_151207115329_9_128af3ac0483b0b1530481a72bd95493$xxx$.png";

}
