// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads), an ad service that
// no reachable registry serves: a plain View with the members the activity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context)
	{
		super(context);
	}

	/**
	 * Empty bodies, while the real ones resume, pause and release the ad.
	 */
	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
	}
}
