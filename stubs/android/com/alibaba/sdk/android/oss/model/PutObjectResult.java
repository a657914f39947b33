// Stand-in for the Aliyun OSS SDK's PutObjectResult (com.alibaba.sdk.android.oss.model).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
