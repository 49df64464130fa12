/* Stand-in for the ironSource ad SDK (see IronSource): the placement an ad was shown in. */
package com.ironsource.mediationsdk.model;

public class Placement {
}
