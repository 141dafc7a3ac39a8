/*
 * Sprite shader built from the vs_rvs_sprite vertex and fs_rvs_sprite fragment raw resources
 * through ShaderBase2dTex.
 */
package com.talbera.nekoosero.maingame;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class MainGameSpriteShader extends ShaderBase2dTex
{
    ///	@brief	Shaderを初期化します。
    public void init( Resources res )
    {
        init_program_from_resource(
                res,
                R.raw.vs_rvs_sprite,
                R.raw.fs_rvs_sprite );
    }
}
