package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

/**
 * 首页推荐
 */
public class RecommendIndex extends BaseModel {
}
