/*
 * Holds one ComponentImpl instance, created when this class initializes.
 */
package app.di;

import Rc.ComponentImpl;

public abstract class ComponentHolder {

    public static final ComponentImpl component = new ComponentImpl();
}
