package com.zenlanor.fz.embarrassedpic.api.model.main;

import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceRequest;

/**
 * @描述: 获取版块列表.
 */
public class QuerySectionRequest extends BaseServiceRequest {

}
