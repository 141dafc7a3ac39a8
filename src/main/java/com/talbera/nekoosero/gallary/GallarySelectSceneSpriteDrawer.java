/*
 * Draws single textured, tinted quads with OpenGL ES 2.0 from client-side memory, using static
 * state shared by every caller: one shader, one texture slot and an 80-byte vertex buffer. init
 * must run before set_texture or draw, because it allocates the slot array and the buffer. suspend
 * and resume drop and rebuild only the shader, while dispose also releases the texture. Each draw
 * rewrites the four vertices, reapplies the attribute layout and render state, and issues its own
 * draw call.
 */
package com.talbera.nekoosero.gallary;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GallarySelectSceneSpriteDrawer
{
	/**
	 * Creates the shader through resume, then one texture slot and a native-order direct buffer
	 * sized for four 20-byte vertices.
	 */
	public static void	init( Resources resources )
	{
		// init shader
		resume( resources );
		
		// テクスチャーを用意
		m_texture = new Texture[1];

		m_VertexBuffer = ByteBuffer.allocateDirect(VERTEX_BUFFER_STRIDE * 4);
		m_VertexBuffer.order(ByteOrder.nativeOrder());
	}
	
	public static void	dispose()
	{
		// Releases the shader first, then drops the buffer and gives back the reference that each
		// slot took in set_texture.
		suspend();
		
		m_VertexBuffer = null;
		
		// テクスチャーを後始末。
		if( m_texture != null )
		{
			for( int n = 0; n < m_texture.length; n++)
			{
				TextureManager.get_instance().release_texture( m_texture[n] );
				m_texture[n] = null;
			}
			m_texture = null;
		}
	}
	
	public static void	suspend()
	{
		if( m_Shader != null )
		{
			m_Shader.release_shader();
			m_Shader = null;
		}
	}
	
	public static void	resume( Resources resources )
	{
		if( m_Shader == null )
		{
			m_Shader = new GallarySelectSceneSpriteShader();
			m_Shader.init( resources );
		}
	}
	
	/**
	 * Each slot owns one reference. The old texture is released before the new texture's count is
	 * incremented, and passing null just empties the slot. index must fall within the array that
	 * init created.
	 */
	public static void set_texture( Texture ptr_texture, int index )
	{
		// Setting the texture a slot already holds keeps it: releasing it first could free it.
		if( m_texture[index] == ptr_texture )
		{
			return;
		}
		// 以前、登録されていたテクスチャーを開放。
		TextureManager.get_instance().release_texture( m_texture[index] );
		m_texture[index] = null;
		
		// テクスチャーを設定、参照カウンタをインクリメント。
		if( ptr_texture != null )
		{
			m_texture[index] = ptr_texture;
			ptr_texture.add_ref();
		}
	}
	
	private static void	setup()
	{
		// Bindされる　頂点パッファ、インデックスバッファを無くす。
		if( m_Shader != null )
		{
			m_Shader.setup();
		
			// Unbinding both buffers makes the attribute pointers below read from m_VertexBuffer's
			// memory rather than from a GL buffer object.
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );

			// 頂点データのレイアウトを指定。
			GLES20.glEnableVertexAttribArray(0);	
			// Attribute 0 is position, 2 is color and 5 is texture coordinates, matching the
			// pointers set below.
			GLES20.glEnableVertexAttribArray(2);	
			GLES20.glEnableVertexAttribArray(5);
			
			// ステート設定。
			FkGlUtil.depth_test_enable(false);
			FkGlUtil.depth_write_enable(false);
			FkGlUtil.culling_enable(false);
			FkGlUtil.set_alpha_blend_mode( 1 );
		
			// 頂点データのレイアウトを指定。
			((Buffer) m_VertexBuffer).position(0);
			// Setting the position before each call picks byte offsets 0, 8 and 12, matching
			// put_vertex's layout.
			GLES20.glVertexAttribPointer( 0, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer );
			
			((Buffer) m_VertexBuffer).position(8);
			GLES20.glVertexAttribPointer( 2, 4, GLES20.GL_UNSIGNED_BYTE, true, VERTEX_BUFFER_STRIDE, m_VertexBuffer );
				
			((Buffer) m_VertexBuffer).position(12);
			GLES20.glVertexAttribPointer( 5, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer );
		}
	}
	
	public static void use_default_texture( int tex_index )
	{
		// Binds the slot's texture to unit 0; an empty slot leaves whatever texture was bound
		// before.
		setup_texture( m_texture[tex_index] );
	}
	
	public static void setup_texture( Texture ptr_tex )
	{
		if( ptr_tex != null )
		{
			ptr_tex.set_to_device(0);
		}
	}
	
	private static void	put_vertex( float pos_x, float pos_y, float u, float v, int color_rgba  )
	{
		m_VertexBuffer.putFloat(pos_x);
		m_VertexBuffer.putFloat(pos_y);
		// Color bytes are written from most to least significant, and the pointer normalizes them
		// to 0..1, so 0xFFFF00FF gives 1, 1, 0, 1.
		m_VertexBuffer.put( (byte)((color_rgba&0xFF000000)>> 24) );
		m_VertexBuffer.put( (byte)((color_rgba&0x00FF0000)>> 16) );
		m_VertexBuffer.put( (byte)((color_rgba&0x0000FF00)>> 8) );
		m_VertexBuffer.put( (byte)((color_rgba&0x000000FF)) );
		m_VertexBuffer.putFloat(u);
		m_VertexBuffer.putFloat(v);
	}
	
	public static void		draw( float pos_x, float pos_y, float sx, float sy, float u, float v, float w, float h, int color )
	{

		draw_impl( pos_x, pos_y, sx, sy, u, v, w, h, color );
	}

	private static void		draw_impl( float pos_x, float pos_y, float sx, float sy, float u, float v, float w, float h, int color )
	{
		final float left 	= pos_x;
		final float top 	= pos_y;
		final float right 	= pos_x + sx;
		final float bottom	= pos_y + sy;
		final float left_u	= u;
		final float top_v= v;
		final float right_u = left_u + w;
		final float bottom_v = top_v + h;
		
		((Buffer) m_VertexBuffer).position(0);
		// The order left-top, left-bottom, right-top, right-bottom makes the strip's two triangles
		// cover the rectangle.
		put_vertex(left,top,left_u,top_v,color);
		put_vertex(left,bottom,left_u,bottom_v,color);
		put_vertex(right,top,right_u,top_v,color);
		put_vertex(right,bottom,right_u,bottom_v,color);
			
		// シェーダーセットアップ。
		setup();
			
		// 描画っと。
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}

	private static final int  VERTEX_BUFFER_STRIDE = 20; // float*2(x,y)+byte*4(color)+float*2(u,v)

	private static GallarySelectSceneSpriteShader m_Shader;
	private static Texture[] 	m_texture;
	private static ByteBuffer	m_VertexBuffer;
}
