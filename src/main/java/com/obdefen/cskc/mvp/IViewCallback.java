package com.obdefen.cskc.mvp;

public interface IViewCallback {
    /**
     * 状态改变的回调
     * @param state 状态
     * @param interfaceName 接口名
     * @param obj 对应的实体类
     */
    void statusChange(int state, String interfaceName, Object obj);

    /**
     * Activity是否正在运行
     */
    boolean isActive();

    /**
     * 网络错误回调
     * @param errorMsg 错误信息
     */
    void showNetworkError(String errorMsg);
}
