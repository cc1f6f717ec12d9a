/*
 * Holds the identifier of one integer resource, imageSharingIconsNumOfIcons, not the integer
 * itself.
 */
package com.mopub.mobileads;

public final class R$integer {
   public final static int imageSharingIconsNumOfIcons=2131427328;
}
