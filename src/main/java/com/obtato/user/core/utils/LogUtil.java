/*
 * Offers Android-style logging entry points that write nothing: every method body is empty,
 * whether it is called with a message alone or with a tag and a message.
 */
package com.obtato.user.core.utils;

// 日志输出已关闭，所有方法均为空实现
public class LogUtil {
  static String logTag = "TAG";

  public static void i(String msg) {
  }

  public static void i(String Tag, String msg) {
  }

  public static void v(String msg) {
  }

  public static void v(String Tag, String msg) {
  }

  public static void d(String msg) {
  }

  public static void d(String Tag, String msg) {
  }

  public static void e(String msg) {
  }

  public static void e(String Tag, String msg) {
  }
}
