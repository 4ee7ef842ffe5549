/*
 * Holds one channel entry: its name, its row id and the sort letter used to group it
 * alphabetically.
 */
package com.caldador.agent.model;

import com.caldador.core.model.BaseModel;

public class QuDaoModel extends BaseModel {

  /**
   * ChooseQDActivity.filledData sets this to one upper-case letter A to Z, or to "#" when the
   * spelling does not start with a letter.
   */
  private String sortLetters;
	
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    private String ChannelName;
    private String ROWID;
}
