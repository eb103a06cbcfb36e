// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), an ad service that
// no reachable registry serves: only the members the activity calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
