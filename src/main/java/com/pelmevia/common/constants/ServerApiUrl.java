/*
 * Holds three public string constants giving fixed web and request base addresses; nothing here
 * changes them at runtime.
 */
package com.pelmevia.common.constants;

/**
 * 项目请求数据，的链接<br/>
 */
public class ServerApiUrl {
	public static final String WebAddress = "http://www.mall.example/";
	public static final String HTTPAddress = "http://www.mall.example/index.php/";
	public static final String GEN = "http://www.mall.example/index.php/Home/";
}
