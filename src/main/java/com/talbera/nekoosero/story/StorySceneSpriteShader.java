/*
 * Sprite shader for the story buttons, built from the vertex and fragment programs named in init
 * on the shared textured 2D shader base.
 */
package com.talbera.nekoosero.story;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class StorySceneSpriteShader extends ShaderBase2dTex {
    public void init(Resources res) {
        init_program_from_resource(res, R.raw.vs_debug_sprite, R.raw.fs_debug_sprite);
    }
}
