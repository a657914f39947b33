/*
 * Holds two boolean outcomes, openResult and commandResult, as one result; both are primitives
 * that read false until set, so an unset field cannot be told apart from a reported false.
 */
package com.jalmelio.user.app.model.result;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ConfirmReceiveResult {

	private boolean openResult;
	private boolean commandResult;

	public boolean isOpenResult() {
		return openResult;
	}

	public void setOpenResult(boolean openResult) {
		this.openResult = openResult;
	}

	public boolean isCommandResult() {
		return commandResult;
	}

	public void setCommandResult(boolean commandResult) {
		this.commandResult = commandResult;
	}


	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
