/*
 * Draws and hit-tests two story buttons, a back button left of the screen centre and a forward
 * button right of it, placed in logical units scaled to the real screen. init computes the scale
 * factors and loads two textures into StorySceneSpriteDrawer slots 0 and 1. rendr and check_tap
 * use the same offsets and sizes, so a change to one must be made in the other. check_tap reports
 * its result through StoryMainGlobal as a page direction or the next flag, which
 * StoryScenePhaseMain reads.
 */
package com.talbera.nekoosero.story;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class StorySceneSprite
{
    /**
     * m_scale is 1 normally and 2 with high graphics. m_scalex and m_scaley map logical to
     * physical pixels, so with a screen twice the logical width and high graphics the 124-unit
     * button width becomes 124*2*2 = 496 pixels.
     */
    private float m_scale;
    private float m_scalex;
    private float m_scaley;

    public void init(Context c)
    {
        m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
        m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
        if (!RvsGlobal.get_instance().get_highgraphics_flg())
        {
            m_scale = 1.0F;
        }
        else
        {
            m_scale = 2.0F;
        }


        Resources res = c.getResources();
        StorySceneSpriteDrawer.init(res);

        AssetManager asset = c.getAssets();
        // Slot 0 gets the task texture and slot 1 the opponent select texture; rendr picks them by
        // these numbers.
        StorySceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("task", RvsGlobal.get_instance().get_load_graphics_directory()+"story/", asset), 0);
        StorySceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("opponentselect", RvsGlobal.get_instance().get_load_graphics_directory()+"comselect/", asset), 1);
    }

    public void dispose()
    {
        StorySceneSpriteDrawer.dispose();
    }

    public void update(float dt, float frame_step)
    {
    }

    public void rendr()
    {
        int selclr = 0xFFFFFFFF;
        StorySceneSpriteDrawer.use_default_texture(1);
        // On the first page the back button is tinted grey (RGBA 0x7F7F7FFF), matching check_tap,
        // which ignores it there.
        if (StoryMainGlobal.get_page_index()==0)
        {
            selclr = 0x7F7F7FFF;
        }
        // The back button sits at offset -248, +414 with size 124 by 58, the same rectangle as the
        // second test in check_tap.
        StorySceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f-248.0F*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f+414.0f*m_scale*m_scaley, 124.0F*m_scale*m_scalex, 58.0F*m_scale*m_scaley, 0.16118F,0.93554F, 0.12109F,0.05664F, selclr);

        selclr = 0xFFFFFFFF;
        StorySceneSpriteDrawer.use_default_texture(0);
        // The forward button sits at offset +126, +412, the same rectangle as the first test in
        // check_tap.
        StorySceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f+126.0F*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f+412.0f*m_scale*m_scaley, 124.0F*m_scale*m_scalex, 58.0F*m_scale*m_scaley, 0.49219F,0.0F, 0.12109F,0.11328F, selclr);
    }

    public void suspend()
    {
        StorySceneSpriteDrawer.suspend();
    }


    public void resume()
    {
        StorySceneSpriteDrawer.resume(RvsMain.get_instance().get_context().getResources());
    }

    public int check_tap(float posx, float posy)
    {
        int hit = 0;
        float hlft = GraphicsGlobal.get_screen_width() * 0.5f + 126.0F * m_scale * m_scalex;
        float htop = GraphicsGlobal.get_screen_height() * 0.5f + 412.0f * m_scale * m_scaley;
        float hrit = hlft + m_scale*(124.0F) * m_scalex;
        float hbtm = htop + m_scale*(58.0F) * m_scaley;

        if ((hlft <= posx) && (hrit >= posx) && (htop <= posy) && (hbtm >= posy))
        {
            // With only one page, or on the last page (index >= count-1), the tap ends the story
            // instead of paging. For example, with a count of 3, indexes 0 and 1 page forward and
            // index 2 sets the next flag, leaving hit at 0.
            if ((RvsGlobal.get_instance().get_story_continued_display_cnt()==1) || (StoryMainGlobal.get_page_index() >= (RvsGlobal.get_instance().get_story_continued_display_cnt()-1)))
            {
                //action
                StoryMainGlobal.set_next_flg(true);
                if (RvsGlobal.get_instance().get_option_se_cursor()==1)
                    SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
            } else
            {
                StoryMainGlobal.set_incdec_mode(1);
                hit = 1;
                if (RvsGlobal.get_instance().get_option_se_cursor()==1)
                    SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
            }
            // Returning here keeps one tap from also being tested against the back button.
            return hit;
        }

        hlft = GraphicsGlobal.get_screen_width() * 0.5f - 248.0F*m_scale * m_scalex;
        htop = GraphicsGlobal.get_screen_height() * 0.5f + 414.0f*m_scale * m_scaley;
        hrit = hlft + m_scale *(124.0F) * m_scalex;
        hbtm = htop + m_scale *(58.0F) * m_scaley;

        if ((hlft <= posx) && (hrit >= posx) && (htop <= posy) && (hbtm >= posy))
        {
            // At page 0 a back tap does nothing and returns 0.
            if (StoryMainGlobal.get_page_index()!=0)
            {
                StoryMainGlobal.set_incdec_mode(2);
                if (RvsGlobal.get_instance().get_option_se_cursor()==1)
                    SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
                hit = 1;
            }
        }
        return hit;
    }

}
