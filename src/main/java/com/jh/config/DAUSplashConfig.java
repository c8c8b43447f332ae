/*
 * Ad-zone config for splash ads; only its type sets it apart from the base.
 */
package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
}
