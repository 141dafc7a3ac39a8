package com.talbera.nekoosero;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Offers the save file to Android's backup; RvsGlobal calls BackupManager.dataChanged after each
 * save. A restored file is read at the next title start.
 */
public class FileBackupAgent extends BackupAgentHelper {
	@Override
	public void onCreate(){
		addHelper( "gamedata", new FileBackupHelper( this, "gamedata.gdt" ) );
	}

	@Override
	public void onBackup( ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState ) throws IOException {
		synchronized( BinFileUtil.m_fileLock ){
			super.onBackup( oldState, data, newState );
		}
	}

	@Override
	public void onRestore( BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState ) throws IOException {
		synchronized( BinFileUtil.m_fileLock ){
			super.onRestore( data, appVersionCode, newState );
		}
	}
}
