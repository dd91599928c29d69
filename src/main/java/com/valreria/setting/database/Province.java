/*
 * A State under the name the edit-profile form uses; it adds nothing to it.
 */
package com.valreria.setting.database;

import com.valreria.setting.states.State;

public class Province extends State {

    public Province(String code, String name) {
        super(code, name);
    }
}
