/*
 * Names two kinds of account change: an update or an adjustment.
 */
package com.ixtenix.talkingfriends.vca;

public enum AccountChangeType {

	UPDATE,

	ADJUSTED;

}
