// Stand-in for the ad helper's AdEvent: what an AdListener callback is given. Carries nothing here.
package com.advertisements.adloadhelper.ads.model;

public class AdEvent {
}
