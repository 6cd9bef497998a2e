package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

import java.util.ArrayList;

/**
 * The sign-in answer: the session, the user and what the user may switch to.
 */
public class BNELogin extends ERSObject {
	public String sessionId, orgId, companyId;
	public ArrayList<EOOrg> orgs = new ArrayList<>(), companies = new ArrayList<>();
	public EOUserMain user;
	public EOSelectedObject selectedObject;
	public EOCustUser custUser;
}
