/*
 * Holds the application id constant for TNC configuration.
 */
package com.ss.union.game.sdk.net.tnc;

/**
 * 用于TNC参数配置
 */
public class TncConfig {

    public static final String appId = "YOUR_TNC_APP_ID";
}
