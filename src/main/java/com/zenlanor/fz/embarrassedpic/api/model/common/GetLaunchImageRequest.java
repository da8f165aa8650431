package com.zenlanor.fz.embarrassedpic.api.model.common;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 获取启动图.
 */
public class GetLaunchImageRequest extends BaseServiceRequest {

}
