/*
 * A BaseState subclass that carries one OneArgFunction payload, fixed at construction.
 */
package viewmodel2;

import function.OneArgFunction;
import state.BaseState;

public final class ScreenState extends BaseState {

    public final OneArgFunction payload;

    public ScreenState(OneArgFunction payload) {
        this.payload = payload;
    }

}
