/*
 * Reads the states matching a where clause from StateDB, and gives them either as names or as
 * Province objects with code and name, in the order getStates returns.
 */
package com.valreria.setting.database;

import android.content.Context;

import com.valreria.setting.states.State;
import com.valreria.setting.states.StateDB;

import java.util.ArrayList;
import java.util.List;

// The provinces of the edit-profile form: the states of StateDB
public class CityDatabase extends StateDB {

    public CityDatabase(Context context) {
        super(context);
    }

    /**
     * where is passed to getStates unchanged.
     */
    public List<String> getProvinceNames(String where) {
        List<String> names = new ArrayList<>();
        for (State state : getStates(where)) {
            names.add(state.getName());
        }
        return names;
    }

    public List<Province> getProvinces(String where) {
        List<Province> provinces = new ArrayList<>();
        for (State state : getStates(where)) {
            provinces.add(new Province(state.getCode(), state.getName()));
        }
        return provinces;
    }
}
