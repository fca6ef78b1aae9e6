/*
 * Checks that KeyRowUtil.maxRowLength returns the longest row's length, 4 among rows of 1, 4 and
 * 2, and throws JSONException when a row is not an array.
 */
package com.example.xododo.apicloud.keyboard.rows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.junit.Test;

public class KeyRowUtilTest {

    @Test
    public void longestRowGivesTheColumnsAndRowsMustBeArrays() throws JSONException {
        assertEquals(4, KeyRowUtil.maxRowLength(new UZModuleContext("{'keys':[['a'],['b','c','d','e'],['f','g']]}", null)));
        assertThrows(JSONException.class, () -> KeyRowUtil.maxRowLength(new UZModuleContext("{'keys':['abc']}", null)));
    }
}
