/*
 * The callback that HbbxDQQApi.init calls once setup is done.
 */
package com.zjx3.game.bx.sdk.api;

public interface OnInitListener {
    void complete();
}
