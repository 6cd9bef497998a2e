/*
 * A base type for ERS entities that adds nothing to FNObject.
 */
package com.ralrotix.foundation;

import com.android.foundation.FNObject;

public class ERSObject extends FNObject {
}
