package com.zenlanor.fz.embarrassedpic.api;

/**
 * 
 * 服务请求信息
 */
public interface IServiceRequest{

}
