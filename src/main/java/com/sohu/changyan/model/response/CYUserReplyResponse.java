package com.sohu.changyan.model.response;

/**
 * Reply of the service that callers only take as success.
 */
public class CYUserReplyResponse extends CYBaseResponse {
}
