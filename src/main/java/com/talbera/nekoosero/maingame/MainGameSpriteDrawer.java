/*
 * Draws one textured, tinted quad at a time with OpenGL ES 2.0, using a shared static shader and
 * one small client-side vertex buffer. init creates the shader through resume, then a five-slot
 * texture table and an 80-byte native-order buffer. suspend and resume drop and recreate the
 * shader, and dispose also releases the buffer and every texture slot. Each draw overload goes to
 * draw_impl, which writes four vertices, binds shader state and attribute pointers in setup, and
 * issues a triangle strip. The texture is not bound by draw; callers bind it first with
 * use_default_texture or setup_texture.
 */
package com.talbera.nekoosero.maingame;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MainGameSpriteDrawer
{
    /**
     * Five slots; set_texture takes a reference with add_ref on each texture it stores, and
     * release_texture gives it back on replacement or in dispose.
     */
    static private Texture[] m_texture;

    static private MainGameSpriteShader m_Shader;   //実際に描画に使うシェーダ

    static private ByteBuffer m_VertexBuffer;
    /**
     * Bytes per vertex: two position floats (8), four colour bytes (4) and two texture-coordinate
     * floats (8). The buffer holds exactly four vertices, 4 × 20 = 80 bytes.
     */
    static private final int VERTEX_BUFFER_STRIDE = 20;


    public static void init(Resources res)
    {
        resume(res);
        m_texture = new Texture[5];
        m_VertexBuffer = ByteBuffer.allocateDirect( VERTEX_BUFFER_STRIDE * 4 );
        // GL reads the floats straight from this direct buffer, so they must be in the device's
        // native byte order.
        m_VertexBuffer.order( ByteOrder.nativeOrder() );
    }

    ///	@brief	破棄
    public static void dispose()
    {
        suspend();
        m_VertexBuffer = null;

        if ( m_texture != null )
        {
            for ( int i = 0; i < m_texture.length; i++ )
            {
                TextureManager.get_instance().release_texture( m_texture[i] );
                m_texture[ i ] = null;
            }
            m_texture = null;
        }
    }

    public static void suspend()
    {
        if ( m_Shader != null )
        {
            m_Shader.release_shader();
            m_Shader = null;
        }
    }

    public static void resume( Resources res )
    {
        if ( m_Shader == null )
        {
            m_Shader = new MainGameSpriteShader();
            m_Shader.init( res );
        }
    }

    public static void set_texture( Texture tex, int slot )
    {
        // Setting the texture a slot already holds keeps it: releasing it first could free it.
        if ( m_texture[ slot ] == tex )
        {
            return;
        }
        // The old holder is released before the slot is overwritten, so each stored texture
        // carries exactly one reference from this class.
        TextureManager.get_instance().release_texture( m_texture[ slot ] );
        m_texture[ slot ] = null;

        if ( tex != null )
        {
            m_texture[ slot ] = tex;
            tex.add_ref();
        }
    }

    ///////////////////////////////////////////////////////////////

    private static void setup()
    {
        // Returns with no state bound while the shader is suspended.
        if ( m_Shader == null )
        {
            return;
        }

        m_Shader.setup();   // OpenGLのステート設定

        // 最初のgldrawArray用のステート設定
        GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
        GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
        // Attribute indices 0, 2 and 5 must match the three glVertexAttribPointer calls below.
        GLES20.glEnableVertexAttribArray( 0 );
        GLES20.glEnableVertexAttribArray( 2 );
        GLES20.glEnableVertexAttribArray( 5 );

        // 不要な機能を無効
        FkGlUtil.depth_test_enable( false );
        FkGlUtil.depth_write_enable( false );
        FkGlUtil.culling_enable( false );

        // αブレンド
        FkGlUtil.set_alpha_blend_mode( 1 );

        // アトリビュート頂点アレイの設定 (位置, 色, テクスチャ座標)
        m_VertexBuffer.position( 0 );
        GLES20.glVertexAttribPointer(
                0,
                2, GLES20.GL_FLOAT, false,
                VERTEX_BUFFER_STRIDE, m_VertexBuffer );
        // Offset 8 skips the two position floats; the four colour bytes are normalized, so 255
        // reads as 1.0.
        m_VertexBuffer.position( 8 );
        GLES20.glVertexAttribPointer(
                2,
                4, GLES20.GL_UNSIGNED_BYTE, true,
                VERTEX_BUFFER_STRIDE, m_VertexBuffer );
        // Offset 12 is 8 position bytes plus 4 colour bytes.
        m_VertexBuffer.position( 12 );
        GLES20.glVertexAttribPointer(
                5,
                2, GLES20.GL_FLOAT, false,
                VERTEX_BUFFER_STRIDE, m_VertexBuffer );
    }

    public static void use_default_texture( int slot )
    {
        setup_texture( m_texture[ slot ] );
    }

    public static void setup_texture( Texture tex )
    {
        if ( tex != null )
        {
            tex.set_to_device( 0 );
        }
    }

    private static void put_vertex( float px, float py, float uu, float vv, int col )
    {
        // Each put advances the buffer position, so a caller must rewind to 0 first and write
        // exactly four vertices to fill the 80 bytes.
        ByteBuffer b = m_VertexBuffer;
        b.putFloat( px );
        b.putFloat( py );

        // RGBA8888
        byte r = (byte) ( ( col & 0xff000000 ) >> 24 );
        // col is read as 0xRRGGBBAA. For example, 0xff8000ff gives r 0xff, g 0x80, b 0x00 and a
        // 0xff; the byte cast keeps only the low 8 bits after each shift.
        byte g = (byte) ( ( col & 0x00ff0000 ) >> 16 );
        byte b8= (byte) ( ( col & 0x0000ff00 ) >> 8 );
        byte a = (byte) ( col & 0x000000ff );

        b.put( r );
        b.put( g );
        b.put( b8 );
        b.put( a );

        b.putFloat( uu );
        b.putFloat( vv );
    }

    public static void draw( float PosX, float PosY, float SizeX, float SizeY )
    {
        // Uses the whole texture, 0 to 1 on both axes, with opaque white vertex colour.
        draw_impl( PosX, PosY, SizeX, SizeY, 0f, 0f, 1f, 1f, 0xffffffff );
    }

    public static void draw( float PosX, float PosY, float SizeX, float SizeY, int vtxColor )
    {
        draw_impl( PosX, PosY, SizeX, SizeY, 0f, 0f, 1f, 1f, vtxColor );
    }

    public static void draw( float PosX, float PosY, float SizeX, float SizeY, float TexX, float TexY, float TexW, float TexH, int vtxColor )
    {
        draw_impl( PosX, PosY, SizeX, SizeY, TexX, TexY, TexW, TexH, vtxColor );
    }

    private static void draw_impl(
            float PosX, float PosY, float SizeX, float SizeY,
            float TexX,	float TexY,	float TexW,	float TexH,
            int vtxColor )
    {
        final float px0 = PosX;
        final float px1 = PosX + SizeX;
        final float py0 = PosY;
        final float py1 = PosY + SizeY;
        final float tu0 = TexX;
        final float tu1 = TexX + TexW;
        final float tv0 = TexY;
        final float tv1 = TexY + TexH;

        // Rewinds so these four vertices overwrite the previous quad.
        m_VertexBuffer.position( 0 );

        // Strip order (x0,y0), (x0,y1), (x1,y0), (x1,y1) makes two triangles that cover the
        // rectangle. With PosX 10 and SizeX 20, x runs from 10 to 30.
        put_vertex( px0, py0, tu0, tv0, vtxColor );
        put_vertex( px0, py1, tu0, tv1, vtxColor );
        put_vertex( px1, py0, tu1, tv0, vtxColor );
        put_vertex( px1, py1, tu1, tv1, vtxColor );

        // setup runs after the vertices are written because it moves the buffer position to set
        // the attribute pointers.
        setup();
        GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
    }
}
