// Stand-in for the Aliyun OSS SDK's ServiceException (com.alibaba.sdk.android.oss): an error answered by the service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
