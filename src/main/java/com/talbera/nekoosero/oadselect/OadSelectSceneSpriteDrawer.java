/*
 * Draws one textured, tinted quad per call with GLES20, using a static vertex buffer, shader and
 * one-slot texture array shared by all callers. init must run before set_texture or draw, since it
 * allocates the array and the buffer. suspend and resume drop and rebuild only the shader, while
 * dispose also releases the textures. draw_impl writes four vertices, then setup binds the shader,
 * turns off depth and culling and points the attributes into the buffer before glDrawArrays
 * renders a triangle strip.
 */
package com.talbera.nekoosero.oadselect;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OadSelectSceneSpriteDrawer {
	
	private static ByteBuffer m_VertexBuffer;
	private static OadSelectSceneSpriteShader m_Shader;
	private static Texture[] m_texture;
	
	/**
	 * Bytes per vertex: two floats of position at offset 0, four colour bytes at offset 8, and two
	 * floats of texture coordinate at offset 12. That is 8 + 4 + 8 = 20 bytes, so the buffer holds
	 * exactly four vertices, 80 bytes.
	 */
	private static final int VERTEX_BUFFER_STRIDE = 20;
	
	public static void init( Resources res ) {
		resume( res );
		m_texture = new Texture[1];

		m_VertexBuffer = ByteBuffer.allocateDirect( VERTEX_BUFFER_STRIDE * 4);
		// Native order is needed because GL reads the floats written by putFloat straight from
		// this memory as GL_FLOAT.
		m_VertexBuffer.order(ByteOrder.nativeOrder());

	}

	public static void dispose() {
		
		suspend();
		
		m_VertexBuffer = null;
		
		if( m_texture != null ) {
			for( int i = 0; i < m_texture.length; ++i ) {
				TextureManager.get_instance().release_texture( m_texture[i] );
				m_texture[i] = null;
			}
			m_texture = null;
		}
	}

	public static void suspend() {
		if( m_Shader != null ) {
			m_Shader.release_shader();
			m_Shader = null;
		}
	}
	
	public static void resume( Resources res ) {
		if( m_Shader == null ) {
			m_Shader = new OadSelectSceneSpriteShader();
			m_Shader.init(res);
		}
		
	}

//	テクスチャ管理
//--------------------------------------------------------------------------//

	public static void set_texture( Texture tex,  int iIdx) {
		// Setting the texture a slot already holds keeps it: releasing it first could free it.
		if( m_texture[iIdx] == tex ) {
			return;
		}
		TextureManager.get_instance().release_texture(m_texture[iIdx]);
		m_texture[iIdx] = null;
		
		if( tex != null ) {
			m_texture[iIdx] = tex;
			tex.add_ref();
		}
		
	}
	
//	描画管理
//--------------------------------------------------------------------------//

	private static void setup() {
		
		if( m_Shader != null ) {
			m_Shader.setup();

			// With no array or element buffer bound, glVertexAttribPointer takes the client-side
			// ByteBuffer instead of an offset into a buffer object.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	        
	        // 頂点属性: 0=位置, 2=カラー, 5=テクスチャ座標
	        GLES20.glEnableVertexAttribArray( 0 );
	        GLES20.glEnableVertexAttribArray( 2 );
	        GLES20.glEnableVertexAttribArray( 5 );
	        
			FkGlUtil.depth_test_enable(false);
			FkGlUtil.depth_write_enable(false);
			FkGlUtil.culling_enable(false);
			FkGlUtil.set_alpha_blend_mode(1);
			
			((Buffer) m_VertexBuffer).position( 0 );
			GLES20.glVertexAttribPointer(
					0,
					2,
					GLES20.GL_FLOAT,
					false,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer
					);
			((Buffer) m_VertexBuffer).position( 8 );
			// Each attribute pointer starts at the buffer's current position, so the position is
			// moved to that field's offset before each call: 0 for position, 8 for colour, 12 for
			// texture coordinates.
			GLES20.glVertexAttribPointer(
					2,
					4,
					GLES20.GL_UNSIGNED_BYTE,
					true,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer
					);
			((Buffer) m_VertexBuffer).position( 12 );
			GLES20.glVertexAttribPointer(
					5,
					2,
					GLES20.GL_FLOAT,
					false,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer
					);
		}
	}
	
	public static void use_default_texture ( int iIdx ) {
		// A null texture in the slot binds nothing here, so texture unit 0 keeps whatever was
		// bound to it before.
		setup_texture( m_texture[iIdx] );
	}
	
	public static void setup_texture( Texture tex ) {
		if( tex != null ) {
			tex.set_to_device(0);
		}
	}
		
	private static void put_vertex( float x, float y, float u, float v, int rgba) {
		ByteBuffer bb = m_VertexBuffer;
		
		bb.putFloat(x);
		bb.putFloat(y);

		
		// The shift sign-extends the top byte, but the byte cast keeps only the low eight bits, so
		// red still comes out right for values such as 0xFF.
		byte r = (byte)(( rgba & 0xFF000000 ) >> 24 );
		byte g = (byte)(( rgba & 0x00FF0000) >> 16);
		byte b = (byte)(( rgba & 0x0000FF00) >> 8);
		byte a = (byte)(rgba & 0x000000FF);

		
		bb.put(r);
		bb.put(g);
		bb.put(b);
		bb.put(a);
		
		bb.putFloat(u);
		bb.putFloat(v);
	}
	
	public static void draw(
			float spr_x, float spr_y, float spr_w, float spr_h,
			float tex_u, float tex_v, float tex_width, float tex_height,
		   int rgba ) {
		draw_impl( spr_x, spr_y, spr_w, spr_h, tex_u, tex_v, tex_width, tex_height, rgba );
	}
	
	private static void draw_impl(
			float spr_x, float spr_y, float spr_w, float spr_h,
			float texc_x, float texc_y, float texc_width, float texc_height,
		   int rgba ) {
		
		float left = spr_x;
		float top = spr_y;
		float right = spr_x + spr_w;
		float bottom = spr_y + spr_h;
	
		float u1 = texc_x;
		float v1 = texc_y;
		float u2 = texc_x + texc_width;
		float v2 = texc_y + texc_height;

		((Buffer) m_VertexBuffer).position( 0 );

		// Writing starts at position 0 and always fills the 80 bytes. The order left-top,
		// left-bottom, right-top, right-bottom makes the strip's two triangles cover the
		// rectangle.
		put_vertex( left, top,  u1, v1, rgba );
		put_vertex( left, bottom,  u1, v2, rgba );
		put_vertex( right, top,  u2, v1, rgba);
		put_vertex( right, bottom,  u2, v2, rgba);

		// setup must follow the writes, because it moves the buffer position while setting the
		// attribute pointers.
		setup();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4 );

	}
}
