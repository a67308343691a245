/*
 * Stand-in for Google Play services' client, which no registry here serves: it stands for a
 * signed-in player and carries nothing. See README.md.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient
{
}
