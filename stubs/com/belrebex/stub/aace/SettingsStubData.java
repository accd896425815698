package com.belrebex.stub.aace;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The data of the settings and QR-login stand-ins ({@link UserSettingService},
 * {@link TransferService}), read from {@value #RESOURCE}; each service copies its section and
 * keeps its changes in memory.
 */
final class SettingsStubData {
    static final String RESOURCE = "/aace-stub-settings.json";

    private static final Gson GSON = new Gson();

    private final JsonObject root;

    private SettingsStubData(JsonObject root) {
        this.root = root;
    }

    /** The shipped data set; an empty one when the file is not on the class path. */
    static SettingsStubData load() {
        InputStream in = SettingsStubData.class.getResourceAsStream(RESOURCE);
        if (in == null)
            return new SettingsStubData(new JsonObject());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new SettingsStubData(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    /** The section {@code name} read as {@code type}, or null when the file has none. */
    <T> T section(String name, Type type) {
        JsonElement e = root.get(name);
        return e == null || e.isJsonNull() ? null : GSON.fromJson(e, type);
    }
}
