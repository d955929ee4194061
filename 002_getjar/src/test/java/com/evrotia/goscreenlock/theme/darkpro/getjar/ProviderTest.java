/*
 * Runs every ProviderCases test as it stands; nothing is overridden.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import com.evrotia.goscreenlock.theme.testing.ProviderCases;

public class ProviderTest extends ProviderCases {
}
