/*
 * Shader for the gallery sprites, built by init from the vs_debug_sprite and fs_debug_sprite raw
 * resources.
 */
package com.talbera.nekoosero.gallaryview;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class GallaryViewSceneSpriteShader extends ShaderBase2dTex{


    public GallaryViewSceneSpriteShader(){
    }
    
    public void init(Resources res){
        
        init_program_from_resource(res,R.raw.vs_debug_sprite,R.raw.fs_debug_sprite);
    }


}
