package com.zenlanor.fz.embarrassedpic.api.model.common;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 获取系统时间.
 */
public class SysTimeRequest extends BaseServiceRequest {

}
