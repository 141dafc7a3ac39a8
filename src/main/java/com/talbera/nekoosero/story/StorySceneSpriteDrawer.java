/*
 * Renders one textured, coloured quad at a time for the story sprites, using one shader, two
 * texture slots and a direct buffer holding four vertices. draw writes the vertices, then setup
 * binds the shader, disables depth test, depth write and culling, sets blending and points
 * attributes 0, 2 and 5 into the buffer before a triangle strip is drawn. The texture is chosen
 * beforehand with use_default_texture. init must run before set_texture or draw. suspend and
 * resume drop and rebuild only the shader, while textures stay held.
 */
package com.talbera.nekoosero.story;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StorySceneSpriteDrawer
{
    private static StorySceneSpriteShader m_Shader = null;
    private static Texture[] m_texture = null;
    /**
     * Each vertex takes 20 bytes: two position floats (8), four colour bytes (4) and two UV floats
     * (8). The buffer holds four vertices, 80 bytes.
     */
    private static final int VERTEX_BUFFER_STRIDE = 20;
    private static ByteBuffer m_VertexBuffer = null;

    //	Setup functinon
    public static void init(Resources res)
    {
        resume(res);

        m_texture = new Texture[2];

        m_VertexBuffer = ByteBuffer.allocateDirect(VERTEX_BUFFER_STRIDE*4);
        // Native byte order lets GL read the floats written by putFloat directly.
        m_VertexBuffer.order(ByteOrder.nativeOrder());
    }

    public static void dispose()
    {
        suspend();

        m_VertexBuffer = null;

        if (m_texture!=null)
        {
            for(int n=0;n<m_texture.length;n++)
            {
                // Every slot is released and cleared, balancing the add_ref done in set_texture.
                TextureManager.get_instance().release_texture(m_texture[n]);
                m_texture[n] = null;
            }

            m_texture = null;
        }
    }

    public static void suspend()
    {
        if (m_Shader!=null)
        {
            m_Shader.release_shader();
            // Nulling the shader lets resume build a fresh one after the GL context returns.
            m_Shader = null;
        }
    }

    public static void resume(Resources res)
    {
        if (m_Shader==null)
        {
            m_Shader = new StorySceneSpriteShader();
            m_Shader.init(res);
        }
    }

    public static void set_texture(Texture tex, int no)
    {
        // Setting the texture a slot already holds keeps it: releasing it first could free it.
        if (m_texture[no] == tex)
        {
            return;
        }
        // The previous texture is released before replacement, and the new one gains a reference,
        // so each slot holds exactly one reference of its own.
        TextureManager.get_instance().release_texture(m_texture[no]);
        m_texture[no] = null;

        if (tex != null)
        {
            m_texture[no] = tex;
            m_texture[no].add_ref();
        }
    }

    private static void setup()
    {
        if (m_Shader!=null)
        {
            m_Shader.setup();

            // Unbinding the buffer objects makes glVertexAttribPointer read from the client-side
            // buffer below instead of treating it as an offset.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            GLES20.glEnableVertexAttribArray(0);
            GLES20.glEnableVertexAttribArray(2);
            GLES20.glEnableVertexAttribArray(5);

            //	Render State Set
            FkGlUtil.depth_test_enable(false);
            FkGlUtil.depth_write_enable(false);
            FkGlUtil.culling_enable(false);

            FkGlUtil.set_alpha_blend_mode(1);

            //	setup_vertex_buffer
            m_VertexBuffer.position(0);
            // The buffer position marks where each attribute starts: position at byte 0, colour at
            // 8, UV at 12, all with stride 20.
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
            m_VertexBuffer.position(2*4);
            // Normalised, so colour bytes 0 to 255 arrive in the shader as 0.0 to 1.0.
            GLES20.glVertexAttribPointer(2, 4, GLES20.GL_UNSIGNED_BYTE, true, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
            m_VertexBuffer.position(2*4+4);
            GLES20.glVertexAttribPointer(5, 2, GLES20.GL_FLOAT, false, VERTEX_BUFFER_STRIDE, m_VertexBuffer);
        }
    }

    public static void use_default_texture(int no)
    {
        setup_texture(m_texture[no]);
    }

    public static void setup_texture(Texture tex)
    {
        if (tex!=null)
            tex.set_to_device(0);
    }

    private static void put_vertex(float px, float py, float u, float v, int col)
    {
        ByteBuffer bb = m_VertexBuffer;
        bb.putFloat(px);
        bb.putFloat(py);

        // col is packed RGBA with red in the top byte; 0x7F7F7FFF gives r, g and b 0x7F and a
        // 0xFF.
        byte r = (byte)((col&0xFF000000) >> 24);
        byte g = (byte)((col&0x00FF0000) >> 16);
        byte b = (byte)((col&0x0000FF00) >> 8);
        byte a = (byte)(col&0x000000FF);

        bb.put(r);
        bb.put(g);
        bb.put(b);
        bb.put(a);

        bb.putFloat(u);
        bb.putFloat(v);
    }

    //	Draw Functions
    public static void draw(float px, float py, float width, float height, float u, float v, float width_uv, float height_uv, int col)
    {
        draw_impl(px, py, width, height, u, v, width_uv, height_uv, col);
    }

    private static void draw_impl(float px, float py, float width, float height, float u, float v, float width_uv, float height_uv, int col)
    {
        float x0 = px;
        float y0 = py;
        float x1 = px + width;
        float y1 = py + height;

        float u0 = u;
        float v0 = v;
        float u1 = u0 + width_uv;
        float v1 = v0 + height_uv;

        // Writing always restarts at 0, so each draw overwrites the previous quad. setup then
        // moves the position again for the attribute pointers.
        m_VertexBuffer.position(0);
        // The order (x0,y0), (x0,y1), (x1,y0), (x1,y1) lets a triangle strip cover the rectangle
        // with two triangles.
        put_vertex(x0, y0, u0, v0, col);
        put_vertex(x0, y1, u0, v1, col);
        put_vertex(x1, y0, u1, v0, col);
        put_vertex(x1, y1, u1, v1, col);

        setup();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
