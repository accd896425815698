package com.belrebex.base.core.constant;

/** The cloud a deployment runs on, sent to the server as an int (ServerConfig.cloudType). */
public enum CloudType {
    // The value 1 is this project's choice: nothing in the tree gives CAIYUN's number.
    CAIYUN(1);

    private final int value;

    CloudType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
