package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

import java.util.ArrayList;

/**
 * The sign-in answer: the session, the user and what the user may switch to.
 */
public class BNELogin extends ERSObject {
	public String sessionId;
	public String orgId;
	public String companyId;
	public ArrayList<EOOrg> orgs = new ArrayList<>();
	public ArrayList<EOOrg> companies = new ArrayList<>();
	public EOUserMain user;
	public EOSelectedObject selectedObject;
	public EOCustUser custUser;
}
