/*
 * Draws one textured, colored quad at a time through GLES20, using only static state. That state
 * is a shared shader, three texture slots and an 80-byte direct vertex buffer holding four 20-byte
 * vertices. init must run first. suspend and resume drop and rebuild the shader around app pauses,
 * and dispose releases the shader, buffer and textures. draw writes the four corners, calls setup
 * to bind the shader, attributes and render states, then draws a triangle strip. draw never binds
 * a texture, so callers bind one beforehand with use_default_texture or setup_texture.
 */
package com.talbera.nekoosero.endselect;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EndSelectSceneSpriteDrawer
{
	/**
	 * Per vertex: x and y floats (8 bytes), four color bytes (4), u and v floats (8), 20 bytes in
	 * all.
	 */
	private static final int  VERTEX_BUFFER_STRIDE = 20;
	private static ByteBuffer m_VertexBuffer;
	private static EndSelectSceneSpriteShader m_Shader;

	private static Texture[] m_texture;
	
	/*
	 * 初期化(最初の一回).
	 */
	public static void init(Resources r)
	{
	  resume(r);

    // Three slots; set_texture and use_default_texture accept only n from 0 to 2 and fail before
    // init.
    m_texture = new Texture[3];

    // 20 x 4 = 80 bytes, exactly one quad; native byte order because GL reads the buffer directly.
    m_VertexBuffer = ByteBuffer.allocateDirect(VERTEX_BUFFER_STRIDE*4);
    m_VertexBuffer.order(ByteOrder.nativeOrder());		
	}
	
	public static void dispose()
	{
		suspend();
		m_VertexBuffer=null;

    if( m_texture != null )
    {
      for( int i=0; i<m_texture.length; ++i )
      {
        TextureManager.get_instance().release_texture(m_texture[i]);
        m_texture[i]=null;
      }
      m_texture = null;
    }
	}
	
	/*
	 * シェーダを破棄(アプリのサスペンドタイミングで). 
	 */
	public static void suspend()
	{
		if( m_Shader != null )
		{
			m_Shader.release_shader();
			m_Shader = null;
		}
	}
	
	/*
	 * シェーダを再生成(アプリ初期化、アプリのレジュームタイミングで). 
	 */
	public static void resume(Resources r)
	{		
    if( m_Shader == null )
    {
      m_Shader = new EndSelectSceneSpriteShader();
      m_Shader.init(r);
    }
	}
	
	public static void set_texture(Texture tex, int n)
	{
    // Setting the texture a slot already holds keeps it: releasing it first could free it.
    if( m_texture[n] == tex )
    {
      return;
    }
    // The old texture is released before the new one takes a reference; passing null just empties
    // the slot.
    TextureManager.get_instance().release_texture(m_texture[n]);
    m_texture[n]=null;

    if( tex != null )
    {
      m_texture[n]=tex;
      tex.add_ref();  // 参照カウンタを上げる(これをやらないと解放されて見えなくなる)
    }
	}
	
	private static void setup()
	{
	  // After suspend the shader is null, so no shader or attributes are set up here, yet
	  // draw_impl still issues its draw call.
	  if( m_Shader != null )
	  {
      m_Shader.setup();
	      
	    // Unbinding both buffer objects makes the attribute pointers below read from the
	    // client-side m_VertexBuffer.
	    GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
	    GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
	    GLES20.glEnableVertexAttribArray( 0 );
	    GLES20.glEnableVertexAttribArray( 2 );
	    GLES20.glEnableVertexAttribArray( 5 );

	    /*
	     * デフォルトで有効化しているレンダーステート. 
	     */
	    FkGlUtil.depth_test_enable( false );
	    FkGlUtil.depth_write_enable( false );
	    FkGlUtil.culling_enable(false);
	    FkGlUtil.set_alpha_blend_mode( 1 );
	      
	    /*
	     * 頂点バッファを登録(論理頂点構造はあらかじめ知ってないと無理).
	     * float x[0], float y[4], UBYTE4 color, float u, float v = 20バイトストライド
	     */
	    ((Buffer) m_VertexBuffer).position(0);
	    // Attribute 0 reads position from offset 0, attribute 2 reads color at offset 8 as
	    // normalized bytes (255 becomes 1.0), and attribute 5 reads uv at offset 12.
	    GLES20.glVertexAttribPointer( 0, 2, GLES20.GL_FLOAT,          false, VERTEX_BUFFER_STRIDE, m_VertexBuffer );
	    ((Buffer) m_VertexBuffer).position(8);
	    GLES20.glVertexAttribPointer( 2, 4, GLES20.GL_UNSIGNED_BYTE,  true,  VERTEX_BUFFER_STRIDE, m_VertexBuffer );
	    ((Buffer) m_VertexBuffer).position(12);
	    GLES20.glVertexAttribPointer( 5, 2, GLES20.GL_FLOAT,          false, VERTEX_BUFFER_STRIDE, m_VertexBuffer );	    
	  }
  }
	
  public static void use_default_texture(int n)
  {
		// テクスチャユニット０へデフォルトテクスチャを設定.
	  setup_texture( m_texture[n] );
	}

	public static void setup_texture( Texture texture )
	{
	  if( texture != null )
	  {
	    // Always binds to texture unit 0; a null texture leaves the unit's current binding as it
	    // is.
	    texture.set_to_device(0);
	  }
	}

	/*
	 * バッファへ頂点を設定. 
	 */
	private static void put_vertex( float x, float y, float u, float v, int col)
	{
		ByteBuffer bb = m_VertexBuffer;
		bb.putFloat(x);
		bb.putFloat(y);
		// Bytes are written from the top byte down, so 0xFF8000FF yields FF, 80, 00, FF in that
		// order.
		byte colorRGBA[] = {
				(byte)(  (col&0xFF000000)>>24 ), 
				(byte)(  (col&0x00FF0000)>>16 ),
				(byte)(  (col&0x0000FF00)>>8 ), 
				(byte)(  (col&0x000000FF) ),
		};
		bb.put(colorRGBA[0]);
		bb.put(colorRGBA[1]);
		bb.put(colorRGBA[2]);
		bb.put(colorRGBA[3]);
		bb.putFloat(u);
		bb.putFloat(v);
	}

	/*
	 * 描画(ベースは矩形(２ポリ)) 
	 */	
	public static void draw(  // 切り抜き.
	                          float pos_x, float pos_y, 
	                          float pos_w, float pos_h,
	                          float uv_x,  float uv_y,
	                          float uv_w,  float uv_h,
	                          int   color
	                        )
	{
	    // Forwards the arguments unchanged; sizes are added to the origin, so w and h are extents,
	    // not end points.
	    draw_impl( pos_x, pos_y,
	    		       pos_w, pos_h,
	    		       uv_x,  uv_y,
	    		       uv_w,  uv_h,
	               color
	    );
	}
	
	private static void draw_impl(
		float  pos_x, float  pos_y,
	  float  pos_w, float  pos_h,
	  float  u,     float  v,
	  float  w,     float  h,
	  int    col
	)
	{
		// For pos (10, 20, 100, 50) the quad spans x 10..110 and y 20..70; uv works the same way.
		final float fX0 = pos_x;
		final float fY0 = pos_y;
		final float fX1 = pos_x+pos_w;
		final float fY1 = pos_y+pos_h;
	  final float fU0 = u;
	  final float fV0 = v;
	  final float fU1 = u + w;
	  final float fV1 = v + h;
	  
	  // 書き込み位置を先頭へ.
    ((Buffer) m_VertexBuffer).position(0);

    // 頂点バッファ転送を省略するため２ポリ用の４頂点分は予めバッファリングしておく
    put_vertex( fX0, fY0, fU0, fV0, col );
    // The order (X0,Y0), (X0,Y1), (X1,Y0), (X1,Y1) makes a triangle strip of two triangles
    // covering the rectangle.
    put_vertex( fX0, fY1, fU0, fV1, col );
    put_vertex( fX1, fY0, fU1, fV0, col );
    put_vertex( fX1, fY1, fU1, fV1, col );
	  
    // シェーダ系セットアップ.
	  setup();
	  GLES20.glDrawArrays(
	      GLES20.GL_TRIANGLE_STRIP,
	      0, 
	      4 
	  );					    
	}
}
