// Stand-in for the MSA OAID SDK's IdSupplier (distributed outside any registry): the ids a device offers.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
