/*
 * Carries two int command arrays as one result object; the setters store the caller's array
 * reference and the getters return that same reference, so edits made by either side show up for
 * the other.
 */
package com.jalmelio.user.app.model.result;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class BoxLockCommandResult {
	/**
	 * 可能为null, 需要判断此项
	 */
	private int recordParamCommand[];
	private int lockBoxCommand[];

	public int[] getRecordParamCommand() {
		return recordParamCommand;
	}


	public void setRecordParamCommand(int[] recordParamCommand) {
		this.recordParamCommand = recordParamCommand;
	}

	public int[] getLockBoxCommand() {
		return lockBoxCommand;
	}


	public void setLockBoxCommand(int[] lockBoxCommand) {
		this.lockBoxCommand = lockBoxCommand;
	}


	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
