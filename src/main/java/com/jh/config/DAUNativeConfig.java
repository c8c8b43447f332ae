/*
 * Ad-zone config for native ads; only its type sets it apart from the base.
 */
package com.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
