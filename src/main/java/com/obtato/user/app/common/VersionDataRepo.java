/*
 * Keeps a single VersionModel in local storage under one fixed key and namespace through a
 * StorageProxy; the shared instance is built from the application context when the class loads.
 */
package com.obtato.user.app.common;

import android.content.Context;

import com.ixratro.storage.StorageProxy;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.model.VersionModel;

public class VersionDataRepo {
	/**
	 * 当前版本对象
	 */
	private static final String VERSION_KEY = "version_key";
	/**
		 * 名字空间
		 */
	private static final String VERSION_ZONENAME = "version_zonename";
	// 版本本地存储对象
	private StorageProxy storageProxy;
	
	public static final VersionDataRepo instance = new VersionDataRepo(BaseApplication.getAppContext());

	public VersionDataRepo(Context cxt) {
		storageProxy = new StorageProxy(cxt, VERSION_ZONENAME);
	}
	private void saveData(VersionModel info) {
		storageProxy.save(VERSION_KEY, info);
	}

	/**
	 * Merges into the stored model rather than replacing it: only the notify flag and version are
	 * copied over, so other fields already stored are kept; when nothing is stored yet, a fresh
	 * model is filled instead.
	 */
	public void save(VersionModel versionModelData) {
		VersionModel versionModel = this.getVersionModel();
		if (versionModel==null) {
			versionModel =new VersionModel();
		}
		versionModel.setIsNotify(versionModelData.isNotify());
		versionModel.setVersion(versionModelData.getVersion());
		saveData(versionModel);
	}
	/**
	 * 删除
	 */
	public void remove(){
		storageProxy.remove(VERSION_KEY);
	}
	public VersionModel getVersionModel() {
		return storageProxy.resolve(VERSION_KEY , VersionModel.class);
	}
}
