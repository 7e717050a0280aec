package com.priteren.core.log;

/**
 * FULL prints every message, NONE prints nothing.
 */
public enum LogLevel {
    FULL,
    NONE
}
