// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), an ad service that
// no reachable registry serves: only the member the activity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded()
	{
	}
}
