package com.zenlanor.fz.embarrassedpic.api.model.oauth2;

/**
 * @描述: 认证服务配置（保存在服务中，当前没有读取的字段）.
 */
public class OAuth2Config {

}
