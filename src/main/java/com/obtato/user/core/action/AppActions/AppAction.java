/*
 * Declares no methods, so it serves only as a type.
 */
package com.obtato.user.core.action.AppActions;

public interface AppAction {
}
