/*
 * Empty holder class whose private constructor prevents any instances.
 */
package com.selvolia.casesmod;

public final class Config {
    private Config() {}
}
