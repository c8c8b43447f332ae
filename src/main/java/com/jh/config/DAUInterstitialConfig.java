/*
 * Ad-zone config for interstitials; only its type sets it apart from the base.
 */
package com.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
