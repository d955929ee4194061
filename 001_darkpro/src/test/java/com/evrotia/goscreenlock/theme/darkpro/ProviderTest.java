/*
 * Runs every ProviderCases test unchanged; nothing is overridden.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import com.evrotia.goscreenlock.theme.testing.ProviderCases;

public class ProviderTest extends ProviderCases {
}
