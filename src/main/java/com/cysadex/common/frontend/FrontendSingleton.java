/*
 * A one-constant enum that gives exactly one instance; it carries no state or methods.
 */
package com.cysadex.common.frontend;

public enum FrontendSingleton {
    INSTANCE;
}
