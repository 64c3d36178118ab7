package com.telvivio.aoeququ.config;

/**
 * Address of the server. One host serves the message server (port 80), the register server
 * (port 8010) and the HTTP uploads (port 8080). It is read from the system property
 * "aoeququ.server.host" and defaults to this machine.
 */
public final class ServerConfig {
	public static String SERVER_HOST = System.getProperty("aoeququ.server.host", "127.0.0.1");

	/**
	 * Entries of the region wheel on the register profile page, as "name+type": the part after
	 * '+' is sent as the region type.
	 */
	public static String[] speciflacity = new String[] { "学校+1", "公司+2", "小区+3", "商圈+4" };

	private ServerConfig() {
	}
}
