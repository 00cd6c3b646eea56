/*
 * One float getter; each implementer chooses how the rate is produced.
 */
package com.obravio.vridge.timing;

/**
 * Supplies the rate, in Hz, at which head tracking is sampled and sent.
 */
public interface RateProvider {
    float getHeadRate();
}
