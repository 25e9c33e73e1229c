/*
 * Holds constant names used as Spring qualifiers; two of them pick which Graph API bean each
 * gateway receives.
 */
package com.bravaria.pbx.presence.adapter.gateways.microsoft;

public class MicrosoftQualifier {
  public static final String MS_PRESENCE_USER = "MS_PRESENCE_USER";

  public static final String MS_PRESENCE_APP = "MS_PRESENCE_APP";

  public static final String MICROSOFT_IDENTITY_FN = "MICROSOFT_IDENTITY_FN";

}
