/*
 * Static 2D quad drawer for the gallery buttons, shared by every caller. init creates the shader
 * and a direct native-order buffer that holds four vertices, and set_texture fills two ref-counted
 * texture slots. Each draw writes a four-vertex triangle strip and issues it at once. suspend and
 * resume drop and rebuild only the shader, while dispose also releases the buffer and the
 * textures. init must run before set_texture or draw, since both use the array and the buffer it
 * creates.
 */
package com.talbera.nekoosero.gallaryview;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.Texture;
import com.talbera.fkgraphics.TextureManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GallaryViewSceneSpriteDrawer{

    /* position (2 floats) + color (4 bytes) + texcoord (2 floats) */
    private final static int VERTEX_BUFFER_STRIDE = 20;


    private static GallaryViewSceneSpriteShader m_Shader;
    private static ByteBuffer m_VertexBuffer;
    private static Texture[] m_texture;

    public GallaryViewSceneSpriteDrawer(){
    }

    public static void init(Resources res){

        resume(res);

        m_texture = new Texture[2];

        // 4 vertices * 20 bytes = 80 bytes, exactly one quad, which every draw rewrites.
        m_VertexBuffer = ByteBuffer.allocateDirect(4*VERTEX_BUFFER_STRIDE);
        // Native byte order lets GL read the floats exactly as putFloat wrote them.
        m_VertexBuffer.order(ByteOrder.nativeOrder());
    }

    public static void dispose(){

        suspend();

        m_VertexBuffer = null;

        if( m_texture != null ){
            for( int n=0;n<m_texture.length;n++ ){
                TextureManager.get_instance().release_texture(m_texture[n]);
                m_texture[n] = null;
            }
            m_texture = null;
        }
    }

    public static void suspend(){

        if( m_Shader != null ){
            m_Shader.release_shader();
            m_Shader = null;
        }
    }

    public static void resume(Resources res){

        if( m_Shader == null ){
            m_Shader = new GallaryViewSceneSpriteShader();
            m_Shader.init(res);
        }
    }

    public static void set_texture(Texture texture,int index){
        // Setting the texture a slot already holds keeps it: releasing it first could free it.
        if( m_texture[index] == texture ){
            return;
        }

        // The old texture is released before the new one is stored. add_ref gives the slot its own
        // reference, and passing null just empties the slot.
        TextureManager.get_instance().release_texture(m_texture[index]);
        m_texture[index] = null;

        if( texture != null ){
            m_texture[index] = texture;
            texture.add_ref();
        }
    }

    /**
     * Runs on every draw after the vertices are written. Unbinding the buffer objects makes the
     * attribute pointers read from m_VertexBuffer in client memory.
     */
    private static void setup(){

        if( m_Shader != null ){

            m_Shader.setup();

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,0);

            // Attribute locations 0, 2 and 5 carry position, color and texcoord, matching byte
            // offsets 0, 8 and 12 below.
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glEnableVertexAttribArray(2);
            GLES20.glEnableVertexAttribArray(5);


            // Depth and culling are off, so the flat quads draw regardless of depth or winding.
            FkGlUtil.depth_test_enable(false);
            FkGlUtil.depth_write_enable(false);
            FkGlUtil.culling_enable(false);
            FkGlUtil.set_alpha_blend_mode(1);

            ((Buffer)m_VertexBuffer).position(0);
            GLES20.glVertexAttribPointer(0,2,GLES20.GL_FLOAT,false,VERTEX_BUFFER_STRIDE,m_VertexBuffer);

            ((Buffer)m_VertexBuffer).position(8);
            // Byte 8 holds the four color bytes after the two position floats; normalized, so 255
            // maps to 1.0.
            GLES20.glVertexAttribPointer(2,4,GLES20.GL_UNSIGNED_BYTE,true,VERTEX_BUFFER_STRIDE,m_VertexBuffer);

            ((Buffer)m_VertexBuffer).position(12);
            // Byte 12 holds the texcoords after the color.
            GLES20.glVertexAttribPointer(5,2,GLES20.GL_FLOAT,false,VERTEX_BUFFER_STRIDE,m_VertexBuffer);

        }
    }

    public static void use_default_texture(int index){
        // Binds the slot's texture to unit 0; an empty slot binds nothing.
        setup_texture(m_texture[index]);
    }

    public static void setup_texture(Texture texture){
        if( texture != null ){
            texture.set_to_device(0);
        }
    }

    private static void put_vertex(float x,float y,float tx,float ty,int color){

        ByteBuffer bb = m_VertexBuffer;

        bb.putFloat(x);             
        bb.putFloat(y);             

        /*
         * color is RGBA, one byte per channel
         */
        byte red = (byte)((color & 0xFF000000)>>24);
        // The top byte is red and the lowest is alpha: 0xFFFFFFFF is opaque white, and 0x7F7F7F7F
        // gives 0x7F in every channel.
        byte green = (byte)((color & 0x00FF0000)>>16);
        byte blue = (byte)((color & 0x0000FF00)>>8);
        byte alpha = (byte)(color & 0x000000FF);

        bb.put(red);
        bb.put(green);
        bb.put(blue);
        bb.put(alpha);
        
        bb.putFloat(tx);  
        bb.putFloat(ty);             

    }

    public static void draw(float sprite_pos_x,float sprite_pos_y,float sprite_width,
                            float sprite_height,
                            float tex_x,float tex_y,float tex_width,float tex_height,
                            int color){

        GallaryViewSceneSpriteDrawer.draw_impl(sprite_pos_x,sprite_pos_y,sprite_width,
                                               sprite_height,
                                               tex_x,tex_y,tex_width,tex_height,
                                               color);
    }

    private static void draw_impl(float sprite_pos_x,float sprite_pos_y,float sprite_width,
                             float sprite_height,
                             float tex_x,float tex_y,float tex_width,float tex_height,
                                  int color){

        float x1,x2;
        float y1,y2;
        float tx1,tx2;
        float ty1,ty2;

        x1 = sprite_pos_x;
        y1 = sprite_pos_y;
        x2 = sprite_pos_x + sprite_width;
        y2 = sprite_pos_y + sprite_height;
        

        tx1 = tex_x;
        ty1 = tex_y;
        tx2 = tex_x + tex_width;
        ty2 = tex_y + tex_height;


        ((Buffer)m_VertexBuffer).position(0);
        // The corners go (x1,y1), (x1,y2), (x2,y1), (x2,y2), which forms the rectangle's two
        // triangles as a strip, with texcoords on the same corners. The position is rewound first
        // because setup leaves it at 12, and writing 80 bytes from there would overflow the
        // buffer.
        put_vertex(x1,y1,tx1,ty1,color);
        put_vertex(x1,y2,tx1,ty2,color);
        put_vertex(x2,y1,tx2,ty1,color);
        put_vertex(x2,y2,tx2,ty2,color);

        setup();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

    }

}
