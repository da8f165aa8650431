package com.zenlanor.fz.embarrassedpic.api.model;

/**
 * @描述: 需要认证的服务请求的基类.
 */
public class AuthRequest extends NeedAuthRequest {

}
