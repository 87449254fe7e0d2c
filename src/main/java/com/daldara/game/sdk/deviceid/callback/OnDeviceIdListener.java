/*
 * Receives the IdInfo holder after identifiers change.
 */
package com.daldara.game.sdk.deviceid.callback;

import com.daldara.game.sdk.deviceid.bean.IdInfo;

public interface OnDeviceIdListener {
    void onIdUpdated(IdInfo idInfo);
}
