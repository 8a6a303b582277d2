// Stand-in for the Google Mobile Ads banner size, which is not served here.
package com.google.android.gms.ads;

public class AdSize
{
    /**
     * Unlike the library's BANNER, which is 320 by 50 dp, this one carries no size.
     */
    public static final AdSize BANNER = new AdSize();
}
