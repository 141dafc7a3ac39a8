/*
 * Draws one textured, tinted quad per call from client memory with its own shader, through static
 * state shared by the title code. init builds the shader through resume, three texture slots and a
 * one-quad vertex buffer. suspend and resume drop and rebuild only the shader, while dispose
 * releases both the shader and the slots. draw binds no texture, so one must first be set with
 * use_default_texture or setup_texture. It then writes the four vertices, points the attributes at
 * them in setup and issues the strip.
 */
package com.talbera.nekoosero.title;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 2dスプライトっぽい絵を描くためのクラス
 *
 */
class TitleSceneDrawer {

	/**
	 * Null between suspend and resume, and setup then skips every state change.
	 */
	private static TitleSceneSpriteShader m_Shader;
	private static Texture [] m_texture;
	private static ByteBuffer m_VertexBuffer;
	
	// 頂点のストライド：
	// float×2 - 座標, byte×4 - 色, float×2 - テクスチャ座標
	private static final int VERTEX_BUFFER_STRIDE =
			Float.SIZE / Byte.SIZE * 2 +
			Byte.SIZE / Byte.SIZE * 4 +
			Float.SIZE / Byte.SIZE * 2; 
			
	public static void init(Resources resources)
	{
		resume(resources);
		
		// Three slots: 0 the title sheet, 1 the settings sheet, 2 the banner.
		m_texture = new Texture[ 3 ];
		
		// Holds exactly one quad: 4 vertices of 20 bytes (8 position, 4 colour, 8 texture), 80
		// bytes in all, rewritten from position 0 by every draw.
		m_VertexBuffer = ByteBuffer.allocateDirect(4 * VERTEX_BUFFER_STRIDE );
		// glVertexAttribPointer reads the floats in the CPU's byte order, so putFloat must write
		// native order.
		m_VertexBuffer.order(ByteOrder.nativeOrder());
	}
	
	public static void dispose()
	{
		suspend();
        
     	m_VertexBuffer = null;

        if(m_texture != null){
            for(int i = 0; i < m_texture.length; i++)
            {
                TextureManager.get_instance().release_texture( m_texture[i] );
                m_texture[i] = null;
            }
            m_texture = null;
        }

	}
	
	public static void suspend()
	{
		if( m_Shader != null )
		{
			m_Shader.release_shader();
			m_Shader = null;
		}
	}
	
	public static void resume(Resources resources)
	{
		if( m_Shader == null )
		{
			m_Shader = new TitleSceneSpriteShader();
			m_Shader.init(resources);
		}
	}
	
	/**
	 * Requires init first. The slot owns one reference: the old texture's is released and the new
	 * one gains one, and null just empties the slot.
	 */
	public static void set_texture( Texture tex, int id )
	{
		// Setting the texture a slot already holds keeps it: releasing it first could free it.
		if( m_texture[ id ] == tex )
		{
			return;
		}

		TextureManager.get_instance().release_texture( m_texture[ id ] );
		m_texture[ id ] = null;
		
		if( tex != null )
		{
			m_texture[ id ] = tex;
			tex.add_ref();
		}
	}
	
	private static void setup()
	{
		if( m_Shader != null )
		{
			m_Shader.setup();

			// With both buffer objects unbound, the attribute pointers below read from
			// m_VertexBuffer in client memory.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
			
			// 属性 0: 座標, 2: 色, 5: テクスチャ座標.
			GLES20.glEnableVertexAttribArray( 0 );
			GLES20.glEnableVertexAttribArray( 2 );
			GLES20.glEnableVertexAttribArray( 5 );
			
			FkGlUtil.depth_test_enable(false);
			FkGlUtil.depth_write_enable(false);
			FkGlUtil.culling_enable(false);
			FkGlUtil.set_alpha_blend_mode( 1 );
			
			((Buffer) m_VertexBuffer).position(0);
			// The Buffer overload starts reading at the buffer's current position, which is why
			// the position is moved before each pointer call.
			GLES20.glVertexAttribPointer( 0,
					 	2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE , m_VertexBuffer );
			
			// offset = 8
			((Buffer) m_VertexBuffer).position(8);
			GLES20.glVertexAttribPointer( 2,
						4, GLES20.GL_UNSIGNED_BYTE, true, VERTEX_BUFFER_STRIDE , m_VertexBuffer );
			

			
			// offset = 12
			((Buffer) m_VertexBuffer).position(12);
			GLES20.glVertexAttribPointer( 5,
						2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE , m_VertexBuffer );
		}
	}
	
	public static void use_default_texture( int id )
	{
		setup_texture( m_texture[id] );
	}
	
	public static void setup_texture(Texture tex)
	{
		if( tex != null )
		{
			tex.set_to_device(0);
		}
	}
	
	private static void put_vertex(float pos_x, float pos_y, float tex_u, float tex_v, int color)
	{
		ByteBuffer bb = m_VertexBuffer;
		
		bb.putFloat( pos_x );
		bb.putFloat( pos_y );

		// Red is in the top byte: 0xFF8000C0 gives r 0xFF, g 0x80, b 0x00, a 0xC0, and the
		// normalised byte attribute maps each to 0..1.
		byte r = (byte)((color & 0xFF000000) >> 24);
		byte g = (byte)((color & 0x00FF0000) >> 16);
		byte b = (byte)((color & 0x0000FF00) >>  8);
		byte a = (byte)((color & 0x000000FF) >>  0);
		
		bb.put( r );
		bb.put( g );
		bb.put( b );
		bb.put( a );
		
		bb.putFloat( tex_u );
		bb.putFloat( tex_v );
	}
	
	public static void draw(float pos_x, float pos_y, float size_w, float size_h,
			float tex_coord_x, float tex_coord_y, float tex_coord_size_x, float tex_coord_size_y, int color)
	{
		draw_impl(pos_x, pos_y, size_w, size_h, tex_coord_x, tex_coord_y, tex_coord_size_x, tex_coord_size_y, color );
	}
	
	private static void draw_impl(
			float pos_x, float pos_y, float size_w, float size_h,
			float tex_coord_x, float tex_coord_y, float tex_coord_size_x, float tex_coord_size_y,
			int color )
	{
		float x1, y1;
		float x2, y2;
		
		float us1, vs1;
		float us2, vs2;
		
		x1 = pos_x;
		y1 = pos_y;
		x2 = pos_x + size_w;
		y2 = pos_y + size_h;

		us1 = tex_coord_x;
		vs1 = tex_coord_y;
		us2 = tex_coord_x + tex_coord_size_x;
		vs2 = tex_coord_y + tex_coord_size_y;

		((Buffer) m_VertexBuffer).position(0);
		// The order (x1,y1), (x1,y2), (x2,y1), (x2,y2) lets the triangle strip make two triangles
		// that cover the rectangle.
		put_vertex( x1, y1, us1, vs1, color );
		put_vertex( x1, y2, us1, vs2, color );
		put_vertex( x2, y1, us2, vs1, color );
		put_vertex( x2, y2, us2, vs2, color );

		// Runs after the writes because setup moves the buffer position, which the next draw
		// resets to 0.
		setup();
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}

}
