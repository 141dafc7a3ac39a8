package com.talbera.fkgraphics;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An AssetManager (under Robolectric) over a package made here holding the given asset files. */
public class TestAssets {
	/** Arguments in pairs: asset path, bytes. */
	public static AssetManager make( Object... pathsAndBytes ) throws IOException {
		// Each call makes a new temp zip, removed when the JVM exits.
		File zip = File.createTempFile( "assets", ".zip" );
		zip.deleteOnExit();
		try ( ZipOutputStream out = new ZipOutputStream( new FileOutputStream( zip ) ) ) {
			// Arguments are read two at a time: an odd count throws
			// ArrayIndexOutOfBoundsException, and a non-byte[] data slot throws
			// ClassCastException.
			for ( int i = 0; i < pathsAndBytes.length; i += 2 ) {
				byte[] data = (byte[]) pathsAndBytes[ i + 1 ];
				// Stored, not deflated, so that openFd can reach the bytes.
				ZipEntry entry = new ZipEntry( "assets/" + pathsAndBytes[ i ] );
				CRC32 crc = new CRC32();
				crc.update( data );
				// STORED entries need their size and CRC set before putNextEntry, or
				// ZipOutputStream throws a ZipException.
				entry.setMethod( ZipEntry.STORED );
				entry.setSize( data.length );
				entry.setCrc( crc.getValue() );
				out.putNextEntry( entry );
				out.write( data );
				out.closeEntry();
			}
		}
		AssetManager am = new AssetManager();
		am.addAssetPath( zip.getPath() );
		return am;
	}
}
