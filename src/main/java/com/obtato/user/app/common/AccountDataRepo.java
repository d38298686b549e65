package com.obtato.user.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixratro.storage.StorageProxy;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.model.user.UserLoginInfo;

import io.rong.imkit.RongIM;

/**
 * Stores the logged-in account and its UUID.
 */
public class AccountDataRepo {
	/**
	 * 当前账户对象
	 */
	private static final String ACCOUNT_KEY = "account_key";
	private static final String UUID_KEY = "uuid_key";
	/**
	 * 名字空间
	 */
	private static final String ACCOUNT_ZONENAME = "account_zonename";
	// 账户本地存储对象
	private StorageProxy storageProxy;

	/**
	 * Built when the class loads, so the application context must already exist by then.
	 */
	public static final AccountDataRepo instance = new AccountDataRepo(BaseApplication.getAppContext());

	public AccountDataRepo(Context cxt) {
		storageProxy = new StorageProxy(cxt, ACCOUNT_ZONENAME);
	}

	/**
	 * Turns the server's login answer into the stored account, and stores and sets its UUID.
	 */
	public void login(UserLoginInfo info) {
		Account account = new Account();
		account.user_id = info.getUser_id();
		account.nickname = info.getNickname();
		account.headImg = info.getHeadimg();
		account.phone = info.getTelephone();
		account.sex = info.getGender();
		account.tags_info = info.getTags_info();
		// LoginActivity reads the chat token right after login.
		account.rongyun_token = new Account.RongyunToken();
		if (info.getRongyun_token() != null) {
			account.rongyun_token.setRongyun_buyer(info.getRongyun_token().getRongyun_buyer());
		}
		save(account);
		storageProxy.save(UUID_KEY, info.getUuid());
		BaseApplication.UUID = info.getUuid();
	}

	public void save(Account account) {
		storageProxy.save(ACCOUNT_KEY, account);
	}

	/**
	 * 删除账户; the caller clears BaseApplication.UUID when logging out.
	 */
	public void remove() {
		storageProxy.remove(ACCOUNT_KEY);
	}

	public Account getAccount() {
		return storageProxy.resolve(ACCOUNT_KEY, Account.class);
	}

	/**
	 * The stored UUID, or null when no account is stored.
	 */
	public String getUUID() {
		if (getAccount() == null) {
			return null;
		}
		return storageProxy.resolve(UUID_KEY, String.class);
	}

	/**
	 * Opens the private chat with the seller ("42" chats with "42_seller"); without an account
	 * or chat user, login opens instead.
	 */
	public void chatWithSeller(Account account, String sellerId, Activity activity) {
		if (account == null || account.user_id == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else if (RongIM.getInstance() != null) {
			RongIM.getInstance().startPrivateChat(activity, sellerId + "_seller", "title");
		}
	}
}
