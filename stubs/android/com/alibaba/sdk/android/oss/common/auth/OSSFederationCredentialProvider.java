// Stand-in for the Aliyun OSS SDK's OSSFederationCredentialProvider (com.alibaba.sdk.android.oss.common.auth):
// the app supplies STS tokens by overriding getFederationToken().
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    @Override
    public abstract OSSFederationToken getFederationToken();
}
