/* Stand-in for IpaynowLoading of the Ipaynow payment plugin (com.ipaynow.plugin.view): the loading dialog it shows. */
package com.ipaynow.plugin.view;

public interface IpaynowLoading {

    void setLoadingMsg(String msg);

    void show();

    void dismiss();

    boolean isShowing();
}
