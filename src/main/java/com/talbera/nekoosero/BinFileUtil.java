package com.talbera.nekoosero;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Binary files in the app's files dir, the folder FileBackupAgent backs up. The save layout is
 * told apart by file size alone, so save writes the whole buffer capacity.
 */
public class BinFileUtil {
	/**
	 * buf must be backed by an accessible array. A failed write is only printed, and the caller is
	 * not told.
	 */
	public static void save_bin_data( String name, ByteBuffer buf ){
		Context context = RvsMain.get_instance().get_context();
		try{
			// MODE_PRIVATE replaces any existing file, so the file never keeps bytes from a longer
			// earlier save.
			FileOutputStream out = context.openFileOutput( name, Context.MODE_PRIVATE );
			try{
				// Position and limit are ignored: the unused tail is written as zeros.
				out.write( buf.array(), buf.arrayOffset(), buf.capacity() );
			}finally{
				out.close();
			}
		}catch( IOException e ){
			e.printStackTrace();
		}
	}

	/**
	 * Returns -1 when the file does not exist.
	 */
	public static int get_bin_data_size( String name ){
		File file = RvsMain.get_instance().get_context().getFileStreamPath( name );
		if( file.exists() == false ){
			return -1;
		}
		return (int)file.length();
	}

	/**
	 * Returns the first size bytes, or null when the file is missing or shorter.
	 */
	public static ByteBuffer load_bin_data( String name, int size ){
		Context context = RvsMain.get_instance().get_context();
		byte[] data = new byte[ size ];
		try{
			DataInputStream in = new DataInputStream( context.openFileInput( name ) );
			try{
				// A file shorter than size throws EOFException, which the catch turns into null.
				// Bytes past size are not read.
				in.readFully( data );
			}finally{
				in.close();
			}
		}catch( IOException e ){
			return null;
		}
		return ByteBuffer.wrap( data );
	}
}
