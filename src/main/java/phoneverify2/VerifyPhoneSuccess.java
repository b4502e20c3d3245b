/*
 * Wraps a VerifyPhoneResult as the success case of VerifyPhoneViewModelState, with value-style
 * equals, hashCode and toString built on that result.
 */
package phoneverify2;

import nl.brasario.auctionplatform.features.phoneverify.usecase.VerifyPhoneResult;

public final class VerifyPhoneSuccess extends VerifyPhoneViewModelState {

    public final VerifyPhoneResult result;

    public VerifyPhoneSuccess(VerifyPhoneResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null or any other state type falls here and compares unequal.
        if (!(other instanceof VerifyPhoneSuccess)) {
            return false;
        }
        // Equality is by reference, so two instances that hold equal but distinct result objects
        // are unequal.
        return this.result == ((VerifyPhoneSuccess) other).result;
    }

    @Override
    public final int hashCode() {
        // Identical results give identical hashes, which keeps this consistent with equals; a null
        // result makes this throw NullPointerException.
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(result=" + this.result + ')';
    }

}
