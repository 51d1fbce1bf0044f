/* Stand-in for ReceivePayResult of the Ipaynow payment plugin (com.ipaynow.plugin.manager.route.impl). */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams responseParams);
}
