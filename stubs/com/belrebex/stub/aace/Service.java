package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.PackException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One service of the stand-in AACE server: its wire name (the packet's appId) and its methods
 * (the packet's attachment), each mapped to a {@link Handler}. A subclass registers its methods
 * with {@link #on} in its constructor; {@link AaceStubServer#addService} puts it in the dispatch
 * table.
 */
public abstract class Service {

    /** The code behind one method. */
    @FunctionalInterface
    public interface Handler {
        /**
         * Does the call and returns the reply (null means {@code Reply.ok()} with no fields).
         * Reading an argument that is missing or has another type throws {@link PackException},
         * which the server answers with {@link AaceStubServer#RET_BAD_REQUEST}.
         */
        Reply handle(Session session, Args args) throws PackException;
    }

    private final String name;
    private final Map<String, Handler> methods = new LinkedHashMap<>();

    protected Service(String name) {
        this.name = name;
    }

    /** The service name the clients send as appId. */
    public final String name() {
        return name;
    }

    protected final void on(String method, Handler handler) {
        methods.put(method, handler);
    }

    /** The handler of {@code method}, or null when this service has no such method. */
    public final Handler method(String method) {
        return methods.get(method);
    }

    public final Map<String, Handler> methods() {
        return Collections.unmodifiableMap(methods);
    }
}
