/* Stand-in for ImaSdkSettings of the unserved IMA SDK (see ImaSdkFactory): the app sets nothing in it. */
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {}
