/*
 * Stand-in for the ad service's banner size, which can't be had here; the app only hands it on.
 */
package com.google.ads;

/**
 * Carries no width or height here; the real BANNER is 320 by 50.
 */
public class AdSize {
	/** The banner size that the app asks for. */
	public static final AdSize BANNER = new AdSize();
}
