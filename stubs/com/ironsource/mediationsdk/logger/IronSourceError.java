/* Stand-in for the ironSource ad SDK (see IronSource): an ad failure. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
