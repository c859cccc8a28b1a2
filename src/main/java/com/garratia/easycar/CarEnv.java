/*
 * Chooses the server base address for the compiled-in environment and stores it in CarBaseConfig,
 * together with the help page address derived from it.
 */
package com.garratia.easycar;

import com.garratia.easycar.api.CarBaseConfig;

/**
 * 
 * 对应各环境的配置项
 */
public class CarEnv {
	public enum ENV {
		ALI_TEST, ALI_PUB
	}

	private static CarEnv mInstance;

	/**
	 * gEnv is a final constant, so each build takes exactly one branch of initEnvConfig.
	 */
	public static final ENV gEnv = ENV.ALI_PUB;

	public static CarEnv getInstance() {
		if (mInstance == null) {
			mInstance = new CarEnv();
		}

		return mInstance;
	}

	private CarEnv() {
	}

	public void init() {
		// 初始化环境
		initEnvConfig();

	}

	/**
	 * 环境配置
	 */
	private void initEnvConfig() {

		if (gEnv == ENV.ALI_TEST) {
			initEnv("https://203.0.113.64:8080/carnet");
		} else if (gEnv == ENV.ALI_PUB) {
			initEnv("https://interfaces.carservice.example:8080/apps-interface");
		}
	}

	private void initEnv(String serverAddress) {
		// A car.server system property overrides the built-in address. The help page is always
		// derived from whichever address wins, with "/news/content/300.html" appended.
		serverAddress = System.getProperty("car.server", serverAddress);
		CarBaseConfig.setServerAddress(serverAddress);
		CarBaseConfig.setParkStopHelpAddress(serverAddress + "/news/content/300.html");
	}

}
