/*
 * Gson type token capturing ArrayList<Object> as a generic type, holding the activity that created
 * it.
 */
package com.belrebex.minisinglesdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ObjectListTypeToken extends TypeToken<ArrayList<Object>> {
    final MiniAppActivity activity;

    ObjectListTypeToken(MiniAppActivity miniAppActivity) {
        activity = miniAppActivity;
    }
}
