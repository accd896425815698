package com.belrebex.qoffice.biz.advert.data.model;

import com.belrebex.base.core.db.entity.CustomizeEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored customize rows into Customize objects: name, image and action are copied, and the
 * row's JSON content is read as its list of search finds.
 */
public class CustomizeMapper {

    private final Gson gson = new Gson();

    /**
     * Never null; a null list gives an empty one. Content that is not a JSON list of search finds
     * gives a Customize without finds.
     */
    public ArrayList<Customize> transToCustomize(List<CustomizeEntity> entities) {
        ArrayList<Customize> list = new ArrayList<>();
        if (entities == null) {
            return list;
        }
        for (CustomizeEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            Customize customize = new Customize();
            customize.setName(entity.getName());
            customize.setImgUrl(entity.getImgUrl());
            customize.setAction(entity.getAction());
            customize.setSearchFinds(parseSearchFinds(entity.getContent()));
            list.add(customize);
        }
        return list;
    }

    private List<Customize.SearchFind> parseSearchFinds(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(content, new TypeToken<List<Customize.SearchFind>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
