/*
 * Stand-in for the ad service's request, which can't be had here; the app only hands it on.
 */
package com.google.ads;

/**
 * Has no methods here, unlike the real request.
 */
public class AdRequest {
}
