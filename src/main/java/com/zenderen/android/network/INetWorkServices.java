package com.zenderen.android.network;

import com.zenderen.android.network.callback.IRequestListener;
import com.zenderen.android.network.parameter.RequestParameters;

/**
 * 网络层封装
 */

public interface INetWorkServices {


    /**
     * 发送请求
     *
     * @param requestParameters
     * @param requestListener
     * @return
     */
    String sendRequest(RequestParameters requestParameters, IRequestListener requestListener);

}
