/*
 * Base of the app's session-bound requests. It holds the session id and fills in the client
 * platform, app version, os and os version as each instance is built.
 */
package com.jalmelio.user.app.model.request;

import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.BaseToString;
import com.jalmelio.user.app.utils.SystemUtil;

public class UserRequest extends BaseToString {
	
	private String sessionId;
	private String appPlatform = "APP";
	private String appVersion = Constants.APP_VERSION;
	private String os = "android";
	/**
	 * SystemUtil is queried once for every new instance. Only sessionId and osVersion have
	 * accessors in this class.
	 */
	private String osVersion = SystemUtil.getSystemVersion();

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
