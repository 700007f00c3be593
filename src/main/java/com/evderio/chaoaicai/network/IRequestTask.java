/*
 * A cancellation contract whose static tag-to-RequestTask map is shared by every implementer, as
 * interface fields are.
 */
package com.evderio.chaoaicai.network;

import java.util.HashMap;
import java.util.Map;

public interface IRequestTask {
    //存放所有的请求任务
    public static Map<String, RequestTask> requestTasks = new HashMap<String, RequestTask>();

    //取消所有的请求
    public void cancelAllRequest();

    //取消指定的请求
    public void cancelRequest(String tag);

}
