/*
 * Draws textured quads for the clear scene with a shared static shader and a single four-vertex
 * client-side buffer. Each draw rewrites the buffer as a triangle strip, sets up the shader, GL
 * state and attribute pointers, and issues the draw call, so the texture must be bound with
 * use_default_texture beforehand. Two texture slots hold counted references, taken by set_texture
 * and released on replacement or by dispose. suspend and resume drop and recreate only the shader,
 * leaving the buffer and textures in place.
 */
package com.talbera.nekoosero.clear;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClearSceneSpriteDrawer {
	/** 頂点バッファのストライド長. */
	private static final int VERTEX_BUFFER_STRIDE = 20;

	/**
	 * Created by resume only while null and released by suspend, so repeated resume calls keep one
	 * instance.
	 */
	private static ClearSceneSpriteShader m_Shader;
	/**
	 * Holds one quad: four vertices of 20 bytes each, made of two position floats (8), four colour
	 * bytes (4) and two texture-coordinate floats (8).
	 */
	private static ByteBuffer m_VertexBuffer;
	
	private static Texture[] m_texture;
	  
	public static void init(Resources resources){
		resume(resources);
		
		m_texture = new Texture[2];
		
		// 80 bytes in all; native byte order lets GL read the floats as written.
		m_VertexBuffer = ByteBuffer.allocateDirect(VERTEX_BUFFER_STRIDE * 4);
		m_VertexBuffer.order(ByteOrder.nativeOrder());
		
	}

	public static void dispose(){
		suspend();

		m_VertexBuffer = null;

		if(m_texture != null){
			for(int n = 0;n < m_texture.length; n++){
				TextureManager.get_instance().release_texture(m_texture[n]);
				m_texture[n] = null;
			}
			m_texture = null;
		}
	}

	//OpenGL ESオブジェクトの廃棄
	public static void suspend(){
		if(m_Shader != null){
			m_Shader.release_shader();
			m_Shader = null;
		}
	}

	public static void resume(Resources resources){
		if(m_Shader == null){
			m_Shader = new ClearSceneSpriteShader();
			m_Shader.init(resources);
		}
	}

	public static void set_texture(Texture texture, int id){
		// Setting the texture a slot already holds keeps it: releasing it first could free it.
		if(m_texture[id] == texture){
			return;
		}
		// Whatever the slot held is released before the new texture takes a reference; passing
		// null just empties the slot.
		TextureManager.get_instance().release_texture(m_texture[id]);
		m_texture[id] = null;

		if(texture != null){
			m_texture[id] = texture;
			texture.add_ref();
		}
	}

	
	//OpenGL ESシーンセットアップ
	private static void setup(){
		// setup runs after draw_impl has written the vertices, and it moves the buffer position to
		// set each attribute pointer, so the writes must come first.
		if(m_Shader == null){
			return;
		}

		m_Shader.setup();

		// With no GL buffers bound, the attribute pointers below read from client memory in
		// m_VertexBuffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

		// Attribute locations 0, 2 and 5 take position, colour and texture coordinates, matching
		// the byte offsets 0, 8 and 12 set below.
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glEnableVertexAttribArray(2);
		GLES20.glEnableVertexAttribArray(5);
		
		FkGlUtil.depth_test_enable(false);
		FkGlUtil.depth_write_enable(false);
		FkGlUtil.culling_enable(false);
		FkGlUtil.set_alpha_blend_mode(1);

		//頂点バッファの設定
		((Buffer) m_VertexBuffer).position(0);
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
		((Buffer) m_VertexBuffer).position(8);
		// The colour bytes are normalised, so 0xFF reaches the shader as 1.0.
		GLES20.glVertexAttribPointer(2, 4, GLES20.GL_UNSIGNED_BYTE, true, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
		((Buffer) m_VertexBuffer).position(12);
		GLES20.glVertexAttribPointer(5, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
		
	}

	//テクスチャのセット
	public static void use_default_texture(int id) {
		// id must be 0 or 1, the two slots allocated in init.
		setup_texture(m_texture[id]);

	}

	public static void setup_texture(Texture texture){
		if(texture != null){
			texture.set_to_device(0); 
		}

	}

	private static void put_vertex(float x, float y, float u, float v, int col){
		//1つの頂点あたり、座標2個・カラー4バイト・テクスチャ座標2個
		ByteBuffer bb = m_VertexBuffer;

		//頂点座標の書き込み
		bb.putFloat(x);
		bb.putFloat(y);

		//頂点カラーの書き込み
		byte cr = (byte)((col & 0xff000000) >> 24);
		// The int's highest byte is written first, so for 0xFFFFFFFF all four colour bytes are
		// 0xFF.
		byte cg = (byte)((col & 0x00ff0000) >> 16);
		byte cb = (byte)((col & 0x0000ff00) >> 8);
		byte ca = (byte)((col & 0x000000ff));
		bb.put(cr);
		bb.put(cg);
		bb.put(cb);
		bb.put(ca);

		//テクスチャ座標の書き込み
		bb.putFloat(u);
		bb.putFloat(v);

	}

	public static void draw(float spritePosX, float spritePosY, float spriteWidth, float spriteHeight, float texX, float texY, float texWidth, float texHeight, int color){
		draw_impl(spritePosX, spritePosY, spriteWidth, spriteHeight, texX, texY, texWidth, texHeight, color);
	}

	/**
	 * Vertices go in the order (sx,sy), (sx,ey), (ex,sy), (ex,ey), forming two triangles as a
	 * strip; a 10x10 quad at (0,0) gives (0,0), (0,10), (10,0), (10,10). Each call rewinds the
	 * buffer and overwrites the previous quad.
	 */
	private static void draw_impl(float spriteX, float spriteY, float spriteWidth, float spriteHeight, float texX, float texY, float texWidth, float texHeight, int color){
		float sx = spriteX;
		float sy = spriteY;
		float ex = spriteX + spriteWidth;
		float ey = spriteY + spriteHeight;
		float su = texX;
		float sv = texY;
		// Texture extents are added like positions, so a negative texWidth runs u backwards; texX
		// 0.13672 with width -0.13672 maps u 0.13672 at the left to 0 at the right, mirroring the
		// image.
		float eu = texX + texWidth;
		float ev = texY + texHeight;

		//頂点バッファの書き込み
		((Buffer) m_VertexBuffer).position(0);

		//頂点０つめ
		put_vertex(sx, sy, su, sv, color);

		//頂点１つめ
		put_vertex(sx, ey, su, ev, color);

		//頂点２つめ
		put_vertex(ex, sy, eu, sv, color);

		//頂点３つめ
		put_vertex(ex, ey, eu, ev, color);
		
		//描画のセットアップ
		setup();

		//描画
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

	}
}
