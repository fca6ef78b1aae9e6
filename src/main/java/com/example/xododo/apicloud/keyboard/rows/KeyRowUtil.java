/*
 * Reads the "keys" array of arrays from the module context and returns the length of its longest
 * inner array, for sizing a keyboard grid.
 */
package com.example.xododo.apicloud.keyboard.rows;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 键盘数据助手类
 */
public final class KeyRowUtil {
    //最大行长度
    public static int maxRowLength(UZModuleContext moduleContext) throws JSONException {
        JSONArray jsonArray=moduleContext.optJSONArray("keys");
        List<String> list=new ArrayList<String>();
        for (int a=0;a<jsonArray.length();a++){
            JSONArray data=jsonArray.getJSONArray(a);
            for (int b=0;b<data.length();b++){
                list.add(data.getString(b));
            }
        }
        // rMax keeps the largest row length seen, so keys [[a,b,c],[d,e]] give 3 and an empty keys
        // array gives 0.
        int rMax=0;
        for (int a=0;a<jsonArray.length();a++){
            JSONArray data=jsonArray.getJSONArray(a);
            if(data.length() > rMax){
                rMax=data.length();
            }
        }
        return rMax;
    }
}
