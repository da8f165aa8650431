package com.zenlanor.fz.embarrassedpic.api.network;

/**
 * @描述: 服务回调接口.
 */
public interface IServiceCallback<T> {

    /**
     * Executes the callback action.
     */
    T doAction();
}
