package com.talbera.fksprite;

import android.content.res.AssetManager;

import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.util.ArrayList;

/**
 * Pooled ToastSprites in numbered groups, one texture slot per group. update advances every live
 * sprite and returns the ended ones to the pool; draw_group draws a group at once, in allocation
 * order.
 */
public class ToastSpriteManager {
	private ArrayList<ArrayList<ToastSprite>> m_groups;
	private ArrayList<ToastSprite> m_free;
	private Texture[] m_textures;
	private SpriteDisplayList m_displayList;

	/** spritesPerGroup sprites per group are made at once; the pool grows past them if needed. */
	public void init( int spritesPerGroup, int numGroups, SpriteDisplayList list ) {
		m_displayList = list;
		m_textures = new Texture[ numGroups ];
		m_groups = new ArrayList<ArrayList<ToastSprite>>( numGroups );
		// The free pool is shared by all groups, so one group may hold more than spritesPerGroup
		// sprites while others hold fewer.
		m_free = new ArrayList<ToastSprite>( spritesPerGroup * numGroups );
		for ( int i = 0; i < numGroups; i++ ) {
			m_groups.add( new ArrayList<ToastSprite>( spritesPerGroup ) );
		}
		for ( int i = 0; i < spritesPerGroup * numGroups; i++ ) {
			m_free.add( new ToastSprite() );
		}
	}

	public void set_texture( int slot, String name, String dir, AssetManager am ) {
		set_texture( slot, TextureManager.get_instance().get_texture( name, dir, am ) );
	}

	/** The slot keeps its own reference to tex, and drops the one to its previous texture. */
	public void set_texture( int slot, Texture tex ) {
		// The reference is taken before the old one is released, so setting the texture a slot
		// already holds never drops its last reference.
		if ( tex != null ) {
			tex.add_ref();
		}
		TextureManager.get_instance().release_texture( m_textures[ slot ] );
		m_textures[ slot ] = tex;
	}

	/**
	 * group must be 0 to numGroups-1. An empty pool makes a new sprite, and that sprite stays in
	 * the pool once it ends.
	 */
	public ToastSprite alloc( int group ) {
		// The longest-freed sprite is taken first, so an ended one keeps its state as long as it can.
		ToastSprite sprite = m_free.isEmpty() ? new ToastSprite() : m_free.remove( 0 );
		sprite.reset();
		m_groups.get( group ).add( sprite );
		return sprite;
	}

	public void draw_group( int group ) {
		Texture tex = m_textures[ group ];
		ArrayList<ToastSprite> sprites = m_groups.get( group );
		// A group without a texture is not drawn, but update still advances its sprites.
		if ( tex == null || sprites.isEmpty() ) {
			return;
		}
		m_displayList.begin( tex );
		for ( int i = 0; i < sprites.size(); i++ ) {
			sprites.get( i ).put_to( m_displayList, tex );
		}
		m_displayList.end();
	}

	public void update( float dt ) {
		for ( int g = 0; g < m_groups.size(); g++ ) {
			ArrayList<ToastSprite> sprites = m_groups.get( g );
			// i advances only when the sprite stays, because remove shifts the next sprite down
			// into index i.
			for ( int i = 0; i < sprites.size(); ) {
				ToastSprite sprite = sprites.get( i );
				sprite.update( dt );
				if ( sprite.is_end() ) {
					// It keeps its state, so a holder still sees is_end() until it is allocated again.
					sprites.remove( i );
					m_free.add( sprite );
				} else {
					i++;
				}
			}
		}
	}

	/** Returns every live sprite to the pool; the textures stay. */
	public void kill() {
		for ( int g = 0; g < m_groups.size(); g++ ) {
			m_free.addAll( m_groups.get( g ) );
			m_groups.get( g ).clear();
		}
	}

	/**
	 * Live sprites keep running. draw_group skips a group until its slot is given a texture again.
	 */
	public void clear_all_textures() {
		for ( int i = 0; i < m_textures.length; i++ ) {
			TextureManager.get_instance().release_texture( m_textures[ i ] );
			m_textures[ i ] = null;
		}
	}
}
