/*
 * Draws single textured, tinted quads for the selection screen. It uses one static shader, two
 * texture slots and one client-side vertex buffer. init builds the shader and buffer, and
 * set_texture fills a slot. draw writes four vertices, sets GL state and attribute pointers, and
 * issues a triangle strip. suspend and resume drop and rebuild only the shader, so the buffer and
 * textures outlive them.
 */
package com.talbera.nekoosero.comselect;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ComSelectSceneSpriteDrawer {
	private static ByteBuffer m_VertexBuffer;
	/**
	 * Bytes per vertex: two position floats (8), four color bytes (4) and two texture-coordinate
	 * floats (8) make 20, so the four vertices need 80 bytes.
	 */
	private static final int VERTEX_BUFFER_STRIDE = 20;

	private static ComSelectSceneSpriteShader m_Shader;

	private static Texture  [] m_texture;

	///////////////////////////////////////////////////////////////////////////////
	// リソースの初期化と破棄
	public static void init(Resources resources) {
		resume(resources);

		m_texture  = new Texture[2];

		m_VertexBuffer = ByteBuffer.allocateDirect(4 * VERTEX_BUFFER_STRIDE);
		// Native byte order is required because GL reads the floats straight out of this direct
		// buffer.
		m_VertexBuffer.order(ByteOrder.nativeOrder());
	}

	public static void dispose ( ) {
		suspend();

		m_VertexBuffer = null;

		if( m_texture != null ) {
			for( int n = 0 ; n < m_texture.length ; n++ ) {
				TextureManager.get_instance().release_texture(m_texture[n]);
				m_texture[n] = null;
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

	public static void resume(Resources resources) {
		if( m_Shader == null ) {
			m_Shader = new ComSelectSceneSpriteShader();
			m_Shader.init(resources);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// 描画のセットアップ

	public static void set_texture(Texture texture,int ID) {
		// Setting the texture a slot already holds keeps it: releasing it first could free it.
		if( m_texture[ID] == texture ) {
			return;
		}
		// The old texture, which may be null, is released before the slot changes. A null argument
		// leaves the slot empty; otherwise add_ref gives the slot its own reference, which dispose
		// or a later call releases.
		TextureManager.get_instance().release_texture( m_texture[ID] );
		m_texture[ID] = null;
		if( texture != null ) {
			m_texture[ID] = texture;
			texture.add_ref();
		}
	}

	/**
	 * Runs after the vertices are written. It points attributes 0, 2 and 5 at offsets 0, 8 and 12,
	 * and glVertexAttribPointer takes each start from the buffer's current position.
	 */
	private static void setup() {

		if( m_Shader != null ) {

			// シェーダーのセットアップと頂点バッファ設定
			m_Shader.setup();

			// With both buffer bindings cleared, the attribute pointers below read from client
			// memory and not from a buffer object.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

			// 頂点・カラー・テクスチャ座標の属性
			GLES20.glEnableVertexAttribArray(0);
			GLES20.glEnableVertexAttribArray(2);
			GLES20.glEnableVertexAttribArray(5);

			// 深度関係
			FkGlUtil.depth_test_enable(false);
			FkGlUtil.depth_write_enable(false);

			// カリング
			FkGlUtil.culling_enable(false);

			// 合成に必要なものを設定
			FkGlUtil.set_alpha_blend_mode( 1 );

			// 頂点バッファ設定
			m_VertexBuffer.position(0);
			GLES20.glVertexAttribPointer(
					0,
					2,
					GLES20.GL_FLOAT,
					false,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer);

			m_VertexBuffer.position(8);
			// The color bytes are normalized, so 0xFF reads as 1.0 and 0x80 as about 0.5.
			GLES20.glVertexAttribPointer(
					2,
					4,
					GLES20.GL_UNSIGNED_BYTE,
					true,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer);

			m_VertexBuffer.position(12);
			GLES20.glVertexAttribPointer(
					5,
					2,
					GLES20.GL_FLOAT,
					false,
					VERTEX_BUFFER_STRIDE,
					m_VertexBuffer);
		}
	}

	public static  void use_default_texture(int ID)
	{
		// An empty slot binds nothing, which leaves whatever texture was last set on unit 0.
		setup_texture(m_texture[ID]);
	}

	public static void setup_texture(Texture texture) {
		if( texture != null ) {
			texture.set_to_device(0);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// 描画のヘルパ

	/**
	 * 頂点情報を送り込む
	 */
	private static void put_vertex(float x, float y, float u, float v, int c) {
		m_VertexBuffer.putFloat(x);
		m_VertexBuffer.putFloat(y);
		// c is packed as 0xRRGGBBAA; the top byte is red, e.g. 0xFF000080 is red with alpha 0x80.
		byte r = (byte)((c & 0xFF000000) >> 24);
		byte g = (byte)((c & 0x00FF0000) >> 16);
		byte b = (byte)((c & 0x0000FF00) >>  8);
		byte a = (byte) (c & 0x000000FF);
		m_VertexBuffer.put(r);
		m_VertexBuffer.put(g);
		m_VertexBuffer.put(b);
		m_VertexBuffer.put(a);
		m_VertexBuffer.putFloat(u);
		m_VertexBuffer.putFloat(v);
	}

	/**
	 * 描画
	 */
	public static void draw(float sp_x, float sp_y, float sp_w, float sp_h, float th_x, float th_y, float th_w, float th_h, int color) {
		draw_impl(sp_x, sp_y, sp_w, sp_h, th_x, th_y, th_w, th_h, color);
	}

	private static void draw_impl(
			float sp_x, float sp_y, float sp_w, float sp_h,
			float th_x, float th_y, float th_w, float th_h, int color) {

		// Example: sp_x 10, sp_w 100, sp_y 20 and sp_h 50 give a quad from (10,20) to (110,70).
		// The th_* values map the same way into texture coordinates.
		float spriteLeft   = sp_x;
		float spriteTop    = sp_y;
		float spriteRight  = sp_x + sp_w;
		float spriteBottom = sp_y + sp_h;

		float texLeft      = th_x;
		float texTop       = th_y;
		float texRight     = th_x + th_w;
		float texBottom    = th_y + th_h;
		
		m_VertexBuffer.position(0);
		// The order top-left, bottom-left, top-right, bottom-right lets the strip form both
		// triangles of the quad.
		put_vertex(spriteLeft , spriteTop   , texLeft , texTop   , color);
		put_vertex(spriteLeft , spriteBottom, texLeft , texBottom, color);
		put_vertex(spriteRight, spriteTop   , texRight, texTop   , color);
		put_vertex(spriteRight, spriteBottom, texRight, texBottom, color);

		setup();

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
