/*
 * Returns a fixed sdkversion plus the current millisecond timestamp, without a trailing ampersand.
 */
package com.base.bj.trpayjar.utils;

// 每个请求开头的公共参数
class ParamsBuilder {

    static String build() {
        return "sdkversion=1.0&timestamp=" + System.currentTimeMillis();
    }
}
