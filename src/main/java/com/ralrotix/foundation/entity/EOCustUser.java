/*
 * Part of the sign-in answer: the custUser's secondaryAuthUserPk value.
 */
package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

public class EOCustUser extends ERSObject {
	public String secondaryAuthUserPk;
}
