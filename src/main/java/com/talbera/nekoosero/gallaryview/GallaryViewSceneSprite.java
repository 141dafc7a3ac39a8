/*
 * Draws and hit-tests the gallery view's three buttons: left for the previous page or story,
 * center, and right for the next page or story. init works out scale factors from logical to real
 * screen size, doubled in high-graphics mode, and loads two textures into
 * GallaryViewSceneSpriteDrawer's slots. rendr draws each button from those slots, and check_tap
 * tests taps against the same rectangles. Button state is read from RvsGlobal (story index, unlock
 * index, pages per story) and from GallaryViewMainGlobal (page index). Taps write the next flag,
 * the cursor and the incdec mode back into GallaryViewMainGlobal.
 */
package com.talbera.nekoosero.gallaryview;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class GallaryViewSceneSprite{

    
    
    /**
     * Real screen width divided by the logical width; every button x offset and width is
     * multiplied by this and by m_scale.
     */
    private float m_scalex;
    private float m_scaley;
    /**
     * 1 for normal graphics and 2 for high graphics. Example: with a screen 1080 wide, a logical
     * width of 1080 and high graphics, the right button starts at 540 + 126*2 = 792 and is 248
     * wide.
     */
    private float m_scale;
    

    public GallaryViewSceneSprite(){
    }

    public void init(Context context){
        
        m_scalex = GraphicsGlobal.get_screen_width()/RvsGlobal.get_instance().get_logical_screen_w();
        m_scaley = GraphicsGlobal.get_screen_height()/RvsGlobal.get_instance().get_logical_screen_h();

        if( RvsGlobal.get_instance().get_highgraphics_flg() == false ){
            m_scale = 1.0f;
        }
        else{
            m_scale = 2.0f;
        }
        

        Resources res = context.getResources();
        GallaryViewSceneSpriteDrawer.init(res);

        
        AssetManager as = context.getAssets();

        // Slot 0 gets the "task" texture from the story directory and slot 1 gets "opponentselect"
        // from comselect; rendr picks them by these indices.
        GallaryViewSceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("task",
                                                                                           RvsGlobal.get_instance().get_load_graphics_directory()+"story/",as),0);
        GallaryViewSceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("opponentselect",
                                                                                           RvsGlobal.get_instance().get_load_graphics_directory()+"comselect/",as),1);
    }

    public void dispose(){

        GallaryViewSceneSpriteDrawer.dispose();
    }


    public void update(float dt,float frame_step){
        
    }

    public void rendr(){

        // The slot 1 texture is used for both the left and the center button.
        GallaryViewSceneSpriteDrawer.use_default_texture(1);
        
        int color;

        /*
         * 左ボタン初期状態
         */
        color = 0xFFFFFFFF;
        
        // The left button is drawn at 0x7F in every channel on story 0, where check_tap ignores it
        // because story_index - 1 is negative.
        if( RvsGlobal.get_instance().get_gallary_story_index() == 0 ){
            color = 0x7F7F7F7F;   
        }
        
        // Arguments are the screen rectangle x, y, w, h followed by texcoords x, y, w, h in 0..1.
        // The offsets are from screen center in logical units, the same rectangle that check_tap
        // tests.
        GallaryViewSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 248.0f*m_scale*m_scalex,
                                          GraphicsGlobal.get_screen_height()*0.5f + 414.0f*m_scale*m_scaley,
                                          124*m_scale*m_scalex,58*m_scale*m_scaley,
                                          0.16118f,0.93554f,0.12109f,0.05664f,
                                          color);


        /*
         * 中央ボタン初期状態
         */
        GallaryViewSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 80.0f*m_scale*m_scalex,
                                          GraphicsGlobal.get_screen_height()*0.5f + 414.0f*m_scale*m_scaley,
                                          160*m_scale*m_scalex,58*m_scale*m_scaley,
                                          0.19727f,0.38476f,0.15625f,0.05664f,
                                          0xFFFFFFFF);


        /*
         * 右ボタン初期状態
         */
        GallaryViewSceneSpriteDrawer.use_default_texture(0);
        
        color = 0xFFFFFFFF;

        // Dimmed only on the last unlocked story and its last page, which is the case where a
        // right tap in check_tap does nothing.
        if( RvsGlobal.get_instance().get_gallary_story_index() == RvsGlobal.get_instance().get_gallary_unlock_index() &&
            GallaryViewMainGlobal.get_page_index() >= RvsGlobal.get_instance().get_gallary_continued_display_cnt()-1 ){
            color = 0x7F7F7F7F;
        }

        
        GallaryViewSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f + 126.0f*m_scale*m_scalex,
                                          GraphicsGlobal.get_screen_height()*0.5f + 412.0f*m_scale*m_scaley,
                                          124*m_scale*m_scalex,58*m_scale*m_scaley,
                                          0.49219f,0.0f,0.12109f,0.11328f,
                                          color);
        
    }

    public void suspend(){

        GallaryViewSceneSpriteDrawer.suspend();
    }

    public void resume(){

        // No context is passed in, so it is taken from RvsMain. Only the shader is rebuilt; the
        // textures stay in their slots.
        Resources res = RvsMain.get_instance().get_context().getResources();
        GallaryViewSceneSpriteDrawer.resume(res);
    }


    /**
     * Handles a tap on the right, left or center button.
     *
     * @return 1 when the tap moves to another page of the current story, otherwise 0
     */
    public int check_tap(float posx,float posy){
        
        // Stays 0 for taps that miss or that set the next flag; only paging within a story returns
        // 1, which makes the phase start a fade.
        int ret_val = 0;
        
        float x1 = GraphicsGlobal.get_screen_width()*0.5f + 126.0f*m_scale*m_scalex;
        float y1 = GraphicsGlobal.get_screen_height()*0.5f + 412.0f*m_scale*m_scaley;
        float x2 = x1 + 124.0f*m_scale*m_scalex;
        float y2 = y1 + 58.0f*m_scale*m_scaley;

        // Right button; the rectangle edges count as hits.
        if( x1 <= posx && x2 >= posx && y1 <= posy && y2 >= posy ){

            int story_index = RvsGlobal.get_instance().get_gallary_story_index();
            // With one page per story, the right button can only move to the next story, and only
            // if it is unlocked. For example, story 3 with unlock index 3 does nothing.
            if( RvsGlobal.get_instance().get_gallary_continued_display_cnt() == 1 ){

                if( story_index + 1 <= RvsGlobal.get_instance().get_gallary_unlock_index() ){
                    GallaryViewMainGlobal.set_next_flg(true);
                    GallaryViewMainGlobal.set_cursor(1);

                    // The sound plays only when the cursor sound-effect option equals 1.
                    if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                        SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                    }
                }
            }
            else{

                // On the last page the right button leaves the story. For example, with 3 pages
                // (0..2), page 2 goes to the next story if it is unlocked, while pages 0 and 1
                // turn the page.
                if( GallaryViewMainGlobal.get_page_index() >= RvsGlobal.get_instance().get_gallary_continued_display_cnt()-1 ){
                    
                    if( story_index + 1 <= RvsGlobal.get_instance().get_gallary_unlock_index() ){
                        
                        
                        GallaryViewMainGlobal.set_next_flg(true);
                        GallaryViewMainGlobal.set_cursor(1);

                        if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                            SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                        }
                        
                    }
                }
                else{
                    // Mode 1 tells on_fade_done to increment the page index.
                    GallaryViewMainGlobal.set_incdec_mode(1);
                    ret_val = 1;
                    
                    if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                        SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                    }
                    
                }
            }
        }
        else{
            x1 = GraphicsGlobal.get_screen_width()*0.5f - 248.0f*m_scale*m_scalex;
            y1 = GraphicsGlobal.get_screen_height()*0.5f + 414.0f*m_scale*m_scaley;
            x2 = x1 + 124.0f*m_scale*m_scalex;
            y2 = y1 + 58.0f*m_scale*m_scaley;
            
            
            // Left button, which uses the same size as the right button but a different x and y.
            if( x1 <= posx && x2 >= posx && y1 <= posy && y2 >= posy ){

                int story_index = RvsGlobal.get_instance().get_gallary_story_index();
                // The left button acts only when story_index is at least 1; on story 0 it does
                // nothing on any page.
                if( story_index - 1 >= 0 ){

                    // On page 0 the left button leaves the story with cursor 0; on other pages
                    // mode 2 makes on_fade_done decrement the page.
                    if( GallaryViewMainGlobal.get_page_index() == 0 ){

                        GallaryViewMainGlobal.set_next_flg(true);
                        GallaryViewMainGlobal.set_cursor(0);
                        
                        if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                            SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                        }
                        
                    }
                    else{
                        GallaryViewMainGlobal.set_incdec_mode(2);
                        ret_val = 1;
                        
                        if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                            SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                        }
                        
                    }
                }
            }
            else{

                x1 = GraphicsGlobal.get_screen_width()*0.5f - 80.0f*m_scale*m_scalex;
                y1 = GraphicsGlobal.get_screen_height()*0.5f + 414.0f*m_scale*m_scaley;
                x2 = x1 + 160.0f*m_scale*m_scalex;
                y2 = y1 + 58.0f*m_scale*m_scaley;

                // Center button: it always sets the next flag with cursor 2 and plays the cancel
                // sound instead of the ok sound.
                if( x1 <= posx && x2 >= posx && y1 <= posy && y2 >= posy ){

                    GallaryViewMainGlobal.set_next_flg(true);
                    GallaryViewMainGlobal.set_cursor(2);
                    
                    if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
                        SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
                    }
                }
            }            
        }

        return ret_val;
    }
}
