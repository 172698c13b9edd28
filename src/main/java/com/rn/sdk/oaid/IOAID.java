/*
 * Source of an OAID: supported() reports availability, and doGet() reports to an IGetter.
 */
package com.rn.sdk.oaid;

public interface IOAID {
    boolean supported();
    void doGet(IGetter listener);
}
