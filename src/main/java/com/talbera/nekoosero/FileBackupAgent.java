package com.talbera.nekoosero;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;

/**
 * Offers the save file to Android's backup; RvsGlobal calls BackupManager.dataChanged after each
 * save. A restored file is read at the next title start.
 */
public class FileBackupAgent extends BackupAgentHelper {
	@Override
	public void onCreate(){
		// The file name must match the name passed to save_bin_data. "gamedata" is the key the
		// backup is stored under.
		addHelper( "gamedata", new FileBackupHelper( this, "gamedata.gdt" ) );
	}
}
