/*
 * An immutable pair of a state's code and name, as StateDB reads them from its table.
 */
package com.valreria.setting.states;

public class State {

    private final String code;
    private final String name;

    public State(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
