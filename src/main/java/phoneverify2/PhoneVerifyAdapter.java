/*
 * Declares PhoneVerifyAdapter as an empty final class that implements Marker and adds no members.
 */
package phoneverify2;

import contract.Marker;

public final class PhoneVerifyAdapter implements Marker {

}
