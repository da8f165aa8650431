package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 检查版块信息.
 */
public class CheckSectionRequest extends BaseServiceRequest {

}
