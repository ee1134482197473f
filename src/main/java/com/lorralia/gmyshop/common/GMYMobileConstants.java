package com.lorralia.gmyshop.common;

/**
 * 基础常量类，包括运营相关的基础常量配置；
 */
public class GMYMobileConstants
{
	/**
	 * 基础主机地址
	 */
	public static final String BASE_HOST = "";

	/**
	 * 基础服务器地址
	 */
	public static final String BASE_NAME = "https://shop.example/";

	/**
	 * APP接口地址
	 */
	public static final String BASE_URL = "/3d/jc_xml/";
	

}
