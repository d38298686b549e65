/*
 * Keeps a single AdvModel in local storage under one fixed key and namespace, with save, read,
 * existence check and delete all going through one StorageProxy. The shared instance is built when
 * the class loads, from the application context, so that context must already be available by
 * then.
 */
package com.obtato.user.app.common;

import android.content.Context;

import com.ixratro.storage.StorageProxy;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.model.AdvModel;

public class AppConfigDataRepo {
	/**
	 * 当前配置对象
	 */
	private static final String CONFIG_KEY = "appconfig_key";
	/**
		 * 名字空间
		 */
	private static final String CONFIG_ZONENAME = "appconfig_zonename";
	// 配置本地存储对象
	private StorageProxy storageProxy;

	public static final AppConfigDataRepo instance = new AppConfigDataRepo(
			BaseApplication.getAppContext());

	public AppConfigDataRepo(Context cxt) {
		storageProxy = new StorageProxy(cxt, CONFIG_ZONENAME);
	}

	private void saveData(AdvModel info) {
		storageProxy.save(CONFIG_KEY, info);
	}

	/**
	 * appConfigModel must not be null, since its toString is logged right after saving.
	 */
	public void save(AdvModel appConfigModel){
		saveData(appConfigModel);
		LogUtil.e("保存数据", appConfigModel.toString());
	}

	/**
	 * 删除
	 */
	public void remove() {
		storageProxy.remove(CONFIG_KEY);
	}

	public AdvModel getAppconfigModel() {
		return storageProxy.resolve(CONFIG_KEY, AdvModel.class);
	}

	/**
	 * 判断存不存在
	 */
	public boolean isEixst() {
		return storageProxy.exist(CONFIG_KEY);
	}
}
