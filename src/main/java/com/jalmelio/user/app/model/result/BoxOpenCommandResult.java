/*
 * Bundles two int command arrays with an osLow flag as one result; the accessors pass the array
 * references through unchanged, and toString prints every field by reflection in short-prefix
 * style.
 */
package com.jalmelio.user.app.model.result;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class BoxOpenCommandResult {
	private int transferDataCommand[];
	private int openBoxCommand[];
	/**
	 * A primitive, so it reads false until setOsLow is called, while the two arrays read null
	 * until set.
	 */
	private boolean osLow;

	public int[] getTransferDataCommand() {
		return transferDataCommand;
	}

	public void setTransferDataCommand(int[] transferDataCommand) {
		this.transferDataCommand = transferDataCommand;
	}

	public int[] getOpenBoxCommand() {
		return openBoxCommand;
	}

	public void setOpenBoxCommand(int[] openBoxCommand) {
		this.openBoxCommand = openBoxCommand;
	}

	public boolean isOsLow() {
		return osLow;
	}

	public void setOsLow(boolean osLow) {
		this.osLow = osLow;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
