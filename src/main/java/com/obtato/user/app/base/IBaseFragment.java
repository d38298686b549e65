/*
 * Contract for fragments: supply a layout id or a view, read arguments, bind views, and start data
 * loading directly or lazily.
 */
package com.obtato.user.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface IBaseFragment {

  int bindLayout();

  View bindView();

  void initParms(Bundle parms);

  /**
   * 布局与View关系绑定
   */
  void initView(View view);

  /**
   * 后台加载数据，请求网络，更新界面
   */
  void doBusiness(Context mContext);

  void lazyInitBusiness(Context mContext);


}
