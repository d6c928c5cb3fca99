/*
 * Contract for a serializable payload carrying a numeric request code, a request type and string
 * data.
 */
package com.lorberex.transfer;

import java.io.Serializable;

public interface ITransferable extends Serializable {
    int getRequestCode();

    String getRequestType();

    String getData();
}
