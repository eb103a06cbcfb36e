// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), an ad service that
// no reachable registry serves: loadAd loads at once and tells the listener, show only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		// Loaded at once, while the real load is asynchronous.
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		Log.v("InterstitialAd", "show " + adUnitId);
	}
}
